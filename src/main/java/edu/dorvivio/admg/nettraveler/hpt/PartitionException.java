package edu.dorvivio.admg.nettraveler.hpt;

import edu.dorvivio.admg.nettraveler.system.NetTravelerException;

/**
 * A NetTravelerException that is thrown when building, reading or erasing a hash partition table fails.
 */
public class PartitionException extends NetTravelerException {
	/**
	 * Wraps SQL and state failures from the partition builders and readers so callers handle one
	 * exception type.
	 */
	private static final long serialVersionUID = 1L;

	public PartitionException() {
		super();
	}

	public PartitionException(String message) {
		super(message);
	}

	public PartitionException(String message, Throwable cause) {
		super(message, cause);
	}

	public PartitionException(Throwable cause) {
		super(cause);
	}
}
