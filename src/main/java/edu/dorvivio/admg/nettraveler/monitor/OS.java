package edu.dorvivio.admg.nettraveler.monitor;

import java.io.ObjectStreamException;

/**
 * Objeto que representa los sistemas operacionales que asistidos por el simulador. 
 * 
 *
 */
public enum OS 
{
	/**
	 * These names are compared with the os.name system property in SystemMonitor, so each must
	 * match that property's text exactly.
	 */
	Linux("Linux"),
	
	Windows("Windows");
	
	private String osName = null;
	
	/**
	 * Construye un objetos que representa el sistema operacional de la maquina ejecutando el sistema. 
	 * 
	 * @param value
	 */
	private OS(String value)
	{
		osName = value;
	}
	
	@Override
	public String toString() {
		return osName;
	}

	 /**
	  * Maps a deserialized value back to the constant with the same ordinal.
	  */
	 Object readResolve() throws ObjectStreamException
	{
	        return values()[ordinal()];
	}
}
