package edu.dorvivio.admg.nettraveler.sched;

import edu.dorvivio.admg.nettraveler.plan.ExecutionSite;
import edu.dorvivio.admg.nettraveler.plan.Plan;

/**
 * Scheduler that assigns plans at runtime based on the flow of the general
 * plans
 * 
 */
public class JobFlowSched extends AbstractScheduler {

	/**
	 * Keep this value fixed. Changing it makes instances serialized under the old value fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 187873118561473719L;

	/**
	 * Create a new JobFlow-based scheduler
	 * 
	 * @param numPartitions
	 *            The number of partitions to allocate
	 */
	public JobFlowSched(int numPartitions) {
		// The partition count goes to the base class unchanged and is not checked here.
		super(numPartitions);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.dorvivio.admg.nettraveler.sched.AbstractScheduler#localExist(edu.dorvivio
	 * .admg.nettraveler.plan.ExecutionSite)
	 */
	protected boolean localExist(ExecutionSite site) {
		// TODO implement this
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.dorvivio.admg.nettraveler.sched.AbstractScheduler#localGetPlan(edu.dorvivio
	 * .admg.nettraveler.plan.ExecutionSite)
	 */
	protected Plan localGetPlan(ExecutionSite site) {
		// TODO implement this
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.dorvivio.admg.nettraveler.sched.AbstractScheduler#localOTSched()
	 */
	protected void localOTSched() throws SchedulerException {
		// Every call to this mode fails with a SchedulerException, so callers must not select it
		// for this scheduler. The other modes return normally instead of throwing.
		throw new SchedulerException(
				"Operation mode not supported on the underlying scheduler");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.dorvivio.admg.nettraveler.sched.AbstractScheduler#localInit()
	 */
	protected void localInit() throws SchedulerException {
		// TODO implement this

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.dorvivio.admg.nettraveler.sched.AbstractScheduler#assignBuckets(edu.dorvivio.admg.nettraveler.plan.ExecutionSite,
	 *      int)
	 */
	protected Plan assignBuckets(ExecutionSite site, int numBuckets)
			throws SchedulerException {
		// TODO implement this

		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.dorvivio.admg.nettraveler.sched.AbstractScheduler#localRTSched()
	 */
	protected void localRTSched() throws SchedulerException {
		// TODO implement this
	}
}
