package edu.dorvivio.admg.nettraveler.sched;

import edu.dorvivio.admg.nettraveler.catalog.CatalogException;
import edu.dorvivio.admg.nettraveler.catalog.CatalogManager;
import edu.dorvivio.admg.nettraveler.catalog.RelationalCatalogManager;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;
import edu.dorvivio.admg.nettraveler.plan.AccessPlan;
import edu.dorvivio.admg.nettraveler.plan.ExchangePlan;
import edu.dorvivio.admg.nettraveler.plan.ExecutionSite;
import edu.dorvivio.admg.nettraveler.plan.FetchPlan;
import edu.dorvivio.admg.nettraveler.plan.HashAccessPlan;
import edu.dorvivio.admg.nettraveler.plan.IllegalPlanException;
import edu.dorvivio.admg.nettraveler.plan.JoinPlan;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.plan.ProjectPlan;
import edu.dorvivio.admg.nettraveler.plan.SelectPlan;
import edu.dorvivio.admg.nettraveler.plan.UnionPlan;
import edu.dorvivio.admg.nettraveler.predicate.BucketExpression;
import edu.dorvivio.admg.nettraveler.schema.Attribute;
import edu.dorvivio.admg.nettraveler.schema.ValueAttribute;
import edu.dorvivio.admg.nettraveler.type.MIInteger;
import edu.dorvivio.admg.util.DataVerify;
import edu.dorvivio.admg.util.hash.SplitTable;

/**
 * Class that implements the general behavior of the scheduler.
 * 
 */
abstract class AbstractScheduler implements Scheduler {

	/**
	 * The plans to be scheduled
	 */
	protected Plan schedPlan = null;

	/**
	 * The execution sites for which this scheduler was designed
	 */
	protected ExecutionSite[] sites = null;

	/**
	 * The Hash Table
	 */
	protected SplitTable stable = null;

	/**
	 * The number of partitions to allocate
	 */
	protected int numPartitions;

	/**
	 * The type of this scheduler
	 */
	protected SchedType type;

	/**
	 * The mode of this scheduler
	 */
	protected SchedMode mode;

	/**
	 * The status of the initialization of the scheduler
	 */
	protected boolean status = false;

	/**
	 * Default constructor
	 * 
	 * @param numPartitions
	 *            The number of partitions to allocate
	 */
	public AbstractScheduler(int numPartitions) {
		// The partition count sizes the SplitTable and is later passed to every BucketExpression
		// built by setBuckets.
		DataVerify.VerifyIntegerParam("number of partitions", numPartitions, 0L);

		this.numPartitions = numPartitions;
		this.stable = new SplitTable(this.numPartitions);
	}

	/**
	 * Initialize this scheduler for given list of sites and plan
	 * 
	 * @param sites
	 *            Execution sites that will be used by the scheduler
	 * @param plan
	 *            The plan that will be used during scheduling time.
	 * @return The result of the initialization process
	 * @throws SchedulerException
	 *             Error specific to the resources for the scheduler. This will
	 *             have the exception thrown by the underlying scheduler.
	 */
	public boolean init(ExecutionSite[] sites, Plan plan)
			throws SchedulerException {
		// Sites and plan are set before localInit so subclasses can use them during their own
		// initialization. Every normal exit returns true; failures surface only as
		// SchedulerException.
		this.setExecutionSites(sites);
		this.setPlanSched(plan);

		this.status = true;
		this.localInit();

		return true;
	}

	/**
	 * Check the existence of a set of local plans for an execution site
	 * 
	 * @param site
	 *            The site
	 * @return Whether plans exist for such site
	 */
	public boolean existPlansForSite(ExecutionSite site) {
		return this.localExist(site);
	}

	/**
	 * Get a local plan assigned for a certain execution site
	 * 
	 * @param site
	 *            The execution site
	 * @return The local plan
	 */
	public Plan getPlanForSite(ExecutionSite site) {
		return this.localGetPlan(site);
	}

