/*
 * Serves investigator lookups from a fixed in-memory list of users instead of a network
 * repository. The static block fills the shared list once at class load, and every query scans it
 * in that order. Single-value matchers do the comparing; each list-taking overload calls its
 * single-value counterpart per item and merges the hits through a LinkedHashSet, so results follow
 * the order of the given items and each entry appears once. Name and uid lookups pass text through
 * removeAccents for accent- and case-insensitive comparison, while email lookups compare exactly.
 */
package alma.obsprep.ot.userdb.offline;

import alma.obsprep.ot.userdb.EmailAddress;
import alma.obsprep.ot.userdb.QueryResults;
import alma.obsprep.ot.userdb.User;
import alma.obsprep.ot.userdb.UserDatabase;
import alma.obsprep.ot.userdb.exceptions.InvalidArgumentException;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Offline values for the OT's Investigator database. A hard-coded list of
 * values to use whenever we don't have network access.
 * 
 */
public class OfflineDatabase implements UserDatabase {

    /**
     * Shared by all instances; the insertion order below is the order in which matches come back.
     */
    private static final List<User> db;
    private final int MIN_NAME_LENGTH = 3;
    private final int MIN_UID_MATCH = 3;
    
    static {
        db = new ArrayList<User>();
        db.add(new User("john",     "John Lennon",      "The Beatles", "john@thebeatles.com"));
        db.add(new User("paul",     "Paul McCartney",   "The Beatles", "paul@thebeatles.com"));
        db.add(new User("george",   "George Harrison",  "The Beatles", "george@thebeatles.com"));
        db.add(new User("ringo",    "Ringo Starr",      "The Beatles", "ringo@thebeatles.com"));
        
        db.add(new User("tom",      "Tom Archer",       "UK ATC", "tom@atc.example"));
        db.add(new User("kmb",      "Kevin Bryce",      "UK ATC", "kmb@atc.example"));
        db.add(new User("neil",     "Neil Dawson",      "UK ATC", "nd@atc.example"));
        
        db.add(new User("kenji",    "Kenji Moriyama",   "NAOJ", "moriyama.kenji@naoj.example"));
        
        db.add(new User("felix",    "Felix Brandt",     "European Southern Observatory", "fbrandt@eso.example"));
        db.add(new User("piet",     "Piet J. Hoogland", "European Southern Observatory", "phoogland@eso.example"));
        db.add(new User("colin",    "Colin Marsh",      "European Southern Observatory", "cmarsh@eso.example"));
        
        db.add(new User("hjcarter", "Helen Carter", "University of Manchester", "h.j.carter@manchester.example"));
        db.add(new User("dvisser", "Daan Visser", "European Southern Observatory", "dvisser@eso.example"));
        db.add(new User("jvdberg", "Joost Van Den Berg", "European Southern Observatory", "jvdberg@eso.example"));
        db.add(new User("paube", "Pascal Aub\u00e9", "IRAM", "aube@iram.example"));
        db.add(new User("aberglund", "\u00c5sa Berglund", "Joint ALMA Office", "aberglund@alma.example"));
        db.add(new User("mdekker", "Maarten Dekker", "Leiden Observatory", "dekker@astro.example"));
        db.add(new User("gfoster", "Gavin Foster", "Joint ALMA Office", "gfoster@alma.example"));
        db.add(new User("kmoller", "Kasper M\u00f8ller", "University of Bonn", "kasper@astro.bonn.example"));
        db.add(new User("gferri", "Giulia Ferri", "INAF", "g.ferri@inaf.example"));
        db.add(new User("lberg", "Lukas Berg", "Onsala Space Observatory", "lukas.berg@onsala.example"));
        db.add(new User("mtanaka", "Mika Tanaka", "Nobeyama Radio Observatory", "mtanaka@nro.example"));
        db.add(new User("ishida", "Ishida Ryo", "NAOJ", "ishida.ryo@naoj.example"));
        db.add(new User("ywchen", "Yu-Wei Chen", "ASIAA", "ywchen@asiaa.example"));
        db.add(new User("rfisher", "Ross Fisher", "NRAO", "rfisher@nrao.example"));
        db.add(new User("dmendez", "Diego M\u00e9ndez", "Joint ALMA Observatory", "dmendez@alma.example"));
        db.add(new User("jbrauer", "J\u00fcrgen Brauer", "Joint ALMA Observatory", "brauer@alma.example"));
        db.add(new User("hsato", "Haruto Sato", "NAOJ", "h.sato@naoj.example"));
        db.add(new User("gwolfe", "Gordon Wolfe", "NRAO", "gwolfe@nrao.example"));
        db.add(new User("okeller", "Owen Keller", "NRAO", "okeller@nrao.example"));
        db.add(new User("bhale", "Brad Hale", "NRAO", "bhale@nrao.example"));
        db.add(new User("dprice", "Diane Price", "NRAO", "dprice@nrao.example"));
        db.add(new User("alefevre", "Andr\u00e9 Lef\u00e8vre", "University of Virginia", "andre@virginia.example"));
    }
    
