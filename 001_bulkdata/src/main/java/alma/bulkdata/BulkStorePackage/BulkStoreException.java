package alma.bulkdata.BulkStorePackage;

/**
 * Raised by a bulk data store operation that fails. It carries no members beyond its
 * repository id.
 */
public final class BulkStoreException extends org.omg.CORBA.UserException {

	public BulkStoreException() {
		super(BulkStoreExceptionHelper.id());
	}
}
