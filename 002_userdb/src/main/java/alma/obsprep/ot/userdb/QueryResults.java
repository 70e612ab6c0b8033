package alma.obsprep.ot.userdb;

import java.util.ArrayList;
import java.util.List;

/**
 * The users that one search found.
 */
public class QueryResults {

    private final List<User> matches;

    /**
     * No matches.
     */
    public QueryResults() {
        this(new ArrayList<User>());
    }

    public QueryResults(List<User> matches) {
        this.matches = matches;
    }

    /**
     * The list held, not a copy: a change made to it is seen by later calls.
     */
    public List<User> getMatches() {
        return matches;
    }
}
