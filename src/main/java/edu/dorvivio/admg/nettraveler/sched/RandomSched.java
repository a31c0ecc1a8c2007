/*
 * Splits the numPartitions buckets held in the inherited table among the sites at random during
 * optimization-time scheduling, while runtime scheduling throws. Each drawn count goes through
 * assignBuckets, which pulls that many buckets off the front of the table's pool and passes them
 * to setBuckets. The resulting plan is stored as a table entry, which localExist and localGetPlan
 * read back.
 */
package edu.dorvivio.admg.nettraveler.sched;

import edu.dorvivio.admg.nettraveler.plan.ExecutionSite;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.type.MIInteger;
import edu.dorvivio.admg.util.hash.TableEntry;

import java.util.Random;

/**
 * This class implements a RandomSched scheduler
 *
 */
public class RandomSched extends AbstractScheduler {

	/**
	 * Serial version id
	 */
	private static final long serialVersionUID = 6426086959265342501L;

	private Random rand = null;
	/**
	 * Default constructor
	 * 
	 * @param numPartitions
	 *            the number of partitions of the data
	 */
	public RandomSched(int numPartitions) {
		super(numPartitions);
		// Created without an explicit seed, so the split is not repeatable between runs.
		rand = new Random();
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
		int bucketsRemains = numPartitions;
		Plan plan = null;
		TableEntry entry = null;
		for (int i = 0; i < sites.length - 1; i++) {
			// nextInt gives 0 to bucketsRemains-1, so bucketsRemains stays at least 1 and the last
			// site always gets a share. A numPartitions of zero makes nextInt throw. Example with
			// 10 buckets and 3 sites: draws of 4 and 0 give site 0 four buckets, skip site 1 and
			// leave 6 for the last.
			int buckets = rand.nextInt(bucketsRemains);
			if (buckets == 0) continue; // a site without buckets gets no plan
			plan = assignBuckets(sites[i], buckets);
			entry = new TableEntry(sites[i], plan);
			stable.addEntry(entry);
			bucketsRemains -= buckets;
		}
		// the last site receives whatever buckets are left
		if(bucketsRemains > 0){
			plan = assignBuckets(sites[sites.length-1], bucketsRemains);
			entry = new TableEntry(sites[sites.length-1], plan);
			stable.addEntry(entry);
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
		// Caps the request at what the table still holds, then takes that many buckets from the
		// front of its pool in order.
		int bucketSize = numBuckets < stable.bucketsRemains() ? numBuckets : stable.bucketsRemains();
		MIInteger[] buckets = new MIInteger[bucketSize];
		for (int i = 0; i < bucketSize; i++) {
			buckets[i] = stable.removeFirst();
		}
		return setBuckets(site, buckets);
	}

}
