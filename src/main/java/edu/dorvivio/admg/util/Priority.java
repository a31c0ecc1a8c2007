package edu.dorvivio.admg.util;

/**
 * Enumeration that represents the priority of the request in the system. It is used
 * locally to set the correspondence of the priority with the value to use it when the
 * request goes to the Request Queue in order to execute it.
 */
public enum Priority {
	
	/**
	 * Low priority.
	 */
	LOW ("low"), 
	
	/**
	 * Low-Medium priority.
	 */
	LOW_MEDIUM ("low-medium"), 
	
	/**
	 * Medium priority.
	 */
	MEDIUM ("medium"), 
	
	/**
	 * Medium-High priority.
	 */
	MEDIUM_HIGH ("medium-high"), 
	
	/**
	 * High priority.
	 */
	HIGH ("high");
	
	/**
	 * Unique serial version id.
	 */
	private static final long serialVersionUID = 752908743547474389L;
	
	/**
	 * The display name of the Priority.
	 */
	private String name = null;
	
	/**
	 * Enumeration constructor. Just sets the display name of
	 * this Priority instance. 
	 * 
	 * @param name	Name associated with the current Priority instance.
	 */
	Priority(String name) {
		this.name = name;
	}
	
	/**
	 * This returns the display name, e.g. "medium-high", not the constant name, so
	 * valueOf(toString()) fails. The declaration order LOW to HIGH sets the ordinal and compareTo
	 * ranking.
	 */
	@Override
	public String toString() {
		return this.name;
	}
}
