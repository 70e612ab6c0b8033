/*
 * Client-side proxy for the bulk store interface. Each method marshals its arguments into a
 * request, sends it through the ORB and decodes the reply. When the target object lives in this
 * process, the method instead gets the servant from the ORB and calls it directly, between
 * preinvoke and postinvoke. The argument order on the wire must match what BulkStorePOA._invoke
 * reads, so both sides change together. A remote BulkStoreException reply is rebuilt and thrown as
 * a typed exception; any other application exception becomes a RuntimeException.
 */
package alma.bulkdata;

import alma.ACS.ComponentStates;
import alma.ACS.ComponentStatesHelper;
import alma.bulkdata.BulkStorePackage.BulkStoreException;
import alma.bulkdata.BulkStorePackage.BulkStoreExceptionHelper;
import alma.bulkdata.BulkStorePackage.octetSeqHelper;

public class _BulkStoreStub extends org.omg.CORBA.portable.ObjectImpl implements BulkStore {

    /**
     * Same repository IDs as BulkStorePOA, returned by _ids for type checks such as narrowing.
     */
    private String[] ids = {
        "IDL:alma/bulkdata/BulkStore:1.0",
        "IDL:alma/ACS/ACSComponent:1.0"
    };

    public String[] _ids() { return ids; }

    /**
     * Passed to _servant_preinvoke as the type the local servant is expected to implement.
     */
    public final static Class _opsClass = BulkStoreOperations.class;

    // Invokes "name" remotely, or on the local servant when colocated
    public String name() {
        // _is_local is true only when the ORB can reach a servant in this process; otherwise the
        // call goes over the wire.
        if (!_is_local()) {
                org.omg.CORBA.portable.InputStream _input = null;
                try {
                        // The boolean argument asks for a reply, which is then read as the name
                        // string.
                        org.omg.CORBA.portable.OutputStream _output = _request ("_get_name", true);
                        _input = _invoke(_output);
                        return _input.read_string();
                } catch (org.omg.CORBA.portable.RemarshalException _exception) {
                        // request must be remarshaled, retry
                        return name();
                } catch (org.omg.CORBA.portable.ApplicationException _exception) {
                        // name declares no user exceptions, so every application exception reply
                        // ends up as a RuntimeException that carries its ID.
                        String _exception_id = _exception.getId();
                        throw new RuntimeException("Unexpected exception " + _exception_id);
                } finally {
                        // _input is still null if _invoke threw before returning. _releaseReply
                        // runs on every path, so a reply that was received is always handed back.
                        this._releaseReply(_input);
                }
        } else { // _is_local() == true
                // Null means the ORB will not hand out the servant for a local call; this is
                // reported as UNKNOWN.
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_name", _opsClass);
                if (_so == null)
                        throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
                BulkStoreOperations _servant = (BulkStoreOperations) _so.servant;
                try {
                        return _servant.name();
                } finally {
                        // Each successful preinvoke is paired with a postinvoke, even when the
                        // servant throws.
                        _servant_postinvoke(_so);
                }
        }
    }

    public byte[] retrieve(String fileName) throws BulkStoreException {
		if (!_is_local()) {
			org.omg.CORBA.portable.InputStream _input = null;
			try {
				// The file name is the only argument. The reply body is an octet sequence, decoded
				// into a new byte array.
				org.omg.CORBA.portable.OutputStream _output = _request("retrieve", true);
				_output.write_string(fileName);
				_input = _invoke(_output);
				return octetSeqHelper.read(_input);

			} catch (org.omg.CORBA.portable.ApplicationException _exception) {
					String _exception_id = _exception.getId();
					// The repository ID identifies the one declared user exception. Its body is
					// decoded from the exception's own stream and thrown as a BulkStoreException.
					if (_exception_id.equals("IDL:alma/bulkdata/BulkStore/BulkStoreException:1.0")){
						  throw BulkStoreExceptionHelper.read(_exception.getInputStream());
					}
					throw new RuntimeException("Unexpected exception " + _exception_id);

			} catch (org.omg.CORBA.portable.RemarshalException _exception) {
						// request must be remarshaled, retry
						return retrieve(fileName);

			} finally {
					this._releaseReply(_input);
			}
		} else { // _is_local() == true
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("retrieve", _opsClass);
				if (_so == null)
						throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
					BulkStoreOperations _servant = (BulkStoreOperations) _so.servant;
				try {
						// Returns whatever array the servant returns; no marshaling takes place on
						// this path.
						return _servant.retrieve(fileName);
				} finally {
						_servant_postinvoke(_so);
				}
		}
	}

