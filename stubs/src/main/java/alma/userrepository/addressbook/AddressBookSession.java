package alma.userrepository.addressbook;

import alma.userrepository.errors.UserRepositoryException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * Stand-in for the user-repository client's address book, which no registry serves: searches an
 * LDAP directory through a JNDI connection.
 */
public class AddressBookSession {

    private final DirContext context;

    public AddressBookSession(DirContext context) {
        this.context = context;
    }

    /**
     * Searches the whole subtree under the directory's base. Gives one map per entry, in the
     * order the directory returns them, from each requested attribute that the entry has to its
     * first value.
     */
    public List<Map<String, String>> searchGetAttributes(String filter, List<String> attributes)
            throws UserRepositoryException {
        final SearchControls controls = new SearchControls();
        controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        controls.setReturningAttributes(attributes.toArray(new String[0]));
        final List<Map<String, String>> entries = new ArrayList<Map<String, String>>();
        try {
            final NamingEnumeration<SearchResult> results = context.search("", filter, controls);
            while (results.hasMore()) {
                final Attributes found = results.next().getAttributes();
                final Map<String, String> entry = new LinkedHashMap<String, String>();
                for (final String name : attributes) {
                    final Attribute attribute = found.get(name);
                    if (attribute != null) {
                        entry.put(name, (String) attribute.get());
                    }
                }
                entries.add(entry);
            }
        } catch (NamingException ex) {
            throw UserRepositoryException.of(ex);
        }
        return entries;
    }
}
