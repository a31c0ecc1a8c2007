package edu.dorvivio.admg.nettraveler.system;

import java.io.ObjectStreamException;

/**
 * The Enum ServiceType.
 * 
 *
 */
public enum ServiceType {
	
	/** The QSB. */
	QSB,
	
	/** The IG. */
	IG,
	
	/** The DSS. */
	DSS;
	
	/**
	 * Read resolve for serialization.
	 * 
	 * @return the single {@link ServiceType}
	 * 
	 * @throws ObjectStreamException 
	 */
	private Object readResolve() throws ObjectStreamException {
		// values()[ordinal()] is this constant itself, so resolving never yields a second
		// instance.
		return values()[ordinal()];
	}
}
