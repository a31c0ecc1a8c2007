package edu.dorvivio.admg.nettraveler.ui.util;

/**
 * An immutable named value carried by an <code>Action</code>.
 */
public class Param {

	/** The name of the parameter. */
	private final String name;

	/** The value of the parameter. */
	private final Object value;

	/**
	 * Creates a parameter.
	 * 
	 * @param name	The name of the parameter
	 * @param value	The value of the parameter
	 */
	public Param(String name, Object value) {
		// Keeps the references as given; neither is checked for null, and a mutable value can
		// still change afterwards.
		this.name = name;
		this.value = value;
	}

	/**
	 * @return the name of the parameter
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the value of the parameter
	 */
	public Object getValue() {
		return value;
	}
}
