package edu.dorvivio.admg.nettraveler.newsched;

import edu.dorvivio.admg.nettraveler.plan.ExecutionSite;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.sched.SchedulerException;

import java.io.Serializable;

/**
 * Schedulers must provide several functions as follows. Note that a Scheduler can be created for
 * an specific type, as well as the Scheduler<B>Factory</B>. However, it will
 * <b>require</b> a set of configuration parameters to be initialized and setup. So for the moment
 * to asure that a Scheduler is setup correctly the init method should be called.
 * 
 */


public interface Scheduler extends Serializable {


	/**
	 * Schedules the plan among the execution sites.
	 * 
	 * @throws SchedulerException
	 */
	public  void schedule() throws SchedulerException;


	/**
	 * Initializes a Scheduler with the sites and the plan to be scheduled.
	 * 
	 * @param sites Sites where the plans can be executed.
	 * @param plan User provided plan that its going to be schedule.
	 */
	public boolean init(ExecutionSite[] sites, Plan plan) throws SchedulerException;


	/**
	 * Gets the buckets for a site
	 * @param site Execution site to get the buckets
	 * @return a Plan with the buckets scheduled
	 */
	public Plan getPlanForSite(ExecutionSite site);

	/**
	 * Verify if an specific site has a Scheduled plan assigned
	 * @param site Execution site to get the buckets
	 * @return True if exist a plan correspondent to this site, false otherwise.
	 */
	public  boolean existPlansForSite(ExecutionSite site);


	/**
	 * Gets all the sites where this scheduler can assign the plans.
	 * @return a list with the ExecutionsSites which are able to execute the plans.
	 */
	public  ExecutionSite[] getSites();


	/**
	 * Gets SchedType of the scheduler. This is useful to know which kind
	 * of scheduler is being used.
	 * 
	 * @return a SchedType object.
	 */
	public SchedType getType();


	/**
	 * Sets the scheduling type of this scheduler.
	 * 
	 * If SchedType param is null an exception is thrown.
	 * 
	 * @param type
	 */
	public void setType(SchedType type);


	/**
	 * Sets the scheduling Mode of this scheduler.
	 * 
	 * If Mode param is null an exception is thrown.
	 * 
	 * @param mode
	 */
	public void setMode(SchedMode mode);


	/**
	 * Destroy the scheduler and frees resources.
	 */
	public void destroy();
}
