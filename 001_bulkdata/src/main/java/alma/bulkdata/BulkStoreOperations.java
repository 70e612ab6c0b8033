package alma.bulkdata;

import alma.ACS.ACSComponentOperations;
import alma.bulkdata.BulkStorePackage.BulkStoreException;

/**
 * All bulk data senders/receivers (or sender/receiver pairs) must implement
 * this interface, which in turn derives from ACSComponent.
 */
public interface BulkStoreOperations extends ACSComponentOperations {

	/**
	 * Initialize the Bulkstore.
	 */
	public void init() throws BulkStoreException;

	/**
	 * Close down the Bulkstore.
	 */
	public void close() throws BulkStoreException;

	/**
	 * Stores a fully assembled data object.
	 * @param fileName The file name to use for this data object.
	 * @param dataLength The size of the portion of the buffer to store, in bytes.
	 * @param data An array of bytes to be saved to the bulkdata destination
	 * @throws BulkStoreException if the data cannot be sent or stored
	 */
	public void store(String fileName, int dataLength, byte[] data) throws BulkStoreException;

	/**
	 * Retrieves a fully assembled data object.  
	 * @param fileName The file name of this data object. 
	 * @return the content of file
	 */
	public byte[] retrieve(String fileName) throws BulkStoreException;
  
	/**
	 * Reads a file and stores in another file.  
	 * @param fileNameToRead The file from where the content is to be read
	 * @param fileNameToWrite The file to save the data
	 */
	public void retrieveToFile(String fileNameToRead, String fileNameToWrite) throws BulkStoreException;
	
	/**
	 * Stores a file.  
	 * @param fileNameToStore The file name of the data object. 
	 * @param destLocation Location of the file
	 * @param fileNameToSave Name of data object to be saved. 
	 */
	public void storeFromFile(String fileNameToStore, String destLocation, String fileNameToSave) throws BulkStoreException;
	
} // BulkStoreOperations
