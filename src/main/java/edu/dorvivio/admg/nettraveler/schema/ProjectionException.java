package edu.dorvivio.admg.nettraveler.schema;

import edu.dorvivio.admg.nettraveler.system.NetTravelerException;

/**
 * A NetTravelerException that is thrown when a projection cannot be computed.
 */
public class ProjectionException extends NetTravelerException {
	private static final long serialVersionUID = 1L;

	/**
	 * Each constructor only forwards its arguments to the matching NetTravelerException
	 * constructor and adds no state of its own.
	 */
	public ProjectionException() {
		super();
	}

	public ProjectionException(String message) {
		super(message);
	}

	public ProjectionException(String message, Throwable cause) {
		super(message, cause);
	}

	public ProjectionException(Throwable cause) {
		super(cause);
	}
}
