package edu.dorvivio.admg.sqlparser;

/**
 * Thrown when a SQL statement cannot be read or parsed.
 */
public class ParserException extends Exception {

	/**
	 * Fixed serialization version; change it if the serialized form of this class changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Create an exception.
	 * 
	 * @param message
	 *            the detail message.
	 */
	public ParserException(String message) {
		super(message);
	}

	/**
	 * Create an exception.
	 * 
	 * @param message
	 *            the detail message.
	 * @param cause
	 *            the cause.
	 */
	public ParserException(String message, Throwable cause) {
		super(message, cause);
	}
}
