package edu.dorvivio.admg.nettraveler.iterator;

import edu.dorvivio.admg.nettraveler.system.NetTravelerException;

/**
 * A NetTravelerException that is thrown when an iterator fails to open, read, close or clean.
 */
public class IteratorException extends NetTravelerException {
	private static final long serialVersionUID = 1L;

	public IteratorException() {
		super();
	}

	public IteratorException(String message) {
		super(message);
	}

	/**
	 * The cause is kept so the underlying failure and its stack trace stay reachable from this
	 * exception.
	 */
	public IteratorException(String message, Throwable cause) {
		super(message, cause);
	}

	public IteratorException(Throwable cause) {
		super(cause);
	}
}
