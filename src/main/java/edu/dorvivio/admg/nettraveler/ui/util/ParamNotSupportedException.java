package edu.dorvivio.admg.nettraveler.ui.util;

/**
 * <p>
 * This exception is throw if a parameter is not supported by a class
 * when adding a Parameter.
 * </p>
 * 
 */
public class ParamNotSupportedException extends Exception {

	/**
	 * Eclipse generated serial version UID.
	 */
	private static final long serialVersionUID = -3806366439838531265L;

	/**
	 * Checked exception, so every caller of Action.addParam must catch or declare it, as
	 * QueryPanel.getAction declares it.
	 */
	public ParamNotSupportedException() {
		super();
	}

	/**
	 * @param message
	 */
	public ParamNotSupportedException(String message) {
		super(message);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public ParamNotSupportedException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause
	 */
	public ParamNotSupportedException(Throwable cause) {
		super(cause);
	}

}
