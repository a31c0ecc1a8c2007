package edu.dorvivio.admg.nettraveler.sched;

import edu.dorvivio.admg.util.DataVerify;

import java.io.Serializable;

/**
 * This enumeration lists the different types of scheduling.
 * 
 */
public enum SchedMode implements Serializable {
	RunTime("Runtime Scheduling"), 
	OpTime("Optimization Time Scheduling");
	
	private String mode = null;
	
	/**
	 * Constructs a new SchedMode
	 * @param mode The description of the mode
	 */
	private SchedMode(String mode){
		DataVerify.VerifyObjectParam("Mode", mode);
		this.mode = mode;
	}
	/**
	 * Returns this instance in String format
	 * @return The mode in String format
	 */
	@Override
	public String toString(){
		// Returns the description, not the constant name, so SchedMode.valueOf(toString()) fails;
		// use name() to round-trip.
		return mode;
	}
}
