package alma.userrepository.shared;

import alma.userrepository.addressbook.AddressBookSession;
import alma.userrepository.errors.UserRepositoryException;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * Stand-in for the user-repository client's session factory, which no registry serves. Sessions
 * talk to an LDAP directory through the JDK's JNDI provider. The directory's URL, whose path is
 * the search base, is the system property userrepository.url, read each time a connection opens.
 */
public class DirectorySessionFactory {

    private static final DirectorySessionFactory INSTANCE = new DirectorySessionFactory();

    public static DirectorySessionFactory getInstance() {
        return INSTANCE;
    }

    /**
     * True when a connection to the directory opens.
     */
    public boolean isAlive() {
        try {
            connect(null, null).close();
            return true;
        } catch (NamingException ex) {
            return false;
        }
    }

    /**
     * A null user and password connect anonymously.
     */
    public AddressBookSession newAddressBookSession(String user, String password) throws UserRepositoryException {
        try {
            return new AddressBookSession(connect(user, password));
        } catch (NamingException ex) {
            throw UserRepositoryException.of(ex);
        }
    }

    private DirContext connect(String user, String password) throws NamingException {
        final Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, System.getProperty("userrepository.url", "ldap://localhost:10389/dc=example"));
        if (user != null) {
            env.put(Context.SECURITY_PRINCIPAL, user);
            env.put(Context.SECURITY_CREDENTIALS, password);
        }
        return new InitialDirContext(env);
    }
}
