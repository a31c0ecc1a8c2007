package edu.dorvivio.admg.nettraveler.schema;

import edu.dorvivio.admg.nettraveler.system.NetTravelerException;

public class FunctionValueException extends NetTravelerException {

	// The serial version UID for this class
	private static final long serialVersionUID = 672927654038976143L;

	public FunctionValueException() {
		super();
	}


	/**
	 * Constructor
	 * msg - The error message to be
	 * included in the exception.
	 */
	public FunctionValueException(String msg) {
		super(msg);
	}

	public FunctionValueException(String msg, Throwable throwable) {
		super(msg, throwable);
	}

	public FunctionValueException(Throwable throwable) {
		super(throwable);
	}
}
