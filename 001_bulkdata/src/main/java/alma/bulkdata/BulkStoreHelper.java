package alma.bulkdata;

/**
 * Turns a CORBA object reference into a BulkStore.
 */
public abstract class BulkStoreHelper {

	private static final String _id = "IDL:alma/bulkdata/BulkStore:1.0";

	/**
	 * A reference that is already a BulkStore comes back as it is; any other that is one gets a
	 * _BulkStoreStub on its delegate. A reference of another type raises BAD_PARAM.
	 */
	public static BulkStore narrow(org.omg.CORBA.Object obj) {
		if (obj == null)
			return null;
		if (obj instanceof BulkStore)
			return (BulkStore) obj;
		if (!obj._is_a(_id))
			throw new org.omg.CORBA.BAD_PARAM("not a " + _id);
		_BulkStoreStub stub = new _BulkStoreStub();
		stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
		return stub;
	}
}
