package alma.ACS;

/**
 * Stand-in for the component framework's component states, which no registry serves: only the
 * states that the example and the tests use.
 */
public enum ComponentStates {
	NEW,
	OPERATIONAL
}
