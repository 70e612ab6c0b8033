package alma.obsprep.ot.userdb.exceptions;

/**
 * A search was given a value it cannot take, such as an invalid email address.
 */
public class InvalidArgumentException extends Exception {

    public InvalidArgumentException(String message) {
        super(message);
    }
}
