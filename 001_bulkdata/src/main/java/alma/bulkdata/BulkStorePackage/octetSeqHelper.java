package alma.bulkdata.BulkStorePackage;

/**
 * Marshals a byte array as a CORBA sequence of octets: its length, then its octets.
 */
public abstract class octetSeqHelper {

	public static byte[] read(org.omg.CORBA.portable.InputStream in) {
		byte[] value = new byte[in.read_ulong()];
		in.read_octet_array(value, 0, value.length);
		return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, byte[] value) {
		out.write_ulong(value.length);
		out.write_octet_array(value, 0, value.length);
	}
}
