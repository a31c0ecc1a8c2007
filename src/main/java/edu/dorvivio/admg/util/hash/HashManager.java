/*
 * Declares a serializable class with a fixed serial version and no other members.
 */
package edu.dorvivio.admg.util.hash;

import java.io.Serializable;

public class HashManager implements Serializable {

	private static final long serialVersionUID = 4972893864041942583L;
	
}
