package edu.dorvivio.admg.nettraveler.schema;

import edu.dorvivio.admg.nettraveler.system.NetTravelerException;

public class MethodInvocationException extends NetTravelerException {

	// The serial version UID for this class
	private static final long serialVersionUID = 8922327568255702617L;

	/**
	 * Empty Constructor
	 */
	public MethodInvocationException() {
		super();
	}

	/**
	 * Constructor
	 * msg - The informative error message
	 */
	public MethodInvocationException(String msg) {
		super(msg);
	}
}
