package edu.dorvivio.admg.nettraveler.system;

/**
 * A NetTravelerException that is thrown when no client factory supports a service implementation.
 */
public class ServiceNotSupportedException extends NetTravelerException {
	/**
	 * Fixed serial version; change it only when old serialized instances must stop deserializing.
	 */
	private static final long serialVersionUID = 1L;

	public ServiceNotSupportedException() {
		super();
	}

	public ServiceNotSupportedException(String message) {
		super(message);
	}

	public ServiceNotSupportedException(String message, Throwable cause) {
		super(message, cause);
	}

	public ServiceNotSupportedException(Throwable cause) {
		super(cause);
	}
}
