/*
 * Extends AbstractScheduler with a constructor that forwards the partition count and hooks that
 * return immediately: assignBuckets and localGetPlan give null, localExist gives false, and
 * localInit and localSchedule change no state.
 */
package edu.dorvivio.admg.nettraveler.newsched.runtime;

import edu.dorvivio.admg.nettraveler.newsched.AbstractScheduler;
import edu.dorvivio.admg.nettraveler.plan.ExecutionSite;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.sched.SchedulerException;

public class RunTimeRandomSched extends AbstractScheduler {
	private static final long serialVersionUID = 864002211169209861L;

	public RunTimeRandomSched(final int numPartitions) {
		super(numPartitions);
	}

	@Override
	protected Plan assignBuckets(ExecutionSite execSite, int numBuckets)
			throws SchedulerException {
		// Callers get null in place of a Plan for every site and bucket count.
		return null;
	}

	@Override
	protected boolean localExist(ExecutionSite execSite) {
		return false;
	}

	@Override
	protected Plan localGetPlan(ExecutionSite execSite) {
		return null;
	}

	@Override
	protected void localInit() throws SchedulerException {
		
	}

	@Override
	protected void localSchedule() throws SchedulerException {
		
	}
	
}
