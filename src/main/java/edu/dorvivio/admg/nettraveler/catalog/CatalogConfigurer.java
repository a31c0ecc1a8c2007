package edu.dorvivio.admg.nettraveler.catalog;

import edu.dorvivio.admg.data.DBDriver;
import edu.dorvivio.admg.nettraveler.ui.util.Param;
import edu.dorvivio.admg.nettraveler.ui.util.ParamNames;
import edu.dorvivio.admg.nettraveler.ui.util.PropNames;

import java.util.Iterator;
import java.util.List;

/**
 * Class that configures the Relational Catalog. It takes the 
 * parameters given by the user, falls back to defaults for the missing ones,
 * and sets the database driver and connection string.
 * 
 */
public class CatalogConfigurer {
	
	private static String IP_DEFAULT = "127.0.0.1";
	private static String PORT_DEFAULT = "5432"; // Has to be a String!
	private static String DB_DEFAULT= "nt_meta";
	private static String DB_TYPE = "postgresql";
	private static String USER_DEFAULT = "nt_user";
	private static String PASS_DEFAULT = "<db-password>";
	
	/**
	 * The pool raises any size below 3 to 3, so this is also the smallest effective size.
	 */
	private static String CONN_DEFAULT = "3";
	/**
	 * Passed as text; 8 is Connection.TRANSACTION_SERIALIZABLE.
	 */
	private static String TRAN_DEFAULT = "8";
	private static String AUTO_DEFAULT = "true";

	/**
	 * Sets the system properties with the configuration given by the user.
	* @return always true.
	 */
	public static boolean configureProp(List<Param> params) {
		
		// IP Param
		String ip = getValue(ParamNames.IP.toString(),params); 
		if(ip == null){
			ip = IP_DEFAULT;
		}
		
		// PORT Param
		String port = getValue(ParamNames.PORT.toString(),params); 
		if(port == null){
			port = PORT_DEFAULT;
		} 
		
		// DBTYPE Param
		String dbType = getValue(ParamNames.DBTYPE.toString(),params); 
		if(dbType == null){
			dbType = DB_TYPE;
		} 
		
		// DBNAME Param
		String dbName = getValue(ParamNames.DBNAME.toString(),params); 
		if(dbName == null){
			dbName = DB_DEFAULT;
		}
		
		// USER Param
		String user = getValue(ParamNames.USER.toString(),params); 
		if(user == null){
			user = USER_DEFAULT;
		}
		
		// PASSWORD Param
		String password = getValue(ParamNames.PASSWORD.toString(),params); 
		if(password == null){
			password = PASS_DEFAULT;
		}
		
		String driver = null;
		
		StringBuffer temp = new StringBuffer();
		temp.append("jdbc:");
		
		// Only "MySQL" in any case selects the MySQL driver. Any other type, including the
		// default, uses PostgreSQL.
		if(dbType.equalsIgnoreCase("MySQL")){
			// If dbtype = MySQL then set driver
			driver = DBDriver.MYSQL.toString();
			temp.append("mysql://");
		} else {
			// Otherwise use the PostgreSQL driver
			driver = DBDriver.POSTGRESQL.toString();
			temp.append("postgresql://");
		}
		
		temp.append(ip);
		temp.append(":");
		temp.append(port);
		temp.append("/");
		temp.append(dbName);
		
		String url = temp.toString();
		
		// System properties are JVM-wide, so a later call overwrites them. Connections,
		// transaction and autocommit always take the defaults, not user parameters.
		System.setProperty(PropNames.DRIVER.toString(), driver);
		System.setProperty(PropNames.URI.toString(), url);
		System.setProperty(PropNames.USER.toString(), user);
		System.setProperty(PropNames.PASSWORD.toString(), password);
		System.setProperty(PropNames.CONNECTIONS.toString(), CONN_DEFAULT);
		System.setProperty(PropNames.TRANSACTION.toString(), TRAN_DEFAULT);
		System.setProperty(PropNames.AUTOCOMMIT.toString(), AUTO_DEFAULT);
	
		return true;
	}

	/**
	 * Auxiliary method that finds and returns the value of an specified parameter.
	 * 
	 * @param name the name of the parameter to look for
	 * @param param the list of parameters
	 * @return the value of the parameter, or null if it is not in the list
	 */
	public static String getValue(String name, List<Param> param) {		
		Iterator iterator = param.iterator();
		
		while(iterator.hasNext()){
			Param p = (Param) iterator.next();
			// Names match case-sensitively and the first match wins.
			if (p.getName().equals(name)) return p.getValue().toString();
		}
		return null;
	}
	
}
