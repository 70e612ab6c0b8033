package alma.obsprep.ot.userdb.exceptions;

/**
 * A search of the user database failed.
 */
public class InvestigatorDatabaseException extends Exception {

    public InvestigatorDatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
