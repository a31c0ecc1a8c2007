package edu.dorvivio.admg.nettraveler.sched;

import edu.dorvivio.admg.nettraveler.plan.ExecutionSite;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.plan.VirtualSite;
import edu.dorvivio.admg.nettraveler.type.MIInteger;
import edu.dorvivio.admg.util.hash.TableEntry;

/**
 * Scheduling algorithm for scheduling an expression to a set of ExecutionSite.
 * Uses the performance information of the sites to allocate the plans in a
 * balanced way.
 * 
 */
public class PerformanceSched extends AbstractScheduler {

    /**
     * Serialization id of the scheduler
     */
    private static final long serialVersionUID = 7636614333304697586L;

    /**
     * One VirtualSite per entry of sites, in the same order. The array is built in localInit, so
     * localOTSched needs localInit to have run first.
     */
    private VirtualSite[] vSites = null;

    /**
     * Create a new performance scheduler
     * 
     * @param numPartitions
     *            The number of partitions to allocate
     */
    public PerformanceSched(int numPartitions) {
        super(numPartitions);
    }

    /*
     * (non-Javadoc)
     * 
     * @see edu.dorvivio.admg.nettraveler.sched.AbstractScheduler#localExist(edu.dorvivio
     * .admg.nettraveler.plan.ExecutionSite)
     */
    protected boolean localExist(ExecutionSite site) {
        // Only sites that ended up with a non-zero real value get a table entry.
        return this.stable.hasEntryForSite(site);
    }

    /*
     * (non-Javadoc)
     * 
     * @see edu.dorvivio.admg.nettraveler.sched.AbstractScheduler#localGetPlan(edu.dorvivio
     * .admg.nettraveler.plan.ExecutionSite)
     */
    protected Plan localGetPlan(ExecutionSite site) {
        return this.stable.getEntry(site).getPlan();
    }

    /*
     * (non-Javadoc)
     * 
     * @see edu.dorvivio.admg.nettraveler.sched.AbstractScheduler#localOTSched()
     */
    protected void localOTSched() throws SchedulerException {
        Plan plan = null;
        TableEntry entry = null;

        // 1st) Evaluate plans to schedule in all servers
        for (int i = 0; i < this.vSites.length; i++) {
            this.vSites[i].evaluatePlans(this.schedPlan);

        }

        // 2nd) Assign virtual values
        for (int i = 0; i < this.vSites.length; i++) {
            this.vSites[i].setVirtualValue(assignVirtualValues(this.vSites[i]));

        }

        // 3rd) Determine real values
        int temp = 0;
        for (int i = 0; i < this.vSites.length; i++) {
            // A site with a zero allocation factor gets real value 0, so it receives no buckets
            // and no table entry.
            if (this.vSites[i].getAllocationFactor() != 0) {
                this.vSites[i].setRealValue(1); // at least 1, also for a lone site
                for (int j = 0; j < this.vSites.length; j++) {
                    if (i != j && this.vSites[j].getVirtualValue() != 0) {
                        // The real value is the largest rounded ratio of this site's virtual value
                        // over any other non-zero virtual value, and never less than 1. Virtual
                        // values 6, 2 and 3 give the first site max(rint(6/2), rint(6/3)) = 3.
                        temp = this.getVirtual(this.vSites[i].getVirtualValue(),
                                this.vSites[j].getVirtualValue());
                        if (this.vSites[i].getRealValue() < temp) {
                            this.vSites[i].setRealValue(temp);
                        }
                    }
                }
            } else
                this.vSites[i].setRealValue(0);
        }

        // 4th) Assign number of buckets to each site depending on the real
        // values
        int totalValues = 0;
        // If every real value is 0, the share below is never computed and no entries are added.
        for (int i = 0; i < this.vSites.length; i++) {
            totalValues += vSites[i].getRealValue();
        }
        for (int i = 0; i < this.vSites.length; i++) {
            if (this.vSites[i].getRealValue() != 0) {
                // Each site asks for realValue * ceil(numPartitions / totalValues). With 10
                // partitions and real values 3, 1, 1 the factor is ceil(10/5) = 2, so the requests
                // are 6, 2 and 2. The ceiling can make the requests add up to more than
                // numPartitions. assignBuckets caps each request at what is left, so later sites
                // may get fewer buckets.
                plan = this.assignBuckets(
                        this.vSites[i].getSite(),
                        this.vSites[i].getRealValue()
                                * new Double(Math.ceil(new Double(
                                        this.numPartitions).doubleValue()
                                        / new Double(totalValues).doubleValue()))
                                        .intValue());
                entry = new TableEntry(this.vSites[i].getSite(), plan);
                this.stable.addEntry(entry);

            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see edu.dorvivio.admg.nettraveler.sched.AbstractScheduler#localRTSched()
     */
    protected void localRTSched() throws SchedulerException {
        throw new SchedulerException("Runtime scheduling still unsupported");
    }

    /*
     * (non-Javadoc)
     * 
     * @see edu.dorvivio.admg.nettraveler.sched.AbstractScheduler#localInit()
     */
    protected void localInit() throws SchedulerException {
        this.vSites = new VirtualSite[this.sites.length];
        for (int i = 0; i < this.vSites.length; i++) {
            this.vSites[i] = new VirtualSite(this.sites[i],
                    sites[i].getService());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see edu.dorvivio.admg.nettraveler.sched.AbstractScheduler#assignBuckets(edu.dorvivio.admg.nettraveler.plan.ExecutionSite,
     *      int)
     */
    protected Plan assignBuckets(ExecutionSite site, int numBuckets)
            throws SchedulerException {
        // Never take more buckets than the table still holds. When none are left, the site gets an
        // empty bucket array.
        int bucketSize = numBuckets < this.stable.bucketsRemains() ? numBuckets
                : this.stable.bucketsRemains();
        MIInteger[] buckets = new MIInteger[bucketSize];
        for (int i = 0; i < bucketSize; i++) {
            // Buckets are taken from the front of the table, so earlier sites get the lower
            // positions.
            buckets[i] = this.stable.removeFirst();
        }

        return this.setBuckets(site, buckets);
    }

    /**
     * Determine the virtual values from one server compared to the rest
     * 
     * @param vSite
     *            VirtualSite to compare
     * @return Sum of the comparisons of vSite with the other sites, at least 1
     */
    private int assignVirtualValues(VirtualSite vSite) {
        int virtualValue = 0;
        for (int i = 0; i < this.vSites.length; i++) {
            // Sites are told apart by info id, so a site is never compared with itself.
            if (vSite.getSite().getInfo().getId() != this.vSites[i].getSite()
                    .getInfo().getId()) {
                virtualValue += vSite.compareWith(this.vSites[i]);
            }
        }
        // The floor of 1 keeps every virtual value usable as a non-zero divisor in getVirtual.
        if (virtualValue < 1)
            virtualValue = 1;
        return virtualValue;
    }

    /**
     * Determine the real value from two virtual values.
     * 
     * @param num
     *            Numerator
     * @param den
     *            Denominator
     * @return Rounded value of division of num and den if num is larger than
     *         a non-zero den, 1 otherwise
     */
    private int getVirtual(float num, float den) {
        // rint rounds halves to even: 7/2 = 3.5 gives 4, but 5/2 = 2.5 gives 2.
        if (num > den && den != 0)
            return new Double(Math.rint(num / den)).intValue();
        else
            return 1;
    }
}
