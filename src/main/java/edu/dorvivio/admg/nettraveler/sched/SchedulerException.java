package edu.dorvivio.admg.nettraveler.sched;

import edu.dorvivio.admg.nettraveler.system.NetTravelerException;

/**
 * A NetTravelerException that is thrown when a schedule could not be built.
 */
public class SchedulerException extends NetTravelerException {
	/**
	 * Thrown by these schedulers when runtime scheduling is requested. Every constructor defers
	 * straight to NetTravelerException.
	 */
	private static final long serialVersionUID = 1L;

	public SchedulerException() {
		super();
	}

	public SchedulerException(String message) {
		super(message);
	}

	public SchedulerException(String message, Throwable cause) {
		super(message, cause);
	}

	public SchedulerException(Throwable cause) {
		super(cause);
	}
}