    public void init() throws BulkStoreException {
        if (!_is_local()) {
                org.omg.CORBA.portable.InputStream _input = null;
                try {
						// init sends no arguments and reads nothing from the reply, so success
						// means only that no exception came back.
						org.omg.CORBA.portable.OutputStream _output = _request ("init", true);
						// A RemarshalException means the ORB wants the request rebuilt. The catch
						// below calls init again from scratch, and this attempt's finally still
						// releases its own null or received input.
						_input = _invoke(_output);
				}
				catch (org.omg.CORBA.portable.ApplicationException _exception) {
						String _exception_id = _exception.getId();
						if (_exception_id.equals("IDL:alma/bulkdata/BulkStore/BulkStoreException:1.0")){
							throw BulkStoreExceptionHelper.read(_exception.getInputStream());
						}
						throw new RuntimeException("Unexpected exception " + _exception_id);
				} catch (org.omg.CORBA.portable.RemarshalException _exception) {
					  // request must be remarshaled, retry
					  init();
				} finally {
						this._releaseReply(_input);
				}
        } else { // _is_local() == true
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("init", _opsClass);
				if (_so == null)
					throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
				BulkStoreOperations _servant = (BulkStoreOperations) _so.servant;
				try {
					_servant.init();
				} finally {
					_servant_postinvoke(_so);
				}
        }
    }


    public void retrieveToFile(String remoteFileName, String localFileName) throws BulkStoreException {
        if (!_is_local()) {
                org.omg.CORBA.portable.InputStream _input = null;
                try {
                        // remoteFileName is written first and localFileName second; the server
                        // reads them in that order as the file to read and the file to write.
                        org.omg.CORBA.portable.OutputStream _output = _request ("retrieveToFile", true);
                        _output.write_string(remoteFileName);
                        _output.write_string(localFileName);
                        _input = _invoke(_output); 						
                } catch (org.omg.CORBA.portable.ApplicationException _exception) {
                        String _exception_id = _exception.getId();
                        if (_exception_id.equals("IDL:alma/bulkdata/BulkStore/BulkStoreException:1.0")){
                            throw BulkStoreExceptionHelper.read(_exception.getInputStream());
                        }
                        throw new RuntimeException("Unexpected exception " + _exception_id);
                } catch (org.omg.CORBA.portable.RemarshalException _exception) {
                      // request must be remarshaled, retry
                      retrieveToFile(remoteFileName, localFileName);
                } finally {
                        this._releaseReply (_input);
                }
        } else { // _is_local() == true
                    // Same local pattern as the other operations: preinvoke, null check, a direct
                    // call, then postinvoke in finally.
                    org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("retrieveToFile", _opsClass);
                    if (_so == null)
                        throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
                    BulkStoreOperations _servant = (BulkStoreOperations) _so.servant;
                    try {
                        _servant.retrieveToFile(remoteFileName, localFileName);
                    }
                    finally {
                        _servant_postinvoke(_so);
                    }
        }
    }
    
    public void store(String fileName, int dataLength, byte[] data) throws BulkStoreException {
        if (!_is_local()) {
                org.omg.CORBA.portable.InputStream _input = null;
                try {
                    org.omg.CORBA.portable.OutputStream _output = _request ("store", true);
                    _output.write_string(fileName);
                    // dataLength is written as a 32-bit CORBA long ahead of the whole array, and
                    // the two are not checked against each other. For example, store("a", 3,
                    // {1,2,3,4}) sends 3 followed by a four-byte sequence.
                    _output.write_long(dataLength);
                    octetSeqHelper.write(_output, data);
                    _input = _invoke(_output);
				}
				catch (org.omg.CORBA.portable.ApplicationException _exception) {
						String _exception_id = _exception.getId();
						if (_exception_id.equals("IDL:alma/bulkdata/BulkStore/BulkStoreException:1.0")){
							  throw BulkStoreExceptionHelper.read(_exception.getInputStream());
						}
						throw new RuntimeException("Unexpected exception " + _exception_id);
				}
				catch (org.omg.CORBA.portable.RemarshalException _exception) {
					  // request must be remarshaled, retry
					  store(fileName, dataLength, data);
				} finally {
					this._releaseReply (_input);
				}
        } else { // _is_local() == true
                // Locally, the servant gets the caller's own array reference, not a decoded copy,
                // so any change it makes to data is visible to the caller.
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("store", _opsClass);
				if (_so == null)
					throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
				BulkStoreOperations _servant = (BulkStoreOperations) _so.servant;
				try {
					_servant.store(fileName,dataLength,data);
				} finally {
					_servant_postinvoke(_so);
				}
        }
    }
    
