package alma.ACS;

/**
 * Stand-in for the component framework's base component interface, which no registry serves:
 * only the two attributes that the bulk data store reads.
 */
public interface ACSComponentOperations {

	public String name();

	public ComponentStates componentState();
}
