package edu.dorvivio.admg.nettraveler.plan;

import edu.dorvivio.admg.nettraveler.sched.Scheduler;
import edu.dorvivio.admg.nettraveler.sched.SchedulerException;
import edu.dorvivio.admg.nettraveler.schema.Attribute;

/**
 * This plan class represents a place in the plan tree where data traffic needs
 * to be fetched from another system. This class operates as a separator between
 * query planning modules installed in different systems.
 * 
 */
public class ExchangePlan extends AbstractPlan {

	/**
	 * For serialization.
	 */
	private static final long serialVersionUID = 7932827338339307916L;
	/**
	 * The scheduler used to get the potential candidates to forward this plan to.
	 */
	private Scheduler scheduler = null;

	/**
	 * Creates a new instance of this class.  NOTE: The plans schedule is made on instance creation.
	 * 
	 * @param baseAttrs
	 *            The attributes which make up this plan
	 * @param scheduler
	 * 			  The scheduler used to get the potential candidates to forward this plan to.
	 * @throws SchedulerException
	 *             The scheduler could not schedule the plan.
	 */
	public ExchangePlan(Attribute[] baseAttrs, Scheduler scheduler) throws SchedulerException {
		super(baseAttrs);
		this.scheduler = scheduler;
		// init() runs inside the constructor, so the scheduler must be assigned first. A
		// scheduling failure propagates out and no plan is created.
		init();
	}

	/**
	 * Retrieves the valid candidates, which the scheduler will schedule this plan to.
	 */
	private void init() throws SchedulerException {
		scheduler.schedule();
		ExecutionSite[] sites = scheduler.getSites();
		for (int i = 0; i < sites.length; i++) {
			// Sites with no plan are skipped, so this plan may have fewer children than the
			// scheduler has sites.
			if (scheduler.existPlansForSite(sites[i]))
				this.addChild(scheduler.getPlanForSite(sites[i]));
		}
		sites = null;
		// The scheduler is destroyed once its plans are attached as children. It is not used after
		// construction.
		scheduler.destroy();
	}
	 
	@Override
	protected void localClean() {
		scheduler = null;		
	}

}
