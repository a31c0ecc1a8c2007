/*
 * Lists the scheduler kinds the factory can be asked for. Each constant carries a display label,
 * checked non-null at construction, which toString returns in place of the constant name.
 */
package edu.dorvivio.admg.nettraveler.newsched;

import edu.dorvivio.admg.util.DataVerify;

import java.io.Serializable;

/**
 * Enumeration to define the type of this scheduler.
 * 
 */

public enum SchedType implements Serializable {

	RoundRobinSched("Round Robin Scheduler"), RandomSched("Random Scheduler"), PerformanceSched(
	    "Performance Scheduler"), RandomPerformanceSched( "Performance-Random Scheduler"), JobFlowSched("Job Flow Scheduler"); 

	private String type = null;


	SchedType(String type) {

		DataVerify.VerifyObjectParam("type", type);
		this.type = type;

		return;
	}


	@Override
	public String toString() {

		return type;

	}

}
