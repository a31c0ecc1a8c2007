package edu.dorvivio.admg.nettraveler.newsched.optime;

import edu.dorvivio.admg.nettraveler.newsched.AbstractScheduler;
import edu.dorvivio.admg.nettraveler.plan.ExecutionSite;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.plan.VirtualSite;
import edu.dorvivio.admg.nettraveler.sched.SchedulerException;
import edu.dorvivio.admg.nettraveler.type.MIInteger;
import edu.dorvivio.admg.util.hash.TableEntry;

/**
 * Splits the partition buckets across sites in proportion to their relative virtual values.
 */
public class OpTimePerformanceSched extends AbstractScheduler {
	
	private static final long serialVersionUID = -6129832528850947515L;

	private VirtualSite[] vSites=null;
	
	/**
	 * 
	 * @param numPartitions the number of partitions to schedule
	 */
	public OpTimePerformanceSched(int numPartitions){
		super(  numPartitions);
	}
	/**
	 * @see edu.dorvivio.admg.nettraveler.newsched.AbstractScheduler#localExist(edu.dorvivio.admg.nettraveler.plan.ExecutionSite)
	 */
	protected boolean localExist(ExecutionSite site) {
		return stable.hasEntryForSite(site);
	}
	/**
	 * @see edu.dorvivio.admg.nettraveler.newsched.AbstractScheduler#localGetPlan(edu.dorvivio.admg.nettraveler.plan.ExecutionSite)
	 */
	protected Plan localGetPlan(ExecutionSite site) {
		// Call only after localExist returned true for this site.
		return stable.getEntry(site).getPlan();
	}
	/*
	 * (non-Javadoc)
	 * @see edu.dorvivio.admg.nettraveler.newsched.AbstractScheduler#localInit()
	 */
	protected void localInit() throws SchedulerException {
		
		vSites= new VirtualSite[sites.length] ;
		
		for (int i=0;i<vSites.length;i++) {
			vSites[i]= new VirtualSite( sites[i], sites[i].getService());
		}
	}
	/*
	 * @see edu.dorvivio.admg.nettraveler.newsched.AbstractScheduler#localSchedule()
	 */
	protected void localSchedule() throws SchedulerException {
		Plan     plan =null;
		TableEntry entry=null;
		
		for (int i=0;i<vSites.length;i++){
			// All sites are evaluated in their own pass before any site is compared with the
			// others below.
			vSites[i].evaluatePlans(schedPlan);
		}//for
		
		for (int i=0;i<vSites.length;i++) vSites[i].setVirtualValue(assignVirtualValues(vSites[i]));
		
		
		// realValue is the largest rounded ratio of this site's virtual value to any other site's,
		// with a minimum of 1. Sites with an allocation factor of 0 get 0. Example: virtual values
		// 6, 2, 3 give 3, 1, 2 (6/2=3; 3/2=1.5, which rounds to 2).
		int temp=0;
		for (int i=0;i<vSites.length;i++) {
			if (vSites[i].getAllocationFactor()!=0){
				vSites[i].setRealValue(1); // at least 1, also for a lone site
				for (int j=0;j<vSites.length;j++){
					if((i!=j) && (vSites[j].getVirtualValue()!=0))
					{
						temp = this.getVirtual(vSites[i].getVirtualValue(),vSites[j].getVirtualValue());
						if (vSites[i].getRealValue()<temp)
							vSites[i].setRealValue(temp);
					}
				}
			}else{
				vSites[i].setRealValue(0);
			}
		}//for
		
		int totalValues=0;
		for (int i=0;i<vSites.length;i++) 
			totalValues+=vSites[i].getRealValue();
		
		//makes the grouping of the buckets, we use the realvalue to know
		//the ammount of buckets to allocate
		
		for (int i=0;i<vSites.length;i++){
			if (vSites[i].getRealValue()!=0){
				// Each site asks for realValue times ceil(numPartitions / totalValues). Example:
				// 10 partitions with real values 3, 1, 2 gives a total of 6 and ceil(10/6)=2. The
				// requests are 6, 2 and 4; the cap in assignBuckets turns them into 6, 2 and 2.
				plan= assignBuckets(vSites[i].getSite(), vSites[i].getRealValue()*(new Double(Math.ceil(((new Double(numPartitions)).doubleValue()/(new Double(totalValues)).doubleValue())))).intValue());
				entry=new TableEntry(vSites[i].getSite(), plan);
				stable.addEntry(entry);
			}
		}
	}
	/*
	 * (non-Javadoc)
	 * @see edu.dorvivio.admg.nettraveler.newsched.AbstractScheduler#assignBuckets(edu.dorvivio.admg.nettraveler.plan.ExecutionSite, int)
	 */
	protected Plan assignBuckets(ExecutionSite site,int numBuckets) throws SchedulerException {
		// Never takes more than the table still holds, so a site late in the order may get fewer
		// buckets than requested, or none.
		int bucketSize = numBuckets<stable.bucketsRemains()?numBuckets:stable.bucketsRemains();
		MIInteger []  buckets = new MIInteger[bucketSize];
		
		for (int i=0;i<bucketSize;i++) {
			buckets[i]=stable.removeFirst();
		}
		return setBuckets(site, buckets);
	}
	/**
	 * @param num the performance factor of the node
	 * @param den the performance factor of the adjacent node
	 * @return the relationship of the values (rounded), or 1
	 */
	private int getVirtual(float num,float den){
		// Returns num/den rounded to nearest, with halves going to even. Returns 1 when num is not
		// larger or den is zero. Example: 7 and 2 give 4, while 5 and 2 give 2.
		if (num>den){
			if(den!=0)
				return (new Double(Math.rint(num/den))).intValue();
			else return 1;
		}else return 1;
	}

	/**
	 * @param vSite the virtual site to calculate the new value;
	 * @return the sum of the comparisons with the other sites, at least 1
	 */
	private int assignVirtualValues(VirtualSite vSite){
		// Other sites are matched by info id, so the site itself is skipped. The floor of 1 keeps
		// every virtual value nonzero.
		int virtualValue=0;
		for (int i=0;i<vSites.length;i++){
			if (vSite.getSite().getInfo().getId() != vSites[i].getSite().getInfo().getId())
				virtualValue+=vSite.compareWith(vSites[i]);
		}//for
		if (virtualValue<1) virtualValue=1;
		return virtualValue;
	}

}
