package edu.dorvivio.admg.nettraveler.schema;

import edu.dorvivio.admg.nettraveler.system.NetTravelerException;

public class MethodInitializeException extends NetTravelerException {

	// The serial version UID for this class
	private static final long serialVersionUID = -8486053260413575933L;

	public MethodInitializeException() {
		super();
	}

	/**
	 * Constructor
	 *
	 * msg - An informative message to be
	 * included with the exception.
 	 */
	public MethodInitializeException(String msg) {
		super(msg);
	}
}
