/*
 * Dispatches incoming requests for the bulk store interface to this servant's BulkStoreOperations
 * methods. The ORB calls _invoke with an operation name, which is mapped through _opsHash to a
 * switch case. Each case unmarshals that operation's arguments from the request stream, calls the
 * operation, and marshals either its result or a BulkStoreException into the reply. Subclasses
 * supply the operations themselves; BulkStorePOATie does so by forwarding to a delegate.
 */
package alma.bulkdata;

import alma.bulkdata.BulkStorePackage.octetSeqHelper;

public abstract class BulkStorePOA extends org.omg.PortableServer.Servant implements org.omg.CORBA.portable.InvokeHandler, alma.bulkdata.BulkStoreOperations {

	/**
	 * Maps each wire operation name to its case in _invoke. It is filled once in the static block
	 * and only read after that. The "_get_" entries are the CORBA names for the getters of the
	 * name and componentState attributes.
	 */
	static private final java.util.Hashtable _opsHash = new java.util.Hashtable();

	static {
		_opsHash.put ("_get_name", new Integer(0) );
		_opsHash.put ("retrieve", new Integer(1) );
		_opsHash.put ("init", new Integer(2) );
		_opsHash.put ("retrieveToFile", new Integer(3) );
		_opsHash.put ("store", new Integer(4) );
		_opsHash.put ("close", new Integer(5) );
		_opsHash.put ("_get_componentState", new Integer(6) );
		_opsHash.put ("storeFromFile", new Integer(7) );
	}

	/**
	 * Repository IDs returned by _all_interfaces, most-derived type first; the client stub holds
	 * the same list.
	 */
	private String[] ids = {
		"IDL:alma/bulkdata/BulkStore:1.0",
		"IDL:alma/ACS/ACSComponent:1.0"
	};

	public BulkStore _this() {
		return BulkStoreHelper.narrow(_this_object());
	}

	public BulkStore _this(org.omg.CORBA.ORB orb) {
		return BulkStoreHelper.narrow(_this_object(orb));
	}

	public org.omg.CORBA.portable.OutputStream _invoke(String method,
		org.omg.CORBA.portable.InputStream _input,
		org.omg.CORBA.portable.ResponseHandler handler) throws org.omg.CORBA.SystemException {
		org.omg.CORBA.portable.OutputStream _out = null;
		// Do something based on the method string
		java.lang.Integer opsIndex = (Integer)_opsHash.get(method);
		// A name that is not in _opsHash becomes BAD_OPERATION, so a new operation needs both a
		// map entry and a matching case.
		if (null == opsIndex)
			throw new org.omg.CORBA.BAD_OPERATION(method + " not found");
		switch(opsIndex.intValue()) {
			case 0 : {
				_out = handler.createReply();
				_out.write_string(this.name());
				break;
			}
			// The arguments are read off the input stream before the reply stream is created. If
			// the operation throws BulkStoreException, _out is replaced by an exception reply that
			// carries the encoded exception.
			case 1 : {
				try {
					String fileName = _input.read_string();
					_out = handler.createReply();
					octetSeqHelper.write(_out, this.retrieve(fileName));
				} catch (alma.bulkdata.BulkStorePackage.BulkStoreException ex) {
					_out = handler.createExceptionReply();
					alma.bulkdata.BulkStorePackage.BulkStoreExceptionHelper.write(_out, ex);
				}
				break;
			}
			// Here the normal reply is created before init runs; if init throws, _out is
			// overwritten by the exception reply, so the client receives only the exception.
			case 2 : {
				try {
					_out = handler.createReply();
					this.init();
				} catch (alma.bulkdata.BulkStorePackage.BulkStoreException ex) {
					_out = handler.createExceptionReply();
					alma.bulkdata.BulkStorePackage.BulkStoreExceptionHelper.write(_out, ex);
				}
				break;
			}
			case 3 : {
				try {
					String remoteFileName = _input.read_string();
					String localFileName = _input.read_string();
					_out = handler.createReply();
					this.retrieveToFile(remoteFileName, localFileName);
				} catch (alma.bulkdata.BulkStorePackage.BulkStoreException ex) {
					_out = handler.createExceptionReply();
					alma.bulkdata.BulkStorePackage.BulkStoreExceptionHelper.write(_out, ex);
				}
				break;
			}
			// The length and the byte sequence arrive as separate values, so the servant receives
			// len exactly as sent, even if it differs from buffer.length.
			case 4 : {
				try {
					String fileName = _input.read_string();
					int len = _input.read_long();
					byte[] buffer = octetSeqHelper.read(_input);
					_out = handler.createReply();
					this.store(fileName,len,buffer);
				} catch (alma.bulkdata.BulkStorePackage.BulkStoreException ex) {
					_out = handler.createExceptionReply();
					alma.bulkdata.BulkStorePackage.BulkStoreExceptionHelper.write(_out, ex);
				}
				break;
			}
			case 5 : {
				try {
					_out = handler.createReply();
					this.close();
				} catch (alma.bulkdata.BulkStorePackage.BulkStoreException ex) {
					_out = handler.createExceptionReply();
					alma.bulkdata.BulkStorePackage.BulkStoreExceptionHelper.write(_out, ex);
				}
				break;
			}
			case 6 : {
				_out = handler.createReply();
				alma.ACS.ComponentStatesHelper.write(_out, this.componentState());
				break;
			}
			// Reads the three strings in the order the stub writes them: file to store,
			// destination, then name to save under.
			case 7 : {
				try {
					String fileNameToStore = _input.read_string();
					String destLocation = _input.read_string();
					String fileNameToSave = _input.read_string();
					_out = handler.createReply();
					this.storeFromFile(fileNameToStore, destLocation, fileNameToSave);
				} catch (alma.bulkdata.BulkStorePackage.BulkStoreException ex) {
					_out = handler.createExceptionReply();
					alma.bulkdata.BulkStorePackage.BulkStoreExceptionHelper.write(_out, ex);
				}
				break;
			}
		}

		return _out;
	}
	@Override
	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
		return ids;
	}
}
