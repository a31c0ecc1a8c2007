package edu.dorvivio.admg.nettraveler.sched;

import edu.dorvivio.admg.util.DataVerify;

import java.io.Serializable;

/**
 * This enumeration lists the different programmed strategies for Scheduling in Wide Area Networks
 * 
 */
public enum SchedType implements Serializable{
	/**
	 * Every constant here needs a case in SchedulerFactory.getInstance, or requesting it throws
	 * SchedulerException.
	 */
	RoundRobinSched("Round Robin Scheduler"), 
	RandomSched("Random Scheduler"), 
	PerformanceSched("Performance Scheduler"),
	RandomPerformanceSched("Performance-Random Scheduler"),
	JobFlowSched("Job Flow Scheduler");
	
	private String type = null;
	
	/**
	 * Constructs a new SchedType
	 * @param type The description of the type
	 */
	private SchedType(String type){
		DataVerify.VerifyObjectParam("type", type);
		this.type = type;
	}
	/**
	 * Returns this instance in String format
	 * @return The type in String format
	 */
	@Override
	public String toString(){
		// Returns the description, such as "Round Robin Scheduler"; valueOf expects name(), so
		// this text cannot be parsed back.
		return type;
	}
}
