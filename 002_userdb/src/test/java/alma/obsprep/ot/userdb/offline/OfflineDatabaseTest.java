/*
 * Checks OfflineDatabase against its built-in list of users, which getUsers returns. Name searches
 * are expected to ignore accents and case, uid searches to need the whole uid in any case, and
 * email searches to need the exact text after validation. uids reduces results to their uids and
 * is also imported by the directory test.
 */
package alma.obsprep.ot.userdb.offline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import alma.obsprep.ot.userdb.QueryResults;
import alma.obsprep.ot.userdb.User;
import alma.obsprep.ot.userdb.exceptions.InvalidArgumentException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

public class OfflineDatabaseTest {

    private final OfflineDatabase db = new OfflineDatabase();

    /**
     * Keeps the order of the matches, so callers can assert on order as well as on content.
     */
    public static List<String> uids(QueryResults results) {
        final List<String> uids = new ArrayList<String>();
        for (final User user : results.getMatches()) {
            uids.add(user.getUid());
        }
        return uids;
    }

    @Test
    void nameFoldsAccentsAndCaseAndListGivesEachUserOnce() {
        assertEquals(Arrays.asList("paube"), uids(db.matchName("aube")));
        // The two-value list is expected to yield the single uid paul, with no duplicate entry.
        assertEquals(Arrays.asList("paul"), uids(db.matchName(Arrays.asList("Paul", "mccartney"))));
        // An empty name is expected to match every user, in the order getUsers gives them.
        assertEquals(OfflineDatabase.getUsers(), db.matchName("").getMatches());
        assertTrue(db.isAlive());
    }

    @Test
    void uidMatchesWholeIgnoringCase() {
        assertEquals(Arrays.asList("paul"), uids(db.matchUid("PAUL")));
        // "PAUL" matches but "pau" does not: a uid is compared whole, with case ignored.
        assertEquals(Arrays.asList(), uids(db.matchUid("pau")));
        assertEquals(Arrays.asList("ringo", "john"), uids(db.matchUid(Arrays.asList("ringo", "john"))));
    }

    @Test
    void emailMatchesExactlyAndInvalidAddressesThrow() throws Exception {
        assertEquals(Arrays.asList("paul"), uids(db.matchEmail("paul@thebeatles.com")));
        // Email matching is case-sensitive here: a capital P gives no match.
        assertEquals(Arrays.asList(), uids(db.matchEmail("Paul@thebeatles.com")));
        assertEquals(Arrays.asList("ringo", "john"),
                uids(db.matchEmail(Arrays.asList("ringo@thebeatles.com", "john@thebeatles.com"))));
        // Null, text with no @, an empty local part, a domain without a dot and an address with a
        // space are all expected to throw. The third argument to assertThrows names the failing
        // input in the failure message.
        for (final String invalid : new String[] {null, "paul", "@thebeatles.com", "paul@thebeatles", "paul @thebeatles.com"}) {
            assertThrows(InvalidArgumentException.class, () -> db.matchEmail(invalid), invalid);
        }
    }
}
