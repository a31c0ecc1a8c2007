package edu.dorvivio.admg.data;

/**
 * Exception thrown by a <code>DataSource</code> when it cannot be opened,
 * used or closed.
 */
public class DataSourceException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Carries only a message; callers in this package pass the cause's toString() text.
	 */
	public DataSourceException(String message) {
		super(message);
	}
}
