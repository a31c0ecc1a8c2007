package edu.dorvivio.admg.nettraveler.system;

/**
 * Exception thrown by the NetTraveler package when something goes wrong
 * in a general scope.
 * 
 *
 */
public class NetTravelerException extends Exception {

	/** The serial ID. */
	private static final long serialVersionUID = 7128396975494449241L;

	/**
	 * Instantiates a new NetTraveler exception. 
	 */
	public NetTravelerException() {
		super();
	}

	/**
	 * Instantiates a new NetTraveler exception.
	 * 
	 * @param message the message to provide.
	 */
	public NetTravelerException(String message) {
		super(message);
	}

	/**
	 * Instantiates a new NetTraveler exception.
	 * 
	 * @param message the message to provide.
	 * @param cause the root cause for the exception.
	 */
	public NetTravelerException(String message, Throwable cause) {
		// Keeps the cause so the original stack trace is chained; use this form when wrapping
		// another exception.
		super(message, cause);
	}

	/**
	 * Instantiates a new NetTraveler exception.
	 * 
	 * @param cause the root cause for the exception.
	 */
	public NetTravelerException(Throwable cause) {
		// The message becomes cause.toString(), or null when cause is null.
		super(cause);
	}
}
