package edu.dorvivio.admg.nettraveler.system;

import java.io.ObjectStreamException;

/**
 * The service implementation enumeration (libraries).
 * 
 *
 */
public enum ServiceImpl {
	
	/** Apache implementation. */
	AXIS_1_4;
	
	/**
	 * Read resolve for {@link Serializable}-ing.
	 * 
	 * @return the single {@link ServiceImpl}
	 * 
	 * @throws ObjectStreamException 
	 */
	private Object readResolve() throws ObjectStreamException {
		// values()[ordinal()] is this same constant, so resolving always returns the single shared
		// instance.
		return values()[ordinal()];
	}
}
