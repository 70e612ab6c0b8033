/*
 * Starts a server ORB that serves one RecordingStore through BulkStorePOATie, then narrows the
 * stringified reference in a second client ORB, so each call crosses IIOP through the stub, the
 * skeleton and the tie before it reaches the servant. The tests then compare the servant's record
 * of calls, with their arguments and in their order, against what the client sent. The ORBs and
 * the servant are static and shared by every test; forget empties the record before each test, so
 * a test sees only its own calls. One test uses a colocated reference from the server ORB instead.
 */
package alma.bulkdata;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import alma.ACS.ComponentStates;
import alma.bulkdata.BulkStorePackage.BulkStoreException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * Calls a servant through the stub, the skeleton and the tie, from a second ORB over IIOP.
 */
class BulkStoreTest {

    /** Records each call with its arguments, and the thread it ran on. */
    static class RecordingStore implements BulkStoreOperations {
        /**
         * Each entry is the operation name followed by its arguments, joined by spaces, in arrival
         * order. The tests compare the whole list, so a stray or reordered call fails them.
         */
        final List<String> calls = new ArrayList<String>();
        /**
         * Set by every call and compared with the test's own thread by the colocated test.
         */
        Thread lastThread;

        private void record(String call) {
            calls.add(call);
            lastThread = Thread.currentThread();
        }

        public String name() {
            record("name");
            return "recorder";
        }

        public ComponentStates componentState() {
            record("componentState");
            return ComponentStates.OPERATIONAL;
        }

        public void init() {
            record("init");
        }

        public void close() {
            record("close");
        }

        /**
         * The length and the whole array are recorded separately, so a test sees both as sent. For
         * store("a.dat", 2, {1, 2, 3}) the entry is "store a.dat 2 [1, 2, 3]".
         */
        public void store(String fileName, int dataLength, byte[] data) {
            record("store " + fileName + " " + dataLength + " " + Arrays.toString(data));
        }

        public byte[] retrieve(String fileName) throws BulkStoreException {
            record("retrieve " + fileName);
            // "missing" is the only name that throws, and servantExceptionReachesTheCaller relies
            // on it. Any other name returns its own bytes, so retrieve("b.dat") gives
            // "b.dat".getBytes().
            if (fileName.equals("missing")) {
                throw new BulkStoreException();
            }
            return fileName.getBytes();
        }

        public void retrieveToFile(String fileNameToRead, String fileNameToWrite) {
            record("retrieveToFile " + fileNameToRead + " " + fileNameToWrite);
        }

        public void storeFromFile(String fileNameToStore, String destLocation, String fileNameToSave) {
            record("storeFromFile " + fileNameToStore + " " + destLocation + " " + fileNameToSave);
        }
    }

    static ORB serverOrb;
    static ORB clientOrb;
    static BulkStorePOATie tie;
    static BulkStore remote;
    /**
     * Static so that the calls sent by the tests and the record that forget clears belong to the
     * same object the tie serves.
     */
    static final RecordingStore servant = new RecordingStore();

    @BeforeAll
    static void start() throws Exception {
        Properties props = new Properties();
        // Both ORBs get this property, so the reference handed to the client names localhost.
        props.setProperty("OAIAddr", "localhost");
        serverOrb = ORB.init(new String[0], props);
        POA poa = POAHelper.narrow(serverOrb.resolve_initial_references("RootPOA"));
        // A POA manager starts out holding requests, so without this step the remote calls would
        // not be dispatched.
        poa.the_POAManager().activate();
        tie = new BulkStorePOATie(servant, poa);
        // _this activates the tie in the root POA; the stringified reference is then resolved in
        // the other ORB, so the client holds a proxy rather than the servant.
        String ior = serverOrb.object_to_string(tie._this(serverOrb));
        clientOrb = ORB.init(new String[0], props);
        remote = BulkStoreHelper.narrow(clientOrb.string_to_object(ior));
        // Checks that calls through remote really go over the wire; a colocated reference would
        // skip the marshalling these tests exercise.
        assertFalse(((ObjectImpl) remote)._is_local());
    }

    @AfterAll
    static void stop() {
        clientOrb.shutdown(true);
        serverOrb.shutdown(true);
    }

    @BeforeEach
    void forget() {
        // Only the call list is cleared; lastThread keeps its value from earlier tests.
        servant.calls.clear();
    }

    @Test
    void storeAndRetrieveCarryTheirData() throws Exception {
        remote.store("a.dat", 2, new byte[] {1, 2, 3});
        assertArrayEquals("b.dat".getBytes(), remote.retrieve("b.dat"));
        // The order of the list shows that the two calls reached the servant one after the other,
        // in the order they were sent.
        assertEquals(Arrays.asList("store a.dat 2 [1, 2, 3]", "retrieve b.dat"), servant.calls);
    }

    @Test
    void fileOperationsPassTheirNamesInOrder() throws Exception {
        remote.retrieveToFile("stored", "local");
        remote.storeFromFile("file", "folder", "saved");
        assertEquals(Arrays.asList("retrieveToFile stored local", "storeFromFile file folder saved"), servant.calls);
    }

    @Test
    void initCloseAndAttributesReachTheServant() throws Exception {
        remote.init();
        assertEquals("recorder", remote.name());
        assertEquals(ComponentStates.OPERATIONAL, remote.componentState());
        remote.close();
        assertEquals(Arrays.asList("init", "name", "componentState", "close"), servant.calls);
    }

    @Test
    void servantExceptionReachesTheCaller() {
        assertThrows(BulkStoreException.class, () -> remote.retrieve("missing"));
    }

    @Test
    void colocatedCallRunsOnTheServant() {
        // This reference comes from the server ORB itself, so it is local and its calls take the
        // colocated path.
        BulkStore local = tie._this(serverOrb);
        assertTrue(((ObjectImpl) local)._is_local());
        assertEquals("recorder", local.name());
        // The same thread shows that the call ran directly in the caller's thread rather than
        // being handed to an ORB worker thread.
        assertSame(Thread.currentThread(), servant.lastThread);
    }

    @Test
    void unknownOperationIsRefused() {
        ObjectImpl object = (ObjectImpl) remote;
        // The second argument of _request asks for a response. "unknown" is not an operation of
        // the skeleton, and the test expects BAD_OPERATION to come back.
        assertThrows(BAD_OPERATION.class, () -> object._invoke(object._request("unknown", true)));
    }
}
