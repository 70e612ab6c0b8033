package alma.obsprep.ot.userdb.exceptions;

/**
 * The user database could not be reached.
 */
public class CommunicationException extends Exception {

    public CommunicationException(String message, Throwable cause) {
        super(message, cause);
    }
}