	/**
	 * Schedule the plan for further execution, using the scheduling algorithm
	 * for the current mode.
	 * 
	 * @throws SchedulerException
	 *             Exception that is thrown by the underlying scheduler, or the
	 *             mode is not supported.
	 */
	public void schedule() throws SchedulerException {
		// mode has no default. Calling schedule before setMode throws NullPointerException from
		// the switch on a null enum.
		switch (this.mode) {
		case RunTime:
			this.localRTSched();
			break;
		case OpTime:
			this.localOTSched();
			break;
		default:
			throw new SchedulerException("Mode not supported");
		}
	}

	/**
	 * Sets the list of possible execution sites
	 * 
	 * @param sites
	 *            The possible execution sites
	 */
	public void setExecutionSites(ExecutionSite[] sites) {
		// The array is copied so that later changes by the caller do not alter the sites. getSites
		// returns this internal copy directly.
		DataVerify.VerifyArrayParam("sites", sites);
		this.sites = new ExecutionSite[sites.length];
		System.arraycopy(sites, 0, this.sites, 0, this.sites.length);
	}

	/**
	 * Sets the plan to schedule
	 * 
	 * @param plan
	 *            The plan to schedule
	 */
	public void setPlanSched(Plan plan) {
		DataVerify.VerifyObjectParam("plan", plan);
		this.schedPlan = plan;
	}

	/**
	 * Get the list of sites to which this scheduler will assign plans
	 * 
	 * @return Returns the execution sites.
	 */
	public ExecutionSite[] getSites() {
		return this.sites;
	}

	/**
	 * Get the type of this scheduler
	 * 
	 * @return Returns the type of this scheduler
	 */
	public SchedType getType() {
		return this.type;
	}

	/**
	 * Get the mode of this scheduler
	 * 
	 * @return Returns the mode of this scheduler
	 */
	public SchedMode getMode() {
		return this.mode;
	}

	public void setMode(SchedMode mode) {
		DataVerify.VerifyObjectParam("Mode", mode);
		this.mode = mode;
	}

	public void setType(SchedType type) {
		DataVerify.VerifyObjectParam("Type", type);
		this.type = type;
	}

	/**
	 * Returns the name of the base relation that is being accessed in the plan.
	 * Assumes only one access plan on the sched plan
	 * 
	 * @return The name of the base relation
	 * @throws SchedulerException
	 *             The plan has various plans of base relations
	 */
	protected String getRelationName() throws SchedulerException {
		Plan access = this.getAccessPlan(this.schedPlan);

		// The cast holds because getAccessPlan returns only a HashAccessPlan or throws.
		return ((HashAccessPlan) access).getRelationName();
	}

	/**
	 * Gets the access plan for given plan.
	 * 
	 * @param schedPlan
	 *            Plan that contains the access plan
	 * @return The access plan
	 * @throws SchedulerException
	 *             The access plan could not be found
	 */
	protected Plan getAccessPlan(Plan schedPlan) throws SchedulerException {
		// Walks a chain of single-child plans down to the first HashAccessPlan. A branch, or a
		// leaf that is not a HashAccessPlan, ends in an exception.
		if (schedPlan instanceof HashAccessPlan) {
			return schedPlan;
		}

		Plan[] childPlans = schedPlan.getChildren();
		if (childPlans.length > 1) {
			throw new SchedulerException(
					"Plan with more than one child is still unsupported");
		}
		if (childPlans.length == 0) {
			throw new SchedulerException("Plan still unsupported");
		}

		return getAccessPlan(childPlans[0]);
	}

	/**
	 * Updates the locations and data of the plan to use
	 * 
	 * @param site
	 *            The site to assign as location
	 * @param assignedPlan
	 *            The original plan
	 * @param modifiedPlan
	 *            The access plan of the original plan
	 * @return The new updated plan
	 */
	protected Plan updatePlan(ExecutionSite site, Plan assignedPlan,
			Plan modifiedPlan) throws SchedulerException {
		return this.updateHelper(site, assignedPlan, null, modifiedPlan);
	}

