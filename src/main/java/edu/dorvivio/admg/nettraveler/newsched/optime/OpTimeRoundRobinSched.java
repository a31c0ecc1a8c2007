/*
 * Deals the partitions out in equal blocks to the sites in array order, each block sized to the
 * rounded-up share per site. Buckets come from the front of the stable's pool through
 * assignBuckets, and each site that receives a block is recorded as a TableEntry that localExist
 * and localGetPlan look up.
 */
package edu.dorvivio.admg.nettraveler.newsched.optime;

import edu.dorvivio.admg.nettraveler.newsched.AbstractScheduler;
import edu.dorvivio.admg.nettraveler.plan.ExecutionSite;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.sched.SchedulerException;
import edu.dorvivio.admg.nettraveler.type.MIInteger;
import edu.dorvivio.admg.util.hash.TableEntry;

public class OpTimeRoundRobinSched extends AbstractScheduler {

	private static final long serialVersionUID = 3058989282551009384L;

	
	/**
	 * @param numPartitions the number of partitions to schedule
	 */
	public OpTimeRoundRobinSched(int numPartitions){
		super(  numPartitions);
	}
	/*
	 * (non-Javadoc)
	 * @see edu.dorvivio.admg.nettraveler.newsched.AbstractScheduler#assignBuckets(edu.dorvivio.admg.nettraveler.plan.ExecutionSite, int)
	 */
	protected Plan assignBuckets(ExecutionSite site, int numBuckets) throws SchedulerException {
		// Clamps the request to the buckets the stable still holds, then removes that many from
		// its front.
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
		int bucketsPerSite=0;
		// Rounding up lets fewer sites cover all partitions: 10 partitions on 4 sites gives 3 per
		// site.
		bucketsPerSite=(new Double(Math.ceil(((double)numPartitions/(double)sites.length)))).intValue();
		int bucketsRemains = numPartitions;
		Plan plan=null;
		TableEntry entry=null;
		// The loop stops once no buckets remain, so trailing sites may get no entry: 9 partitions
		// on 4 sites gives blocks of 3, 3, 3 and nothing for the fourth site.
		for (int i=0;i<sites.length && bucketsRemains>0;i++){
			if (bucketsRemains>=bucketsPerSite)
				plan=assignBuckets(sites[i],bucketsPerSite);
			else plan=assignBuckets(sites[i],bucketsRemains);
			entry=new TableEntry(sites[i],plan);
			stable.addEntry(entry);
			// Subtracts the full block even when fewer were assigned, which can drive the count
			// negative and ends the loop: with 10 on 4, the last site gets 1 and the count drops
			// to -2.
			bucketsRemains-=bucketsPerSite;
		}//for
	}
}
