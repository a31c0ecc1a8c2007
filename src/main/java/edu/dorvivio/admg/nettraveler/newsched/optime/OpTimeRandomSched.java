/*
 * Splits the partitions among the sites at random. Each site except the last draws a random share
 * of the buckets still unassigned, and the last site takes whatever remains. Each share is taken
 * from the front of the stable's bucket pool by assignBuckets. It is recorded as a TableEntry,
 * which localExist and localGetPlan later look up by site.
 */
package edu.dorvivio.admg.nettraveler.newsched.optime;

import edu.dorvivio.admg.nettraveler.newsched.AbstractScheduler;
import edu.dorvivio.admg.nettraveler.plan.ExecutionSite;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.sched.SchedulerException;
import edu.dorvivio.admg.nettraveler.type.MIInteger;
import edu.dorvivio.admg.util.hash.TableEntry;

import java.util.Random;

public class OpTimeRandomSched extends AbstractScheduler {
	
	private static final long serialVersionUID = -2092306068655423592L;

	private Random rand=null;

	/**
	 * @param numPartitions the number of partitions to schedule
	 */
	public OpTimeRandomSched(int numPartitions){
		super(  numPartitions);
		rand = new Random();
	}
	/*
	 * (non-Javadoc)
	 * @see edu.dorvivio.admg.nettraveler.newsched.AbstractScheduler#assignBuckets(edu.dorvivio.admg.nettraveler.plan.ExecutionSite, int)
	 */
	protected Plan assignBuckets(ExecutionSite site, int numBuckets) throws SchedulerException {
		// Caps the request at what the stable still holds, so a site never receives more buckets
		// than are left in the pool.
		int bucketSize = numBuckets<stable.bucketsRemains()?numBuckets:stable.bucketsRemains();
		MIInteger []  buckets = new MIInteger[bucketSize];
		
		for (int i=0;i<bucketSize;i++) {
			buckets[i]=stable.removeFirst();
		}
		return setBuckets(site, buckets);
	}
	/*
	 * (non-Javadoc)
	 * @see edu.dorvivio.admg.nettraveler.newsched.AbstractScheduler#localExist(edu.dorvivio.admg.nettraveler.plan.ExecutionSite)
	 */
	protected boolean localExist(ExecutionSite site) {
		return stable.hasEntryForSite(site);
	}
	/*
	 * (non-Javadoc)
	 * @see edu.dorvivio.admg.nettraveler.newsched.AbstractScheduler#localGetPlan(edu.dorvivio.admg.nettraveler.plan.ExecutionSite)
	 */
	protected Plan localGetPlan(ExecutionSite site) {
		return stable.getEntry(site).getPlan();
	}
	/*
	 * (non-Javadoc)
	 * @see edu.dorvivio.admg.nettraveler.newsched.AbstractScheduler#localInit()
	 */
	protected void localInit() throws SchedulerException {
		
	}
	/*
	 * (non-Javadoc)
	 * @see edu.dorvivio.admg.nettraveler.newsched.AbstractScheduler#localSchedule()
	 */
	protected void localSchedule() throws SchedulerException {
		int bucketsRemains = numPartitions;
		int i=0;
		int buckets=0;
		Plan plan=null;
		TableEntry entry=null;
		while (i<(sites.length-1)){
			// nextInt returns 0 to bucketsRemains-1, so at least one bucket is always left for the
			// last site; the bound must be positive, so numPartitions must be at least 1.
			buckets = rand.nextInt(bucketsRemains); 
			if (buckets>0){// a site without buckets gets no plan
				plan= assignBuckets(sites[i], buckets);
				entry=new TableEntry(sites[i],plan);
				stable.addEntry(entry);
				bucketsRemains-=buckets;
			}
			i++;
		}//while
		// Example with 10 partitions and 3 sites: draws of 4 and 0 give site 0 four buckets, skip
		// site 1, and leave 6 here for the last site.
		if (bucketsRemains>0){
			plan= assignBuckets(sites[sites.length-1], bucketsRemains);
			entry=new TableEntry(sites[sites.length-1],plan);
			stable.addEntry(entry);
		}//if
	}
}