	/**
	 * Helper plan to copy the tree, reusing data and nodes as possible
	 * 
	 * @param site
	 *            The site to assign as location
	 * @param plan
	 *            The plan to copy
	 * @param parent
	 *            The parent of this plan. null if is the root
	 * @return The new plan
	 * @throws SchedulerException
	 *             The plan contains nodes unsupported for scheduling
	 */
	private Plan updateHelper(ExecutionSite site, Plan plan, Plan parent,
			Plan modifiedPlan) throws SchedulerException {
		// Rebuilds the single-child chain top-down and gives each copied node the target site,
		// except FetchPlan, which keeps the sites of the original. The access node takes its
		// relation, hashing and buckets from modifiedPlan, not from the node being copied.
		Plan result = null;

		Plan[] childPlans = plan.getChildren();
		if (childPlans.length > 1) {
			throw new SchedulerException(
					"Plan with more than one child is still unsupported");
		}

		Attribute[] baseAttribs = plan.getBaseAttr();
		int numResults = plan.getNumResults();

		if (plan instanceof AccessPlan) {
			throw new SchedulerException(
					"AccessPlan is still unsupported for scheduling");
		} else if (plan instanceof FetchPlan) {
			result = new FetchPlan(plan.getBaseAttr());
			ExecutionSite[] sites = plan.getExecutionSites();
			for (int i = 0; i < sites.length; i++) {
				result.addExecutionSite(sites[i]);
			}
		} else if (plan instanceof ExchangePlan) {
			throw new SchedulerException(
					"ExchangePlan is still unsupported for scheduling");
		} else if (plan instanceof HashAccessPlan) {
			result = new HashAccessPlan(((HashAccessPlan) modifiedPlan)
					.getRelationName(), baseAttribs);
			boolean prehashed = ((HashAccessPlan) modifiedPlan).isPreHashed();
			((HashAccessPlan) result).setPreHashed(prehashed);
			if (!prehashed) {
				((HashAccessPlan) result).setOnTheFlyHashPlan(
						((HashAccessPlan) modifiedPlan).getExpr(),
						((HashAccessPlan) modifiedPlan).getValueAttribute());
			} else {
				((HashAccessPlan) result)
						.setPreHashedPlan(((HashAccessPlan) modifiedPlan)
								.getBuckets());
				((HashAccessPlan) result).setKeys(((HashAccessPlan) modifiedPlan).getKeys());
			}
			result.addExecutionSite(site);
			result.setParentPlan(parent);
		} else if (plan instanceof JoinPlan) {
			throw new SchedulerException(
					"JoinPlan is still unsupported for scheduling");
		} else if (plan instanceof ProjectPlan) {
			result = new ProjectPlan(baseAttribs);
			try {
				((ProjectPlan) result)
						.setProjAttrs(((ProjectPlan) plan).getProjAttrs());
			} catch (IllegalPlanException e) {
				throw new SchedulerException(e);
			}
			result.addExecutionSite(site);
		} else if (plan instanceof SelectPlan) {
			result = new SelectPlan(baseAttribs);
			((SelectPlan) result).setExpression(((SelectPlan) plan)
					.getExpression());
			((SelectPlan) result).setValueAttrs(((SelectPlan) plan)
					.getValueAttrs());
			result.addExecutionSite(site);
		} else if (plan instanceof UnionPlan) {
			throw new SchedulerException(
					"Union is still unsupported for Scheduling");
		} else {
			throw new SchedulerException("Plan: "
					+ plan.getClass().toString()
					+ " is still unsupported for scheduling");
		}

		// numResults comes from the original node. In setBuckets the access node is modifiedPlan
		// itself, so its copy gets the 100 set there.
		result.setNumResults(numResults);

		if (parent != null) {
			result.setParentPlan(parent);
		}

		if (childPlans.length > 0) {
			// The child is built with the new node as parent, so the copy is linked both upward
			// and downward.
			result.addChild(this.updateHelper(site, childPlans[0], result,
					modifiedPlan));
		}

		return result;
	}

