/*
 * Base class for schedulers that turn one user plan into per-site copies, each reading a given set
 * of hash buckets. init copies the sites, stores the plan and marks the scheduler ready, then
 * calls the subclass's localInit, so subclass setup can read both. The public lookup and schedule
 * calls go straight to abstract hooks. setBuckets finds the single HashAccessPlan in the plan
 * chain and sets it up for either pre-hashed or on-the-fly bucket hashing, using catalog metadata
 * for the latter. It then rebuilds the whole chain for one site through updateHelper. Only
 * single-child chains are handled; wider plans throw SchedulerException.
 */
package edu.dorvivio.admg.nettraveler.newsched;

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
import edu.dorvivio.admg.nettraveler.sched.SchedulerException;
import edu.dorvivio.admg.nettraveler.schema.Attribute;
import edu.dorvivio.admg.nettraveler.schema.ValueAttribute;
import edu.dorvivio.admg.nettraveler.type.MIInteger;
import edu.dorvivio.admg.util.DataVerify;
import edu.dorvivio.admg.util.hash.SplitTable;

/**
 * Abstract scheduler
 * 
 */
public abstract class AbstractScheduler implements Scheduler {

	/**
	 * The user plan. setBuckets changes its hash access node in place, so that node is state
	 * shared by every setBuckets call.
	 */
	protected Plan schedPlan = null;
	protected ExecutionSite[] sites = null;
	protected SplitTable stable = null;
	/**
	 * The partition count passed to the bucket expression that setBuckets builds.
	 */
	protected int numPartitions;
	protected SchedType type;
	protected SchedMode mode;
	/**
	 * Set to true by init just before localInit runs.
	 */
	protected boolean status = false;


	public AbstractScheduler(int numPartitions) {
		
		// The count is checked through DataVerify before it is stored or used to size the split
		// table.
		DataVerify.VerifyIntegerParam("number of partitions", numPartitions, 0L);
	
		this.numPartitions = numPartitions;
		
		stable = new SplitTable(this.numPartitions);
		
	}
	
	public boolean init(ExecutionSite[] sites, Plan plan) throws SchedulerException {

		// Sites and plan are stored before localInit so subclass setup can rely on them. A failed
		// check throws before status changes.
		setExecutionSites(sites);

		setPlanSched(plan);

		status = true;

		localInit();

		// Always returns true, because failures are reported as exceptions.
		return true;
	}
	
	
	public boolean existPlansForSite(ExecutionSite site) {

		return localExist(site);

	}

	
	public Plan getPlanForSite(ExecutionSite site) {

		return localGetPlan(site);

	}

	
	public void schedule() throws SchedulerException {
	
		localSchedule();
		
		return;
	
	}


	public void setExecutionSites(ExecutionSite[] sites) {
	
		DataVerify.VerifyArrayParam("sites", sites);
		
		// The array is copied, so later changes to the caller's array do not alter the site list.
		// The ExecutionSite objects themselves are still shared.
		this.sites = new ExecutionSite[sites.length];
		
		System.arraycopy(sites, 0, this.sites, 0, this.sites.length);

		return;

	}


	public void setPlanSched(Plan plan) {

		DataVerify.VerifyObjectParam("plan", plan);
		
		schedPlan = plan;
				
		return;
		
	}


	public ExecutionSite[] getSites() {

		// Returns the internal array itself rather than a copy.
		return sites;

	}

	public SchedType getType() {
	
		return type;
	
	}


	public SchedMode getMode() {

		return mode;

	}


	public void setMode(SchedMode mode) {
		DataVerify.VerifyObjectParam("Mode", mode);
		this.mode = mode;

		return;

	}
		
	
	public void setType(SchedType type) {
		DataVerify.VerifyObjectParam("Type", type);
		this.type = type;
		
		return;
		
	}

