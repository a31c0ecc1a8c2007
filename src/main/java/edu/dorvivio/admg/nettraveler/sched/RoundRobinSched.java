/*
 * Deals the numPartitions buckets out to the sites in order during optimization-time scheduling,
 * giving each an equal rounded-up share, while runtime scheduling throws. Each share goes through
 * assignBuckets, which takes buckets from the front of the table's pool and passes them to
 * setBuckets. The plan is stored as a table entry, which localExist and localGetPlan read back.
 */
package edu.dorvivio.admg.nettraveler.sched;

import edu.dorvivio.admg.nettraveler.plan.ExecutionSite;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.type.MIInteger;
import edu.dorvivio.admg.util.hash.TableEntry;

/**
 * This class implements a Round Robin Scheduler
 *
 */
public class RoundRobinSched extends AbstractScheduler {

	/**
	 * Serial version id
	 */
	private static final long serialVersionUID = -3560988908519055477L;

	/**
	 * Default constructor
	 * 
	 * @param numPartitions
	 *            the number of partitions of the data
	 */
	public RoundRobinSched(int numPartitions) {
		super(numPartitions);
	}

	/**
	 * @see edu.dorvivio.admg.nettraveler.sched.AbstractScheduler#localExist(edu.dorvivio.admg.nettraveler.plan.ExecutionSite)
	 */
	@Override
	protected boolean localExist(ExecutionSite site) {
		return stable.hasEntryForSite(site);
	}

	/**
	 * @see edu.dorvivio.admg.nettraveler.sched.AbstractScheduler#localGetPlan(edu.dorvivio.admg.nettraveler.plan.ExecutionSite)
	 */
	@Override
	protected Plan localGetPlan(ExecutionSite site) {
		return stable.getEntry(site).getPlan();
	}

	/**
	 * @see edu.dorvivio.admg.nettraveler.sched.AbstractScheduler#localOTSched()
	 */
	@Override
	protected void localOTSched() throws SchedulerException {
		// The share is partitions divided by sites, rounded up: 10 buckets over 4 sites gives 3,
		// so the sites get 3, 3, 3 and 1.
		int bucketsPerSite = Double.valueOf(
				Math.ceil((double) numPartitions / (double) sites.length))
				.intValue();
		Plan plan = null;
		TableEntry entry = null;
		int bucketsRemains = numPartitions;
		for (int i = 0; i < sites.length && bucketsRemains > 0; i++) {
			if (bucketsRemains >= bucketsPerSite) {
				plan = assignBuckets(sites[i], bucketsPerSite);
			} else {
				plan = assignBuckets(sites[i], Math.max(bucketsRemains, 0));
			}
			entry = new TableEntry(sites[i], plan);
			stable.addEntry(entry);
			// Subtracts the full share even when fewer were given, so bucketsRemains reaches zero
			// or below and the loop ends. With 4 buckets over 3 sites the share is 2, and the
			// third site gets no entry.
			bucketsRemains -= bucketsPerSite;
		}

	}

	/**
	 * @see edu.dorvivio.admg.nettraveler.sched.AbstractScheduler#localRTSched()
	 */
	@Override
	protected void localRTSched() throws SchedulerException {
		throw new SchedulerException("Runtime scheduling still unsupported");

	}

	/**
	 * @see edu.dorvivio.admg.nettraveler.sched.AbstractScheduler#localInit()
	 */
	@Override
	protected void localInit() throws SchedulerException {

	}

	/**
	 * @see edu.dorvivio.admg.nettraveler.sched.AbstractScheduler#assignBuckets(edu.dorvivio.admg.nettraveler.plan.ExecutionSite,
	 *      int)
	 */
	@Override
	protected Plan assignBuckets(ExecutionSite site, int numBuckets)
			throws SchedulerException {
		// Caps the request at the table's remaining buckets, then removes them from the front of
		// its pool.
		int bucketSize = numBuckets < stable.bucketsRemains() ? numBuckets: stable.bucketsRemains();
		MIInteger[] buckets = new MIInteger[bucketSize];
		for (int i = 0; i < bucketSize; i++) {
			buckets[i] = stable.removeFirst();
		}
		return setBuckets(site, buckets);
	}

}
