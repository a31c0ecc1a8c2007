/*
 * Serializable record pairing an execution plan with a bucket count and a cardinality. The plan is
 * checked to be non-null both in the constructor and in its setter, while the two numbers are
 * stored unchecked. Cardinality is not set by the constructor, so it reads 0 until setCardinality
 * is called.
 */
package edu.dorvivio.admg.nettraveler.monitor;

import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.util.DataVerify;

import java.io.Serializable;

public class WorkLoad  implements Serializable {

	
	/**
	 * Fixed serial version so serialized instances stay compatible while the field layout is
	 * unchanged.
	 */
	private static final long serialVersionUID = 9125627539414829415L;
	
	private Plan assignedPlan = null;
	
	private int numBuckets;
	
	private int cardinality;
	

	/**
	 * Only the plan is verified; numBuckets may be zero or negative.
	 */
	public WorkLoad(Plan plan, int numBuckets){
		DataVerify.VerifyObjectParam("plan", plan);
		
		this.numBuckets=numBuckets;
		
		assignedPlan = plan;
	
	}

	
	/**
	 * @return the assignedPlan
	 */
	public Plan getAssignedPlan() {
		return assignedPlan;
	}
	
	/**
	 * @param assignedPlan the assignedPlan to set
	 */
	public void setAssignedPlan(Plan assignedPlan) {
		DataVerify.VerifyObjectParam("plan", assignedPlan);
		this.assignedPlan = assignedPlan;
	}


	public int getCardinality() {
		return cardinality;
	}


	public void setCardinality(int cardinality) {
		this.cardinality = cardinality;
	}


	public int getNumBuckets() {
		return numBuckets;
	}


	public void setNumBuckets(int numBuckets) {
		this.numBuckets = numBuckets;
	}
}
