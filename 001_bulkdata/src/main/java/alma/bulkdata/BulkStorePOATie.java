/*
 * Lets any BulkStoreOperations object serve bulk store requests without extending BulkStorePOA.
 * Every operation, including the name and componentState getters, is forwarded unchanged to the
 * current delegate. An optional POA passed at construction replaces the default one reported to
 * the ORB.
 */
package alma.bulkdata;

import alma.ACS.ComponentStates;
import alma.bulkdata.BulkStorePackage.BulkStoreException;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;

public class BulkStorePOATie extends BulkStorePOA {

        /**
         * This must be set, by a constructor or the setter, before any request is dispatched,
         * because each operation calls through it directly.
         */
        private BulkStoreOperations _delegate;
        private POA _poa;

        public BulkStorePOATie(BulkStoreOperations delegate) {
                this._delegate = delegate;
        }

        public BulkStorePOATie(BulkStoreOperations delegate, POA poa) {
                this._delegate = delegate;
                this._poa = poa;
        }

        public BulkStore _this() {
                return BulkStoreHelper.narrow(_this_object());
        }

        public BulkStore _this(ORB orb) {
                return BulkStoreHelper.narrow(_this_object(orb));
        }

        public BulkStoreOperations _delegate() {
                return this._delegate;
        }

        /**
         * Replacing the delegate redirects every later call. A call already running keeps the
         * object it read when it started.
         */
        public void _delegate(BulkStoreOperations delegate) {
                this._delegate = delegate;
        }

        /**
         * Returns the POA given at construction; without one, it falls back to the inherited
         * default.
         */
        public POA _default_POA() {
                if (_poa != null) {
                        return _poa;
                }
                return super._default_POA();
        }

        public String name() {
                return _delegate.name();
        }

        public byte[] retrieve(String fileName) throws BulkStoreException {
                return _delegate.retrieve(fileName);
        }
        
        public void init() throws BulkStoreException {
                _delegate.init();
        }
        
        public void retrieveToFile(String fileNameToRead, String fileNameToWrite) throws BulkStoreException {
            _delegate.retrieveToFile(fileNameToRead, fileNameToWrite);
        }
        
        public void store(String fileName, int dataLength, byte[] data) throws BulkStoreException {
                _delegate.store(fileName,dataLength,data);
        }
        
        public void close() throws BulkStoreException {
                _delegate.close();
        }
        
        public ComponentStates componentState() {
                return _delegate.componentState();
        }
        
        /**
         * Passes the three strings on in the same order they arrive.
         */
        public void storeFromFile(String fileNameToStore, String destLocation, String fileNameToSave) throws BulkStoreException {
        	_delegate.storeFromFile(fileNameToStore, destLocation, fileNameToSave);
        	
        }

}
