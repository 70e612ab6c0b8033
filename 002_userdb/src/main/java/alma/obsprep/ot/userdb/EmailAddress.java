package alma.obsprep.ot.userdb;

/**
 * Tells whether text has the form of an email address.
 */
public class EmailAddress {

    /**
     * True for local@domain: a non-empty local part, a domain that holds a dot, and no
     * whitespace; false otherwise, null included.
     */
    public static boolean isValidText(String text) {
        return text != null && text.matches("[^@\\s]+@[^@\\s]*\\.[^@\\s]*");
    }
}
