package edu.dorvivio.admg.data;

/**
 * Used to indicate the drivers supported by MADMG.
 *
 */


public enum DBDriver {
	
	MYSQL ("com.mysql.jdbc.Driver"),
	POSTGRESQL ("org.postgresql.Driver");
	
	private String driver = null;
	
	private DBDriver (String name)
	{
		this.driver = name;
	}
	
	/**
	 * Returns the JDBC driver class name rather than the constant name.
	 */
	public String toString ()
	{
		return this.driver;
	}

}
