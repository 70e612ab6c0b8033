package alma.userrepository.errors;

/**
 * Stand-in for the user-repository client's error, which no registry serves: the LDAP client rejects a search filter.
 */
public class InvalidSearchFilterException extends UserRepositoryException {

    public InvalidSearchFilterException(String message, Throwable cause) {
        super(message, cause);
    }
}