	/**
	 * Sets the list of buckets to execute for the scheduled plan.
	 * 
	 * @param site
	 *            the site to assign the plan
	 * @param buckets
	 *            The buckets to use.
	 * @return the complete new plan
	 * @throws SchedulerException
	 *             Thrown if problems updating it
	 */
	protected Plan setBuckets(ExecutionSite site, MIInteger[] buckets)
			throws SchedulerException {
		// hash is a node inside schedPlan, not a copy. The bucket settings below are written into
		// the shared plan, and updatePlan must copy it before the next call overwrites them.
		Plan localPlan = this.schedPlan;
		Plan hash = this.getAccessPlan(localPlan);

		boolean prehashed = ((HashAccessPlan) hash).isPreHashed();
		if (!prehashed) {
			String relation = this.getRelationName();

			CatalogManager cm = null;
			TableMD relationMD = null;
			int[] keyIdx = null;
			int[] bucketIdx = null;
			int tableLength = 0;
			try {
				cm = RelationalCatalogManager.getInstance();
				relationMD = cm.getTableMD(relation);
				tableLength = relationMD.getNumColumns();
				// TODO Generalize this to more than one key on the relation
				keyIdx = new int[1];
				// The single key index is left at its default value 0.
				bucketIdx = new int[buckets.length];
				for (int i = 0; i < bucketIdx.length; i++) {
					// Bucket values go in the columns after the relation's own: with 5 columns and
					// 3 buckets, bucketIdx is {5, 6, 7}.
					bucketIdx[i] = tableLength++;
				}

				// One ValueAttribute is built per bucket, in the same order as bucketIdx.
				Attribute[] valAttribs = new ValueAttribute[buckets.length];
				for (int i = 0; i < valAttribs.length; i++) {
					valAttribs[i] = new ValueAttribute(buckets[i]
							.getClassName(), buckets[i]);
				}

				BucketExpression expr = new BucketExpression(keyIdx,
						this.numPartitions, bucketIdx);
				((HashAccessPlan) hash).setOnTheFlyHashPlan(expr, valAttribs);
			} catch (CatalogException e) {
				throw new SchedulerException(e);
			}
		} else {
			((HashAccessPlan) hash).setPreHashedPlan(buckets);
		}

		// Fixed number of results for the access plan
		hash.setNumResults(100);
		// The returned tree is a fresh copy carrying this site, so it stays valid after later
		// calls reconfigure the shared access node.
		return this.updatePlan(site, localPlan, hash);
	}

	/**
	 * Check whether a local plan was assigned to certain execution site
	 * 
	 * @param site
	 *            The execution site to check
	 * @return Whether or not there are plans assigned to this resource
	 */
	protected abstract boolean localExist(ExecutionSite site);

	/**
	 * Get the plan assigned to an execution site
	 * 
	 * @param site
	 *            The execution site to check
	 * @return The Plan assigned to this execution site.
	 */
	protected abstract Plan localGetPlan(ExecutionSite site);

	/**
	 * Actual scheduling algorithm of the scheduler for runtime operation
	 * 
	 * @throws SchedulerException
	 *             Exception thrown by the tool implementing the scheduler
	 */
	protected abstract void localRTSched() throws SchedulerException;

	/**
	 * Actual scheduling algorithm of the scheduler for optimization-time
	 * operation
	 * 
	 * @throws SchedulerException
	 *             Exception thrown by the tool implementing the scheduler
	 */
	protected abstract void localOTSched() throws SchedulerException;

	/**
	 * Do internal initialization of the scheduler definitions and workspaces
	 * 
	 * @throws SchedulerException
	 *             Error initialization the internals of the scheduler
	 */
	protected abstract void localInit() throws SchedulerException;

	/**
	 * Assign the given number of buckets to the execution site.
	 * 
	 * @param site
	 *            The execution site
	 * @param numBuckets
	 *            The number of buckets to assign to the site
	 * @return The resulting plan
	 * @throws SchedulerException
	 *             Something of the scheduling scheme behaved wrong
	 */
	protected abstract Plan assignBuckets(ExecutionSite site, int numBuckets)
			throws SchedulerException;

	/**
	 * Destroy this scheduler and all the local references
	 */
	public void destroy() {
		// Mode, plan and sites are cleared, so init and setMode must run again before schedule is
		// called.
		this.mode = null;
		this.schedPlan = null;
		this.sites = null;
		this.stable = null;
		this.type = null;
	}
}
