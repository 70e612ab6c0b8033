/*
 * Declares the searches a source of users offers, each returning its matches as QueryResults, in a
 * single-value form and a list form. Only the two email searches declare InvalidArgumentException;
 * all six searches declare CommunicationException and InvestigatorDatabaseException.
 */
package alma.obsprep.ot.userdb;

import alma.obsprep.ot.userdb.exceptions.CommunicationException;
import alma.obsprep.ot.userdb.exceptions.InvalidArgumentException;
import alma.obsprep.ot.userdb.exceptions.InvestigatorDatabaseException;

import java.util.List;

/**
 * A source of investigators, searched by name, uid or email: one value or a list of them.
 */
public interface UserDatabase {

    /**
     * Declares no checked exception, so a caller can probe the source before searching.
     */
    public boolean isAlive();

    public QueryResults matchEmail(String email)
            throws InvalidArgumentException, CommunicationException, InvestigatorDatabaseException;

    public QueryResults matchEmail(List<String> addresses)
            throws InvalidArgumentException, CommunicationException, InvestigatorDatabaseException;

    public QueryResults matchName(String name) throws CommunicationException, InvestigatorDatabaseException;

    public QueryResults matchName(List<String> names) throws CommunicationException, InvestigatorDatabaseException;

    public QueryResults matchUid(String uid) throws CommunicationException, InvestigatorDatabaseException;

    public QueryResults matchUid(List<String> uids) throws CommunicationException, InvestigatorDatabaseException;
}
