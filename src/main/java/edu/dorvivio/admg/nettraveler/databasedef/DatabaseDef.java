/*
 * Holds one database connection description as a JAXB-bound bean: host, address, port, driver and
 * URI, login details, transaction settings and a list of table definitions. The XML binder reads
 * and writes the fields directly, while other code uses the getters and setters. The table list is
 * the only member without a setter; it is reached through a lazily created collection.
 */
package edu.dorvivio.admg.nettraveler.databasedef;

import edu.dorvivio.admg.nettraveler.tabledefschema.TableDef;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder lists Java field names, not XML element names, and fixes the order of child elements
 * on output. Renaming a field without updating this list makes JAXB context creation fail.
 */
@XmlType(name = "DatabaseDef", propOrder = {"hostName", 
		"ip",
		"port",
		"connections",
		"dsType",
		"driver",
		"uri",
		"databaseName",
		"userlogin",
		"password",
		"transactionLevel",
		"autocommit",
		"ig",
		"table",})
public class DatabaseDef{

	@XmlElement(name = "HostName")
	protected String hostName;
	
	// This field has no @XmlElement, so its element name is the field name as written, e.g. ip,
	// unlike the capitalised names set elsewhere.
	protected String ip;
	
	// This is a primitive int bound with an Integer element type; when the element is absent on
	// read, the field keeps its default of 0.
	@XmlElement(type = Integer.class)
	protected int port;
	
	protected String connections;
	
	@XmlElement(name = "DSType")
	protected String dsType;
	
	@XmlElement(name = "Driver")
	protected String driver;
	
	@XmlElement(name = "URI")
	protected String uri;
	
	protected String databaseName;
	
	protected String userlogin;
	
	protected String password;
	
	@XmlElement(name = "TransactionLevel", type = Integer.class)
	protected int transactionLevel;
	
	@XmlElement(type = Boolean.class)
	protected boolean autocommit;
	
	@XmlElement(name = "IG")
	protected String ig;
	
	@XmlElement(name = "Table")
	protected List<TableDef> table;
	
	public String getHostName() {
		return hostName;
	}

	public void setHostName(String value) {
		this.hostName = value;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String value) {
		this.ip = value;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int value) {
		this.port = value;
	}

	public String getConnections() {
		return connections;
	}

	public void setConnections(String value) {
		this.connections = value;
	}

	public String getDSType(){
		return dsType;
	}

	public void setDSType(String value){
		this.dsType = value;
	}

	public String getDriver(){
		return driver;
	}

	public void setDriver(String value){
		this.driver = value;
	}

	public String getURI() {
		return uri;
	}

	public void setURI(String value) {
		this.uri = value;
	}

	public String getDatabaseName(){
		return databaseName;
	}

	public void setDatabaseName(String value){
		this.databaseName = value;
	}

	public String getUserlogin() {
		return userlogin;
	}
	
	public void setUserlogin(String value) {
		this.userlogin = value;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String value) {
		this.password = value;
	}

	public int getTransactionLevel(){
		return transactionLevel;
	}

	public void setTransactionLevel(int value){
		this.transactionLevel = value;
	}

	public boolean isAutocommit(){
		return autocommit;
	}

	public void setAutocommit(boolean value){
		this.autocommit = value;
	}

	public String getIG() {
		return ig;
	}

	public void setIG(String value) {
		this.ig = value;
	}

	// Creates the list on first call and returns the live list itself. With no setter, callers add
	// or remove tables through the returned list, and a document without tables still yields an
	// empty list rather than null.
	public List<TableDef> getTable() {
		if (table == null){
			table = new ArrayList<TableDef>();
		}
		return this.table;
	}
}