    @Override
    public boolean isAlive() {
        // No connection is involved, so this database always reports itself available.
        return true;
    }
    
    @Override
    public QueryResults matchEmail(final String email) throws InvalidArgumentException {
        
        // Invalid text is rejected before any scan, so a bad address raises an exception rather
        // than returning empty results.
        if (!EmailAddress.isValidText(email)) {
            throw new InvalidArgumentException("Invalid email address");
        }
        
        final List<User> matches = new ArrayList<User>();
        
        for (final User u : db) {
            if (u.getEmail().equals(email)) {
                matches.add(u);
            }
        }
        
        return new QueryResults(matches);
    }

    @Override
    public QueryResults matchEmail(List<String> addresses) throws InvalidArgumentException {
        
        // Insertion order keeps hits for earlier addresses first; an entry matched by two
        // addresses is kept only at its first position. Because each address goes through
        // matchEmail, one invalid address fails the whole call.
        final Set<User> matches = new LinkedHashSet<User>();
        
        for (final String email : addresses) {
            matches.addAll(matchEmail(email).getMatches());
        }
        
        final List<User> asList = new ArrayList<User>();
        asList.addAll(matches);
        
        return new QueryResults(asList);
    }

    @Override
    public QueryResults matchName(final String name) {
                
        final String normalised = removeAccents(name);        
        final List<User> matches = new ArrayList<User>();
        
        for (final User u : db) {
            
            // Accent- and case-insensitive substring match on any of the names.
            if (removeAccents(u.getFirstName()).contains(normalised) ||
                removeAccents(u.getSurname()).contains(normalised)   ||
                removeAccents(u.getFullName()).contains(normalised)) {
                
                matches.add(u);
            }
        }
        
        return new QueryResults(matches);
    }

    @Override
    public QueryResults matchName(final List<String> names) {
                
        // Same merge as the email overload: order follows the given names, and a user matching
        // several names appears once, where first matched.
        final Set<User> matches = new LinkedHashSet<User>();
        
        for (final String name : names) {
            matches.addAll(matchName(name).getMatches());
        }
        
        final List<User> asList = new ArrayList<User>();
        asList.addAll(matches);
        
        return new QueryResults(asList);
    }

    @Override
    public QueryResults matchUid(final String uid) {
        
        final String normalised = removeAccents(uid);        
        final List<User> matches = new ArrayList<User>();
        
        for (final User u : db) {
            if (u.getUid().equalsIgnoreCase(normalised)) {
                matches.add(u);
            }
        }
        
        return new QueryResults(matches);
    }

    @Override
    public QueryResults matchUid(final List<String> uids) {
        
        final Set<User> matches = new LinkedHashSet<User>();
        
        for (final String uid : uids) {
            matches.addAll(matchUid(uid).getMatches());
        }
        
        final List<User> asList = new ArrayList<User>();
        asList.addAll(matches);
        
        return new QueryResults(asList);
    }   
    
    /**
     * Returns a lower-case copy of the given string with accents removed;
     * any other non-ASCII characters are dropped.
     */
    private String removeAccents(String input) {
        
        String normalised = Normalizer.normalize(input, Normalizer.Form.NFKD);
        normalised = normalised.replaceAll("[^\\p{ASCII}]","");  
        return normalised.toLowerCase();
    }
    
    public static List<User> getUsers() {
        // Returns the static list itself, not a copy, so changes made through it alter the results
        // of every later query.
        return db;
    }
    
}
