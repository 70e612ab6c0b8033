package alma.obsprep.ot.userdb.ldap;

import alma.obsprep.ot.userdb.QueryResults;
import alma.obsprep.ot.userdb.User;
import alma.obsprep.ot.userdb.UserDatabase;
import alma.obsprep.ot.userdb.exceptions.CommunicationException;
import alma.obsprep.ot.userdb.exceptions.InvalidArgumentException;
import alma.obsprep.ot.userdb.exceptions.InvestigatorDatabaseException;
import alma.userrepository.addressbook.AddressBookSession;
import alma.userrepository.errors.InvalidSearchFilterException;
import alma.userrepository.errors.UserRepositoryException;
import alma.userrepository.shared.DirectorySessionFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation of UserDatabase interface which creates a new
 * AddressBookSession to query the user repository for Investigators.
 *
 */
public class UserRepositoryDatabase implements UserDatabase
{
    //LDAP attributes we'll be requesting from the LDAP repository for each
    //user. We don't just ask for all LDAP attributes - we only query for what
    //we need.
    private static final List<String> ATTRIBUTES;
    
    /**
     * These names are both the attributes requested and the keys read back in convertMapToUser, so
     * changing one changes both the query and the mapping.
     */
    private static final String FIRST_NAME     = "givenName";
    private static final String SURNAME        = "sn";
    private static final String FULL_NAME      = "cn";
    private static final String UID            = "uid";
    private static final String EMAIL          = "mail";
    private static final String TELEPHONE      = "telephoneNumber";
    private static final String AFFILIATION    = "o";
            
    static {
        // Define the attributes we want to get back for each user.
        ATTRIBUTES = new ArrayList<String>();
        ATTRIBUTES.add(UID);
        ATTRIBUTES.add(FULL_NAME);
        ATTRIBUTES.add(FIRST_NAME);
        ATTRIBUTES.add(SURNAME);
        ATTRIBUTES.add(AFFILIATION);
        ATTRIBUTES.add(EMAIL);
        ATTRIBUTES.add(TELEPHONE);
    }
    
    
    @Override
    public boolean isAlive() {
        // Reports only what the shared session factory says; no search is made here.
        DirectorySessionFactory af = DirectorySessionFactory.getInstance();
        return af.isAlive();
    }
    
    @Override
    public QueryResults matchEmail(String email) 
            throws CommunicationException, InvestigatorDatabaseException {
        
        final String filter = getEmailFilter(email);
        return submitQuery(filter);
    }

    @Override
    public QueryResults matchEmail(List<String> addresses) 
        throws InvalidArgumentException, CommunicationException,
            InvestigatorDatabaseException {
                
        // An empty list still builds a filter, with an OR term holding nothing:
        // (&(objectClass=almaUser)(|)).
        final String filter = getEmailFilter(addresses);
        final QueryResults results = submitQuery(filter);

        // The results come back in no particular order, so we sort them into
        // the order of the given list.
        return sortByEmail(results, addresses);
    }

    @Override
    public QueryResults matchName(String name) 
            throws CommunicationException, InvestigatorDatabaseException {
        
        final String filter = getNameFilter(name);
        return submitQuery(filter);
    }

    @Override
    public QueryResults matchName(List<String> names) throws CommunicationException, InvestigatorDatabaseException {
        final String filter = getNameFilter(names);
        return submitQuery(filter);
    }

    @Override
    public QueryResults matchUid(String uid) throws CommunicationException, InvestigatorDatabaseException {
        final String filter = getUidFilter(uid);
        return submitQuery(filter);
    }

    @Override
    public QueryResults matchUid(List<String> uids) throws CommunicationException, InvestigatorDatabaseException {
        final String filter = getUidFilter(uids);
        final QueryResults results = submitQuery(filter);
        
        // The results come back in no particular order, so exact matches
        // are put first, in the order of the given uids.

        return sortByUid(results, uids);
    }