    public void close() throws BulkStoreException {
        if (!_is_local()) {
                org.omg.CORBA.portable.InputStream _input = null;
                try {
                        // close, like init, carries no arguments and no result; only an exception
                        // reply signals failure.
                        org.omg.CORBA.portable.OutputStream _output = _request ("close", true);
                        _input = _invoke (_output);
				}
				catch (org.omg.CORBA.portable.ApplicationException _exception) {
						String _exception_id = _exception.getId();
						if (_exception_id.equals("IDL:alma/bulkdata/BulkStore/BulkStoreException:1.0")){
							throw BulkStoreExceptionHelper.read(_exception.getInputStream());
						}
						throw new RuntimeException("Unexpected exception " + _exception_id);
				} catch (org.omg.CORBA.portable.RemarshalException _exception) {
					// request must be remarshaled, retry
					close();
				} finally {
					this._releaseReply (_input);
				}
        } else { // _is_local() == true
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("close", _opsClass);
				if (_so == null)
					throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
				BulkStoreOperations _servant = (BulkStoreOperations) _so.servant;
				try {
					_servant.close();
				} finally {
					_servant_postinvoke(_so);
				}
         }
    }
    
    public ComponentStates componentState() {
        if (!_is_local()) {
                org.omg.CORBA.portable.InputStream _input = null;
                try {
                        // Fetches the componentState attribute through its "_get_" operation name
                        // and decodes the reply with ComponentStatesHelper.
                        org.omg.CORBA.portable.OutputStream _output = _request ("_get_componentState", true);
                        _input = _invoke(_output);
                        return ComponentStatesHelper.read(_input);
                } catch (org.omg.CORBA.portable.RemarshalException _exception) {
                        // request must be remarshaled, retry
                        return componentState();
                } catch (org.omg.CORBA.portable.ApplicationException _exception) {
                        String _exception_id = _exception.getId();
                        // componentState declares no user exceptions, so any application exception
                        // is wrapped with its ID.
                        throw new RuntimeException("Unexpected exception " + _exception_id);
                } finally {
                        this._releaseReply(_input);
                }
        } else { // _is_local() == true
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_componentState", _opsClass);
	        if (_so == null)
	                throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
	            BulkStoreOperations _servant = (BulkStoreOperations) _so.servant;
	        try {
	            return _servant.componentState();
	        } finally {
	                _servant_postinvoke(_so);
	        }
    	}
    }
    
    public void storeFromFile(String fileNameToStore, String destLocation,
    		String fileNameToSave) throws BulkStoreException {
        if (!_is_local()) {
                org.omg.CORBA.portable.InputStream _input = null;
                try {
                        // The three strings go out in parameter order, which is the order case 7
                        // of BulkStorePOA._invoke reads them.
                        org.omg.CORBA.portable.OutputStream _output = _request ("storeFromFile", true);
                        _output.write_string(fileNameToStore);
                        _output.write_string(destLocation);
                        _output.write_string(fileNameToSave);
                        _input = _invoke(_output); 						
                } catch (org.omg.CORBA.portable.ApplicationException _exception) {
                        String _exception_id = _exception.getId();
                        if (_exception_id.equals("IDL:alma/bulkdata/BulkStore/BulkStoreException:1.0")){
                            throw BulkStoreExceptionHelper.read(_exception.getInputStream());
                        }
                        throw new RuntimeException("Unexpected exception " + _exception_id);
                } catch (org.omg.CORBA.portable.RemarshalException _exception) {
                      // request must be remarshaled, retry
                      storeFromFile(fileNameToStore, destLocation, fileNameToSave);
                } finally {
                        this._releaseReply (_input);
                }
        } else { // _is_local() == true
                    // If the servant's storeFromFile throws BulkStoreException, it reaches the
                    // caller directly, after postinvoke has run.
                    org.omg.CORBA.portable.ServantObject _so = 
                        _servant_preinvoke("storeFromFile", _opsClass);
                    if (_so == null)
                        throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
                    BulkStoreOperations _servant = (BulkStoreOperations) _so.servant;
                    try {
                        _servant.storeFromFile(fileNameToStore, destLocation, fileNameToSave);
                    }
                    finally {
                        _servant_postinvoke(_so);
                    }
        }
    }
}
