package alma.bulkdata.example;

import alma.ACS.ComponentStates;
import alma.bulkdata.BulkStore;
import alma.bulkdata.BulkStoreHelper;
import alma.bulkdata.BulkStoreOperations;
import alma.bulkdata.BulkStorePOATie;
import alma.bulkdata.BulkStorePackage.BulkStoreException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * Runs a bulk data store in one ORB and calls it from a second ORB over IIOP.
 * Usage: BulkStoreExample STORE_DIR FILE. The store keeps its data objects as files in STORE_DIR;
 * FILE is stored, read back, copied to FILE.copy, and its first 16 bytes are stored as NAME.head.
 */
public class BulkStoreExample {

	/**
	 * A store that keeps each data object as a file in one folder.
	 */
	static class FolderStore implements BulkStoreOperations {

		private final Path dir;
		private ComponentStates state = ComponentStates.NEW;

		FolderStore(Path dir) {
			this.dir = dir;
		}

		public String name() {
			return "FolderStore " + dir;
		}

		public ComponentStates componentState() {
			return state;
		}

		public void init() throws BulkStoreException {
			try {
				Files.createDirectories(dir);
			} catch (IOException e) {
				throw new BulkStoreException();
			}
			state = ComponentStates.OPERATIONAL;
		}

		public void close() {
			state = ComponentStates.NEW;
		}

		public void store(String fileName, int dataLength, byte[] data) throws BulkStoreException {
			write(dir.resolve(fileName), Arrays.copyOf(data, dataLength));
		}

		public byte[] retrieve(String fileName) throws BulkStoreException {
			return read(dir.resolve(fileName));
		}

		public void retrieveToFile(String fileNameToRead, String fileNameToWrite) throws BulkStoreException {
			write(Paths.get(fileNameToWrite), retrieve(fileNameToRead));
		}

		public void storeFromFile(String fileNameToStore, String destLocation, String fileNameToSave) throws BulkStoreException {
			byte[] data = read(Paths.get(destLocation, fileNameToStore));
			store(fileNameToSave, data.length, data);
		}

		private static byte[] read(Path path) throws BulkStoreException {
			try {
				return Files.readAllBytes(path);
			} catch (IOException e) {
				throw new BulkStoreException();
			}
		}

		private static void write(Path path, byte[] data) throws BulkStoreException {
			try {
				Files.write(path, data);
			} catch (IOException e) {
				throw new BulkStoreException();
			}
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.err.println("usage: BulkStoreExample STORE_DIR FILE");
			System.exit(2);
		}
		// Object references name localhost, so calls stay on loopback.
		Properties props = new Properties();
		props.setProperty("OAIAddr", "localhost");

		// The host's part: a server ORB whose root POA serves the store through the tie.
		ORB serverOrb = ORB.init(new String[0], props);
		POA rootPoa = POAHelper.narrow(serverOrb.resolve_initial_references("RootPOA"));
		rootPoa.the_POAManager().activate();
		BulkStorePOATie tie = new BulkStorePOATie(new FolderStore(Paths.get(args[0])), rootPoa);
		String ior = serverOrb.object_to_string(tie._this(serverOrb));

		// The caller's part: a second ORB that reaches the store over the wire.
		ORB clientOrb = ORB.init(new String[0], props);
		int status = 0;
		try {
			BulkStore store = BulkStoreHelper.narrow(clientOrb.string_to_object(ior));
			Path file = Paths.get(args[1]).toAbsolutePath();
			String name = file.getFileName().toString();
			System.out.println("name: " + store.name());
			System.out.println("state: " + store.componentState());
			store.init();
			store.storeFromFile(name, file.getParent().toString(), name);
			byte[] data = store.retrieve(name);
			System.out.println("retrieved " + name + ": " + data.length + " bytes");
			store.retrieveToFile(name, file + ".copy");
			store.store(name + ".head", Math.min(16, data.length), data);
			store.close();
		} catch (BulkStoreException e) {
			System.err.println(e);
			status = 1;
		} finally {
			clientOrb.shutdown(true);
			serverOrb.shutdown(true);
		}
		System.exit(status);
	}
}
