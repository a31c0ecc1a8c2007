package edu.dorvivio.admg.nettraveler.sched;

import edu.dorvivio.admg.nettraveler.plan.ExecutionSite;
import edu.dorvivio.admg.nettraveler.plan.Plan;

import java.io.Serializable;

/**
 * This interface defines behavior of scheduler in Wide Area Networks.
 * 
 * <p>Available schedulers:
 * <ul>
 * <li>Random Scheduler, <code>SchedType.RandomSched</code></li>
 * <li>Round Robin Scheduler, <code>SchedType.RoundRobinSched</code></li>
 * <li>Performance Scheduler, <code>SchedType.PerformanceSched</code></li>
 * <li>Job Flow Scheduler, <code>SchedType.JobFlowSched</code></li>
 * <li>Random Performance Scheduler, <code>SchedType.RandomPerformanceSched</code></li>
 * </ul>
 * </p>
 * 
 */
public interface Scheduler extends Serializable {
	
	/**
	 * Brings up the scheduler.
	 * @throws SchedulerException If anything goes wrong while launching the scheduler.
	 */
	public void schedule() throws SchedulerException;
	
	/**
	 * Allows to load information about sites into the scheduler
	 * @param sites A list with the Sites
	 * @param stats Statistics from the different plans
	 * @return The result of the operation
	 * @throws SchedulerException If anything goes wrong while loading the elements
	 */
	public boolean init(ExecutionSite[] sites, Plan stats) throws SchedulerException;
	
	/**
	 * Allows to get the site assigned plans.
	 * @param site The desired site to obtain the plan from
	 * @return The assigned plan for that site
	 */
	public Plan getPlanForSite(ExecutionSite site);
	
	/**
	 * Allows to know if a site has plans assigned.
	 * @param site The desired site to check
	 * @return true if there are plans assigned to that site, false otherwise
	 */
	public boolean existPlansForSite(ExecutionSite site);
	
	/**
	 * Obtains the different sites this scheduler has cataloged
	 * @return The different sites
	 */
	public ExecutionSite[] getSites();
	
	/**
	 * This method will return the scheduling strategy type of the scheduler
	 * @return The type of the scheduler
	 */
	public SchedType getType();
	
	/**
	 * This method will change the scheduling strategy type of the scheduler
	 * @param type The type of the scheduler
	 */
	public void setType(SchedType type);
	/**
	 * This method will set the scheduling mode (Runtime or Optimization time) of the scheduler
	 * @param mode The scheduling mode
	 */
	public void setMode(SchedMode mode);

	/**
	 * This method will clean the resources used by the scheduler 
	 * It will be called when the processing is finished
	 */
	public void destroy();
}
