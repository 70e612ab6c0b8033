package alma.userrepository.errors;

/**
 * Stand-in for the user-repository client's error, which no registry serves: the directory cannot be reached.
 */
public class CommunicationException extends UserRepositoryException {

    public CommunicationException(String message, Throwable cause) {
        super(message, cause);
    }
}
