package edu.dorvivio.admg.data;

import edu.dorvivio.admg.util.DataVerify;

/**
 * This enumerated type identifies the different kinds of data sources
 * supported in the MADMG.
 */
public enum DSType {

	RDBMS ("relational"),
	OODBMS ("object-oriented"),
	ORDBMS ("object-relational");
	
	private String type = null;
	
	private DSType (String type)
	{
		DataVerify.VerifyObjectParam ("type", type);
		this.type = type;
	}
	
	/**
	 * Returns the descriptive label, such as relational, not the constant name.
	 */
	public String toString ()
	{
		return this.type; 
	}
}
