package alma.userrepository.errors;

import javax.naming.NamingException;

/**
 * Stand-in for the user-repository client's error, which no registry serves: a failure of the
 * directory behind it.
 */
public class UserRepositoryException extends Exception {

    public UserRepositoryException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The error that stands for a failure of the JNDI LDAP provider: a rejected filter, an
     * unreachable directory, or any other.
     */
    public static UserRepositoryException of(NamingException ex) {
        if (ex instanceof javax.naming.directory.InvalidSearchFilterException) {
            return new InvalidSearchFilterException(ex.toString(), ex);
        }
        if (ex instanceof javax.naming.CommunicationException) {
            return new CommunicationException(ex.toString(), ex);
        }
        return new UserRepositoryException(ex.toString(), ex);
    }
}
