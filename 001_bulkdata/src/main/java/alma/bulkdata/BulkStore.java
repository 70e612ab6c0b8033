package alma.bulkdata;

/**
 * The object interface of a bulk data store, as CORBA references to it are typed.
 */
public interface BulkStore extends BulkStoreOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