    /**
     * Given a list of UIDs, sort the (unsorted) results of an
     * LDAP search so that exact matches follow the order of the given uids.
     * Matches not in the list come last.
     * 
     */
    private QueryResults sortByUid(QueryResults results, List<String> uids) {
        // Users whose uid equals a given one are placed first, in the order of uids. A uid listed
        // twice still places its user only once. The comparison is case-sensitive, so a user whose
        // uid differs only in case ends up in the tail.
        final List<User> unsortedMatches = results.getMatches();
        final List<User> sortedMatches = new ArrayList<User>();
        
        for (final String uid : uids) {
            for (final User user : unsortedMatches) {
                if (user.getUid().equals(uid) && !sortedMatches.contains(user)) {
                    sortedMatches.add(user);
                }
            }
        }
        
        // Add the rest of the matches that were not in the list of given uids.
        unsortedMatches.removeAll(sortedMatches);
        // Example: uids [b, a] and results [a, c, b] give [b, a, c]; leftovers keep their search
        // order. The removeAll above changes the list taken from results.
        sortedMatches.addAll(unsortedMatches);
        return new QueryResults(sortedMatches);
    }
    
    
    /**
     * Given an ordered list of email addresses and a list of all the matches,
     * sort the matches into the order implied by the list of emails. If given
     * the list ["first@mail.example", "second@mail.example"],
     * then the result object will have first@mail.example, if there is one,
     * at index 0, and if there is not then second@mail.example will be
     * placed at 0 instead. 
     */
    private QueryResults sortByEmail(QueryResults results, List<String> addresses) {
        final List<User> unsortedMatches = results.getMatches();
        final List<User> sortedMatches = new ArrayList<User>();
        
        // This is an exact, case-sensitive comparison, so a match whose mail differs from the
        // given address only in case is not placed here and ends up in the tail.
        for (final String email : addresses) {
            for (final User user : unsortedMatches) {
                if (user.getEmail().equals(email) && !sortedMatches.contains(user)) {
                    sortedMatches.add(user);
                }
            }
        }
        
        // Add the rest of the matches that were not in the list of given addresses.
        unsortedMatches.removeAll(sortedMatches);
        // Leftovers follow the placed matches in their search order. The list taken from results
        // has already been changed by removeAll.
        sortedMatches.addAll(unsortedMatches);
        return new QueryResults(sortedMatches);
    }
    
    /**
     * Given a string representing LDAP search criteria, query the LDAP
     * repository for any users matching the filter. Convert the results into
     * something of type User and return them.
     * 
     */
    private QueryResults submitQuery(final String filter) 
            throws CommunicationException, InvestigatorDatabaseException {
        
        // A new address book session is opened for every query. The handlers below are tried in
        // order, so the general UserRepositoryException one must stay last to take only what the
        // two before it do not.
        try {
            final DirectorySessionFactory f = DirectorySessionFactory.getInstance();             
            final AddressBookSession addr = f.newAddressBookSession(null, null);
            // Only the attributes in ATTRIBUTES are requested, one map per matching entry.
            final List<Map<String,String>> results = addr.searchGetAttributes(filter, ATTRIBUTES);
            return convertLdapResults(results);    
            
        } catch (InvalidSearchFilterException ex) {
            // A badly formed filter is treated as if no one was found.
            Logger.getLogger(UserRepositoryDatabase.class.getName()).log(Level.INFO, null, ex);
            // Logged at INFO. The caller gets an empty result it cannot tell apart from a search
            // that found no one.
            return new QueryResults();
        } catch (alma.userrepository.errors.CommunicationException ex) {
            // We couldn't contact the repository for some reason.
            Logger.getLogger(UserRepositoryDatabase.class.getName()).log(Level.SEVERE, null, ex);
            // The repository's CommunicationException is written fully qualified because the
            // simple name refers to the imported userdb exception thrown here.
            throw new CommunicationException("Error communicating with user repository: " + ex, ex);
        } catch (UserRepositoryException ex) {
            Logger.getLogger(UserRepositoryDatabase.class.getName()).log(Level.SEVERE, null, ex);
            // The message carries the escaped filter, to show which search failed.
            throw new InvestigatorDatabaseException("Unexpected error while searching for '" + filter + "':" + ex, ex);
        }
    }

    /**
     * A LDAP entry should match 1:1 with a User, so convert from 
     * LDAP objects to Users here.
     * 
     */
    private QueryResults convertLdapResults(List<Map<String,String>> results) {
        
        // One User per entry, in the order the search returned them; no entries gives empty
        // results.
        final List<User> users = new ArrayList<User>();
        
        for (final Map<String,String> map : results) {
            users.add(convertMapToUser(map));
        }
        
        return new QueryResults(users);
    }
    
    /**
     * Given a Map of string key-value pairs representing LDAP attributes and 
     * their values, return a User object representing the data.
     * 
     */
    private User convertMapToUser(Map<String, String> map) {
        
        final User user = new User();
        
        // An attribute missing from the map gives null from get, so that field of the User is set
        // to null.
        user.setUid(map.get(UID));
        user.setFullName(map.get(FULL_NAME));
        user.setFirstName(map.get(FIRST_NAME));
        user.setSurname(map.get(SURNAME));
        user.setEmail(map.get(EMAIL));
        user.setTelephone(map.get(TELEPHONE));
        user.setAffiliation(map.get(AFFILIATION));
                
        return user;
    }

    // ---------------------------------------------
    // Filter-generating methods follow
    // ---------------------------------------------
    
    
    
