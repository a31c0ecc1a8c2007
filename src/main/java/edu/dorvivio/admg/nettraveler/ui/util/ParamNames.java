package edu.dorvivio.admg.nettraveler.ui.util;

/**
 * <p>
 * This Enum specifies the valid Param names to use for relevant objects in the
 * GUI.
 * </p>
 * 
 */
public enum ParamNames {

	IP("ip"),
	PORT("port"),
	DBNAME("dbname"),
	DBTYPE("dbtype"),
	USER("user"),
	PASSWORD("password"),
	QSB("qsb"),
	QUERY("query"),
	QUERY_RESULTS("query_results");
	
	private String name = null;
	
	/**
	 * This is the constructor for the ParamNames Enum type.
	 * @param name
	 */
	ParamNames(String name) {
		this.name = name;
	}

	/**
	 * This returns the name String of the ParamNames var type.
	 * @return
	 */
	public String toString() {
		// Param names are matched against this value, so QUERY is looked up as "query", not by the
		// constant name.
		return name;
	}
	
}
