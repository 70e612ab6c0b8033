package alma.bulkdata.BulkStorePackage;

/**
 * Marshals a BulkStoreException: an exception reply holds its repository id and nothing more.
 */
public abstract class BulkStoreExceptionHelper {

	private static final String _id = "IDL:alma/bulkdata/BulkStore/BulkStoreException:1.0";

	public static String id() {
		return _id;
	}

	/**
	 * Consumes the repository id that the exception reply starts with.
	 */
	public static BulkStoreException read(org.omg.CORBA.portable.InputStream in) {
		in.read_string();
		return new BulkStoreException();
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, BulkStoreException value) {
		out.write_string(_id);
	}
}
