package edu.dorvivio.admg.nettraveler.predicate;

/**
 *  LogExpType class describes different logical expression types.
 */

public enum LogExpType {
	AND("and"),
	OR("or"),
	NOT("not");
	
	private String type = null;
	
	LogExpType (String type) {
	    this.type = type;
	}

	/**
	 * Returns the lower-case keyword, so AND prints as "and" and not as the constant name.
	 */
	public String toString() {
	    return this.type;
  }
}
