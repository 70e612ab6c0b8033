/*
 * A mutable record of one investigator, whose fields are read and written through getters and
 * setters. The four-argument constructor derives firstName and surname from fullName; the setters
 * do not keep these fields in step, so setFullName leaves both split names as they were. Neither
 * constructor sets telephone, so it stays null until setTelephone is called.
 */
package alma.obsprep.ot.userdb;

/**
 * An investigator, as the user databases find one.
 */
public class User {

    private String uid;
    private String fullName;
    private String firstName;
    private String surname;
    private String email;
    private String telephone;
    private String affiliation;

    public User() {
    }

    /**
     * The first name is the full name's first word and the surname the rest, since the name
     * searches read both.
     */
    public User(String uid, String fullName, String affiliation, String email) {
        this.uid = uid;
        this.fullName = fullName;
        this.affiliation = affiliation;
        this.email = email;
        // A limit of 2 splits only at the first space. "Anna Maria Smith" gives firstName "Anna"
        // and surname "Maria Smith"; "Anna" alone gives surname "". A null fullName throws
        // NullPointerException.
        final String[] names = fullName.split(" ", 2);
        this.firstName = names[0];
        this.surname = names.length > 1 ? names[1] : "";
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAffiliation() {
        return affiliation;
    }

    public void setAffiliation(String affiliation) {
        this.affiliation = affiliation;
    }
}
