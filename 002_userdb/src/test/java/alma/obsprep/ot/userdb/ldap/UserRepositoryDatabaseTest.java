/*
 * Starts an in-memory LDAP directory on a free loopback port and points the system property
 * userrepository.url at it, so the UserRepositoryDatabase under test reaches that server. The
 * expected uids depend on the entries in users.ldif. That property is global state: stop clears
 * it, and the unreachable test restores it in a finally block so that later tests still reach the
 * server.
 */
package alma.obsprep.ot.userdb.ldap;

import static alma.obsprep.ot.userdb.offline.OfflineDatabaseTest.uids;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import alma.obsprep.ot.userdb.exceptions.CommunicationException;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.LocalDirectory;

/**
 * Searches an in-memory directory, loaded from stubs/users.ldif, on a free loopback port.
 */
class UserRepositoryDatabaseTest {

    static InMemoryDirectoryServer server;
    static String url;
    final UserRepositoryDatabase db = new UserRepositoryDatabase();

    @BeforeAll
    static void start() throws Exception {
        // Port 0 takes a free port, which getListenPort then reports. The LDIF path is resolved
        // against the working directory the tests run in.
        server = LocalDirectory.start(0, "../stubs/users.ldif");
        url = "ldap://localhost:" + server.getListenPort() + "/dc=example";
        System.setProperty("userrepository.url", url);
    }

    @AfterAll
    static void stop() {
        System.clearProperty("userrepository.url");
        server.shutDown(true);
    }

    @Test
    void nameMatchesAnyNameBySubstringAndTakesStarLiterally() throws Exception {
        // Compared as sets, because the order of a substring match is not asserted; "smith" is
        // expected to find both users whose names contain it.
        assertEquals(new HashSet<String>(Arrays.asList("jsmith", "asmithers")), new HashSet<String>(uids(db.matchName("smith"))));
        // Only kstar is expected, so the star must be searched as a literal character and not as a
        // filter wildcard.
        assertEquals(Arrays.asList("kstar"), uids(db.matchName("a*r")));
        assertEquals(new HashSet<String>(Arrays.asList("mtanaka", "rfisher")),
                new HashSet<String>(uids(db.matchName(Arrays.asList("Mika", "fisher")))));
    }

    @Test
    void uidsComeBackInTheGivenOrder() throws Exception {
        assertEquals(Arrays.asList("kstar"), uids(db.matchUid("kstar")));
        // The results must follow the order of the given list, not the order the directory stores
        // the entries in.
        assertEquals(Arrays.asList("rfisher", "jsmith", "mtanaka"),
                uids(db.matchUid(Arrays.asList("rfisher", "jsmith", "mtanaka"))));
    }

    @Test
    void emailsComeBackInTheGivenOrder() throws Exception {
        assertEquals(Arrays.asList("paube"), uids(db.matchEmail("aube@iram.example")));
        assertEquals(Arrays.asList("rfisher", "kstar"),
                uids(db.matchEmail(Arrays.asList("rfisher@nrao.example", "kim@star.example"))));
        // An empty list is expected to give no matches rather than an error.
        assertEquals(Arrays.asList(), uids(db.matchEmail(Collections.<String>emptyList())));
    }

    @Test
    void unreachableDirectoryIsNotAliveAndSearchesThrow() throws Exception {
        assertTrue(db.isAlive());
        final int port;
        // The socket is closed as soon as its port is read, so nothing listens there and a
        // connection to that port is expected to fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The test relies on the URL being read again for each connection, so switching it here
        // takes effect on the same db object.
        System.setProperty("userrepository.url", "ldap://localhost:" + port + "/dc=example");
        try {
            assertFalse(db.isAlive());
            assertThrows(CommunicationException.class, () -> db.matchName("smith"));
        } finally {
            System.setProperty("userrepository.url", url);
        }
    }
}
