/*
 * Holds a serializable description of a data source: its host address, product name, version and
 * kind. The constructor rejects null arguments, and readObject repeats the address, name and
 * version checks on data read back from a stream.
 */
package edu.dorvivio.admg.data;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.InetAddress;

/**
 * Describe information of a data source.
 * 
 *
 */
public final class DSInfo implements Serializable
{
	private static final long serialVersionUID = -3844908388258059891L;
	private String hostAddr;
	private DSType type;
	private String name;
	private String version;
	
	public DSInfo (InetAddress hostAddr, String name, String version, DSType type) 
	{
		if (hostAddr == null)
			throw new NullPointerException ("IP address of the data source cannot be null");
		
		if (type == null)
			throw new NullPointerException ("Type of the data source cannot be null");
		
		if (name == null)
			throw new NullPointerException ("Name of the data source cannot be null");
		
		if (version == null)
			throw new NullPointerException ("Version of the data source cannot be null");
		
		this.type = type;
		// Only the textual IP form of the address is kept, so the field holds a String rather than
		// the InetAddress itself.
		this.hostAddr = hostAddr.getHostAddress();
		this.name = name;
		this.version = version;
	}
	
	public String toString ()
	{
		// Builds one line per field, each ending in a newline: address, then name, then version.
		StringBuffer sb = new StringBuffer ();
		
		sb.append ("Address: " + hostAddr+"\n");
		sb.append ("Name: " + name+"\n");
		sb.append ("Version: "+ version+"\n");
		
		return sb.toString ();
	}
	
	public String getHostAddr() {
		return hostAddr;
	}
		
	public String getName () {
		return name;
	}
	
	public String getVersion (){
		return version;
	}
	
	
	private void readObject (ObjectInputStream in) throws IOException, ClassNotFoundException 
	{
		// Default deserialization fills the fields first, so the checks below see the values read
		// from the stream.
		in.defaultReadObject();
		
		if (hostAddr == null)
			throw new InvalidObjectException ("Data source address cannot be null");
		
		if (name == null)
			throw new InvalidObjectException ("Data source name cannot be null");
	
		if (version == null)
			throw new InvalidObjectException ("Version cannot be null");
	     
	}

	public DSType getType() {
		return type;
	}
	
}
