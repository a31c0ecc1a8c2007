package edu.dorvivio.admg.nettraveler.plan;

import edu.dorvivio.admg.nettraveler.planopsschema.Operators;
import edu.dorvivio.admg.nettraveler.schema.Attribute;

import java.io.Serializable;

/**
 * A plan is a specification for a collection of tasks.
 * 
 */
public interface Plan extends Serializable {

	/**
	 * Used in place of null when returning an array of child plans.
	 */
	public static final Plan[] EMPTY_PLANS = new Plan[0];

	/**
	 * Used in place of null when returning an array of execution sites.
	 */
	public static final ExecutionSite[] EMPTY_SITES = new ExecutionSite[0];

	/**
	 * Returns the parent plan of this plan.
	 * @return the plan.
	 */
	Plan getParentPlan();

	/**
	 * Sets the parent plan of this plan.
	 * @param parent
	 *            The plan.
	 */
	void setParentPlan(Plan parent);

	/**
	 * Returns an array of children plans.
	 * @return One or more plans associated with this plan.
	 */
	Plan[] getChildren();

	/**
	 * Removes all child plans associated with this plan.
	 */
	void clearChildren();

	/**
	 * Appends a child plan to the list of children.
	 * @param child The plan to add.
	 */
	void addChild(Plan child);

	/**
	 * Returns the number of child plans this plan has.
	 * @return the number of children plans.
	 */
	int getNumChildren();

	/**
	 * Returns the list of execution sites for this plan.
	 * @return The sites.
	 */
	ExecutionSite[] getExecutionSites();

	/**
	 * Adds an execution site.
	 * @param site
	 *            The site to add.
	 */
	void addExecutionSite(ExecutionSite site);

	/**
	 * Removes all execution sites.
	 */
	void clearExecutionSites();

	/**
	 * Number of execution sites of this plan.
	 * @return the number of execution sites.
	 */
	int getNumExecutionSites();

	/**
	 * The max number of results to be requested
	 * @return the max number of results to be requested
	 */
	int getNumResults();

	/**
	 * Sets the max number of results.
	 * @param num the max number of results.
	 */
	void setNumResults(int num);
	
	/**
     * Cleans up all references.
     */
    void clean();
    
    /**
     * Sets the parent plan for this plan as null.
     */
	void removeParent();
	/**
	 * Returns the base attributes of this plan.
	 * @return The base attribute of this plan.
	 */
	Attribute[] getBaseAttr();
	/**
	 * Returns the correct operator for this plan.
	 * @return the correct operator for this plan.
	 */
	Operators getOpDef();
	/**
	 * Sets the operator for this plan.
	 * @param opDef
	 */
	void setOpDef(Operators opDef);
}