    /**
     * The purpose of this method it to return a string representing a search
     * filter, which can then be interpreted as an LDAP search filter.
     * The search filter it will return matches the given name anywhere in the
     * full name, first name or surname.
     * 
     * @param name a string representing a person's name, surname or some
     * combination
     * @return A search filter which will search for anyone who is an almaUser
     * and has a name in line with the given name.
     */
    private String getNameFilter(String name) {
        final String value = escapeFilterValue(name);
        
        // Example: name "smi" gives
        // (&(objectClass=almaUser)(|(cn=*smi*)(givenName=*smi*)(sn=*smi*))). The value is escaped
        // before the wildcards are added, so a '*' typed by the user is matched literally.
        final String filter = "(&(objectClass=almaUser)" +
                "(|(cn=*" + value + "*)" +
                "(" + FIRST_NAME + "=*" + value + "*)" +
                "(" + SURNAME + "=*" + value + "*)))";
        
        return filter;
    }
    
    
    /**
     * The purpose of this method it to return a string representing a search
     * filter, which can then be interpreted as an LDAP search filter.
     * The search filter it will return matches any of the given names
     * anywhere in the full name, first name or surname.
     * 
     * @param names 1 or more string representing a person's name, surname or
     * some combination of the two
     * @return A search filter which will search for anyone who is an almaUser
     * and has a name in line with the given names.
     */
    private String getNameFilter(List<String> names) {
                
        // Each name adds its own three-way OR inside an outer OR, so an entry matching any one
        // name is found. Example: ["ann", "bo"] gives
        // (&(objectClass=almaUser)(|(|(cn=*ann*)...)(|(cn=*bo*)...))).
        final StringBuilder sb = new StringBuilder("(&(objectClass=almaUser)(|");
        for (final String name : names) {
            final String value = escapeFilterValue(name);
            sb.append("(|(cn=*" + value + "*)" +
                    "(" + FIRST_NAME + "=*" + value + "*)" +
                    "(" + SURNAME + "=*" + value + "*))");
        }
        sb.append("))");
        
        return sb.toString();
    }

    
    
    /**
     * Get a filter for email addresses. Query for something that identifies
     * someone as an ALMA user with that email address.
     * 
     * @param email the email address to search for
     * @return the search filter
     */
    private String getEmailFilter(String email) {
        // Equality match with no wildcards: only an entry whose mail equals the address is found.
        final String filter = "(&(objectClass=almaUser)" +
                "(mail=" + escapeFilterValue(email) + "))";
        return filter;
    }
    
    private String getEmailFilter(List<String> addresses) {
        
        final StringBuilder sb = new StringBuilder("(&(objectClass=almaUser)(|");
        for (final String email : addresses) {
            sb.append("(mail=" + escapeFilterValue(email) + ")");
        }
        sb.append("))");
        
        return sb.toString();
    }
    
    /**
     * Return a string representing a filter that can be used to search for 
     * users with identical UIDs who are also tagged as almaUsers.
     *
     * @param uid the uid to search for
     * @return the search filter
     */
    private String getUidFilter(String uid) {
        final String filter = "(&(objectClass=almaUser)" +
                "(uid=" + escapeFilterValue(uid) + "))";
        return filter;
    }
    
    /**
     * Return a string representing a filter that can be used to search 
     * for users with any of the given UIDs who are also tagged as almaUsers. 
     * 
     * @param uids the uids to search for
     * @return the search filter
     */
    private String getUidFilter(List<String> uids) {
        
        // Example: [ann, bo] gives (&(objectClass=almaUser)(|(uid=ann)(uid=bo))).
        final StringBuilder sb = new StringBuilder("(&(objectClass=almaUser)(|");
        for (final String uid : uids) {
            sb.append("(uid=" + escapeFilterValue(uid) + ")");
        }
        sb.append("))");
                
        return sb.toString();
    }
    
    /**
     * Escapes the characters that have a special meaning in an LDAP search
     * filter value, so user input can't change the structure of the filter.
     */
    private static String escapeFilterValue(String value) {
        if (value == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        // Each special character becomes a backslash and its two-digit hex code, the LDAP filter
        // escape form. Every character is handled once, so the backslashes added here are never
        // escaped again. Example: a*(b gives a\2a\28b. All other characters, non-ASCII ones
        // included, pass through unchanged.
        for (final char c : value.toCharArray()) {
            switch (c) {
                case '\\':
                    sb.append("\\5c");
                    break;
                case '*':
                    sb.append("\\2a");
                    break;
                case '(':
                    sb.append("\\28");
                    break;
                case ')':
                    sb.append("\\29");
                    break;
                case '\0':
                    sb.append("\\00");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
