package edu.dorvivio.admg.nettraveler.newsched;

import edu.dorvivio.admg.util.DataVerify;

import java.io.Serializable;

/**
 * Enumeration to define the scheduling mode of this scheduler: OpTime or
 * Runtime.
 * 
 */

public enum SchedMode implements Serializable {

	RunTime("Runtime Scheduling"), OpTime("Optimization Time Scheduling");

	private String mode = null;

	SchedMode(String mode) {

		DataVerify.VerifyObjectParam("Mode", mode);
		this.mode = mode;
		return;
	}

	/**
	 * Returns the descriptive label, so use name(), not toString(), with valueOf.
	 */
	@Override
	public String toString() {

		return mode;
	}

}
