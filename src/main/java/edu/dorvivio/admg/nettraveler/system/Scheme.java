package edu.dorvivio.admg.nettraveler.system;

import java.io.ObjectStreamException;

/**
 * The scheme used by a service.
 * 
 *
 */
public enum Scheme {
	
	/** The NT scheme. */
	NT,
	
	/** The NONT scheme. */
	NONT;
	
	/**
	 * Read resolve for {@link Serializable}-ing.
	 * 
	 * @return the single {@link Scheme}
	 * 
	 * @throws ObjectStreamException 
	 */
	Object readResolve() throws ObjectStreamException {
		// values()[ordinal()] is this constant itself, so resolving never yields a second
		// instance.
		return values()[ordinal()];
	}
}
