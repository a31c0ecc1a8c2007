package edu.dorvivio.admg.nettraveler.schema;

/**
 * Exception thrown whenever a tuple can't be instantiated in the
 * Tuple class.
 */
public class TupleInstantiationException extends Exception {

	/**
	 * Fixed serialization id; changing it stops deserializing instances written with the old id.
	 */
	private static final long serialVersionUID = -236635097895236142L;

	/**
	 * Constructor.
	 */
	public TupleInstantiationException() {}

	/**
	 * Constructor.
	 *
	 * @param message error message.
	 */
	public TupleInstantiationException(String message) {
		super(message);
	}
}
