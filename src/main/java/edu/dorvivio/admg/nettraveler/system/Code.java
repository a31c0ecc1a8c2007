package edu.dorvivio.admg.nettraveler.system;

/**
 * The Enum Code.<br>
 * It represent the complete set of result codes.
 */
public enum Code {
	
	/** Error executing the operation. */
	ERROR,
	
	/** Operation executed ok. */
	OK,
	
	/** Query rerouted to another NetTraveler service. */
	REROUTED,
	
	/** Messaged processed completely. */
	DONE,
	
	/** max number of connections reached. */
	FULL;
}