	public void destroy() {
	
		// Drops every reference the scheduler holds. numPartitions and status keep their values,
		// so init must run again before anything reads the plan or sites.
		mode = null;
		
		schedPlan = null;
	
		sites = null;
		
		stable = null;

		type = null;
	
		return;

	}
	
	
	/** 
	 * Gets the name of the relation involved in the plan provided by the user to be scheduled.
	 * @return String with the name of the relation in the plan.
	 */
	protected String getRelationName() throws SchedulerException {

		Plan access = getAccessPlan(schedPlan);
		
		// The cast holds because getAccessPlan either returns a HashAccessPlan or throws.
		return ((HashAccessPlan) access).getRelationName();
	
	}
	
	
	/**
	 * Recurses over the user provided plan, looking for a HashAccessPlan and returns it.
	 * For now only support for plans with one child is done.
	 * @param schedPlan Plan provided by the user to be scheduled.
	 * @return The HashAccessPlan found in the plan.
	 * @throws SchedulerException
	 */
	protected Plan getAccessPlan(Plan schedPlan) throws SchedulerException {
	
		// Walks down first children. For example, Project then Select then HashAccess returns the
		// third node. A node with two children, or a leaf that is not a HashAccessPlan, throws.
		if(schedPlan instanceof HashAccessPlan){
			
			return schedPlan;
		
		} else {
			
			Plan [] childPlans = schedPlan.getChildren(); 
			
			// Check first for plans with more than one child (e.g. joins).
			if(childPlans.length > 1) 
				throw new SchedulerException("Plan with more than one child is still unsupported");
			
			// If no access plan then it is unsupported (for now)
			if(childPlans.length == 0)
				throw new SchedulerException("Plan still unsupported");
			
			return getAccessPlan(childPlans[0]);
		}
	}

	
	protected Plan updatePlan(ExecutionSite site, Plan assignedPlan, Plan modifiedPlan) throws SchedulerException {
	
		// Starts the copy at the root with no parent. assignedPlan gives the tree shape and
		// modifiedPlan gives the hash settings.
		return updateHelper(site, assignedPlan, null, modifiedPlan);
		
	}
	
	
	// Copies the plan tree for the given site, taking the hashing setup from modifiedPlan.
	private Plan updateHelper(ExecutionSite site, Plan plan, Plan parent, Plan modifiedPlan) throws SchedulerException {
	  
		Plan result = null;
		
		Plan [] childPlans = plan.getChildren(); 
		
		// The check runs before the node is built, so a wide plan fails before any copy exists.
		if(childPlans.length > 1) 
			throw new SchedulerException("Plan with more than one child is still unsupported");
		
		// Base attributes and the result estimate are read from the source node and reused on the
		// copy.
		Attribute [] baseAttribs = plan.getBaseAttr();  
		
		
		int numResults = plan.getNumResults();
		
		
		// Only fetch, hash access, project and select nodes can be copied. Any other kind throws,
		// which aborts the whole copy.
		if(plan instanceof AccessPlan) {  
			throw new SchedulerException("AccessPlan is still unsupported for scheduling");
		
		} else if ( plan instanceof FetchPlan ) {
		
			// The fetch copy keeps every execution site of the source node instead of taking the
			// target site.
			result =  new FetchPlan(plan.getBaseAttr());
			
			ExecutionSite [] sites = plan.getExecutionSites(); 
			
			for (int i = 0; i < sites.length; i++) {
			
				result.addExecutionSite(sites[i]);
			
			}

			
		} else if ( plan instanceof ExchangePlan ) {
			
		
			throw new SchedulerException("ExchangePlan is still unsupported for scheduling");
			
		}else if (plan instanceof HashAccessPlan) { 
			
			// The relation name and hashing setup come from modifiedPlan, not from the source
			// node. The base attributes come from the source.
			result =  new HashAccessPlan(((HashAccessPlan)modifiedPlan).getRelationName(), baseAttribs);
			
			boolean preHashed = ((HashAccessPlan) modifiedPlan).isPreHashed();
			
			((HashAccessPlan) result).setPreHashed(preHashed);
			
			// Copies whichever setup modifiedPlan holds: the expression and value attributes for
			// on-the-fly hashing, or the bucket list when pre-hashed.
			if(!preHashed){
				
				((HashAccessPlan) result).setOnTheFlyHashPlan(((HashAccessPlan)modifiedPlan).getExpr(), ((HashAccessPlan) modifiedPlan).getValueAttribute());
				
			}else{
				
				((HashAccessPlan) result).setPreHashedPlan( ((HashAccessPlan) modifiedPlan).getBuckets());
				
			}
				
			result.addExecutionSite(site);

			// The parent is set here for the hash node. For non-root nodes the shared code below
			// sets it again.
			result.setParentPlan(parent);
			
			
			
		} else if ( plan instanceof JoinPlan) {
			
			throw new SchedulerException("JoinPlan is still unsupported for scheduling");
			
		} else if ( plan instanceof ProjectPlan ) {
			
		
			result =  new ProjectPlan(baseAttribs);
			
			try {
				((ProjectPlan)result).setProjAttrs( ((ProjectPlan)plan).getProjAttrs()); 
			} catch (IllegalPlanException e) {
				
				// A rejected projection list becomes a SchedulerException, so callers deal with
				// one exception type.
				throw new SchedulerException(e);
				
			}

			result.addExecutionSite(site);
		
		} else if ( plan instanceof SelectPlan ) {
		
			// The selection's expression and value attributes are carried over, and the copy runs
			// on the target site.
			result =  new SelectPlan(baseAttribs);

			((SelectPlan)result).setExpression(((SelectPlan)plan).getExpression());

			((SelectPlan)result).setValueAttrs( ((SelectPlan)plan).getValueAttrs()); 
			
			result.addExecutionSite(site);
		
		} else if ( plan instanceof UnionPlan) {
		
			throw new SchedulerException("Union is still unsupported for Scheduling");
			
		} else {
		
			throw new SchedulerException("Plan: "+plan.getClass().toString()+" is still unsupported for scheduling");
		
		}
		
		// Each copy keeps its source node's estimate. After setBuckets the source's access node
		// holds 100, so the copied access node reports 100.
		result.setNumResults(numResults);
		
		if(parent != null)
			result.setParentPlan(parent);
		
		
		if(childPlans.length > 0){
			
			// Recurses on the single child with the new node as parent. The copy is built top
			// down, and each node gets its copied child attached.
			result.addChild(updateHelper(site, childPlans[0], result, modifiedPlan));
		
		}

		return result;
	
	}
	
	
	
	
	/**
	 * Sets up the plan's shared hash access node for these buckets and returns a copy of the whole
	 * plan for the site. The node in schedPlan is changed in place, so each call overwrites the
	 * previous setup, and only the returned copy keeps it.
	 */
	protected Plan setBuckets( ExecutionSite site, MIInteger[] buckets) throws SchedulerException {
	
		Plan localPlan = schedPlan;
		
		Plan hash = getAccessPlan(localPlan);
			
		boolean prehashed = ((HashAccessPlan)hash).isPreHashed();
		
		// On-the-fly case: the bucket values are added as extra value columns after the table's
		// own columns, so the expression can refer to them by position.
		if(!prehashed) {
		
			String relation = getRelationName(); 
			
			CatalogManager cm = null;
			
			TableMD relationMD = null;
			
			int tableLength = 0;
			
			int [] keyIdx = null;
			
			int [] bucketIdx = null;
			
			try {
				
				cm = RelationalCatalogManager.getInstance(); 
				
				relationMD = cm.getTableMD(relation);
				
				tableLength = relationMD.getNumColumns(); 
				
				keyIdx = new int[1];
				
				bucketIdx = new int[buckets.length];
				
				// Bucket values are placed after the relation's columns.
				for (int i = 0; i < bucketIdx.length; i++) {
					
					// For a table with 5 columns and 3 buckets, bucketIdx becomes {5, 6, 7}.
					bucketIdx[i] =  tableLength++;
				}
				
				Attribute [] valAttribs = new ValueAttribute[buckets.length]; 
				
				for (int i = 0; i < valAttribs.length; i++) {
				
					// Each bucket becomes a constant value attribute typed by its own class name,
					// matching bucketIdx position for position.
					valAttribs[i] = new ValueAttribute(buckets[i].getClassName(), buckets[i]); 
				
				}
				
				// The expression combines the key index array, the constructor's partition count
				// and the bucket column positions.
				BucketExpression expr = new BucketExpression(keyIdx, numPartitions, bucketIdx); 
			
				((HashAccessPlan)hash).setOnTheFlyHashPlan(expr, valAttribs); 
				
			} catch (CatalogException e) {
			
				// Catalog lookup failures are rethrown as SchedulerException.
				throw new SchedulerException(e); 
			
			}
		
		} else {
		
			((HashAccessPlan)hash).setPreHashedPlan(buckets);
		
		}
			
		// Fixed estimate of the number of results
		hash.setNumResults(100);
	  
		// localPlan contains the hash node just set up, so the copy picks up that setup.
		return updatePlan(site, localPlan, hash);
	}
	

	// Schedulers should know what to do depending on their nature.
	
	protected abstract boolean localExist(ExecutionSite site);

	protected abstract Plan localGetPlan(ExecutionSite site);

	protected abstract void localSchedule() throws SchedulerException;

	protected abstract void localInit() throws SchedulerException;

	
	protected abstract Plan assignBuckets(ExecutionSite site, int partitions)  throws SchedulerException;
	

}
