package edu.dorvivio.admg.nettraveler.ui.util;

/**
 * <p>
 * This class represent the valid names that the properties are loaded under and
 * are programatically accessible.
 * </p>
 * 
 */
public enum PropNames {

	DRIVER ("ds.driver"), 
	URI("ds.uri"),
	USER("ds.login"),
	PASSWORD("ds.password"),
	CONNECTIONS("ds.connections"),
	TRANSACTION("ds.transaction"),
	AUTOCOMMIT("ds.autocommit");
	
	private String propName = null;
	
	/**
	 * This the constructor for this Enumeration class.
	 * @param name
	 */
	PropNames(String name) {
		propName = name;
	}

	/**
	 * This method returns the propName associated with the Enumeration entry.
	 * @return
	 */
	public String toString() {
		// Returns the dotted property key, for example DRIVER gives "ds.driver", instead of the
		// constant name Enum.toString would give.
		return propName;
	}
	
}
