package edu.dorvivio.admg.nettraveler.plan;

import edu.dorvivio.admg.nettraveler.planopsschema.Operators;
import edu.dorvivio.admg.nettraveler.schema.Attribute;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * This class provides the default implementation for {@link Plan}. It is intended as a convenience class to allow for 
 * reuse between plans that share some characteristics.
 * 
 */
public abstract class AbstractPlan implements Plan {
	
	/**
	 * The list of sites potentially capable of executing this plan and its children.
	 */
	private List<ExecutionSite> sites = new ArrayList<>();
	
	/**
	 * The parent plan of this plan.
	 */
	private Plan parent = null;
	
	/**
	 * The list of children plans for this plan. Each plan can potentially create results of this plan 
	 * and its children. The composition of these children is specific to the type of plan in question.
	 */
	private List<Plan> children = new ArrayList<>();
	
	/**
	 * The max number of results to be returned.
	 */
	private int numResults = 0;
	
	/**
	 * the operator for the current plan
	 */
	private Operators opDef = null;
	
	/**
	 * the base attributes for the plan
	 */
	private Attribute[] baseAttrs = null;
	/**
	 * The array is copied, so later changes to the caller's array do not reach this plan. A null
	 * or invalid array is rejected here, so a constructed plan always has base attributes.
	 */
	protected AbstractPlan(Attribute[] baseAttrs){
		setBaseAttr(baseAttrs);
	}
	@Override
	public final Plan getParentPlan() {
		return parent;
	}

	@Override
	public final void setParentPlan(Plan parent) {
		DataVerify.VerifyObjectParam("parent", parent);
		this.parent = parent;		
	}

	/**
	 * Each call builds a new array, so callers cannot change the child list through it. With no
	 * children it returns the shared EMPTY_PLANS.
	 */
	@Override
	public final Plan[] getChildren() {
		if (children.isEmpty()) {
			return EMPTY_PLANS;
		}
		int x = getNumChildren();
		Plan[] p = new Plan[x];
		for (int i = 0; i < x; i++) {
			p[i] = children.get(i);
		}
		return p;
	}

	@Override
	public final void clearChildren() {
		children.clear();
	}

	@Override
	public void addChild(Plan child) {
		DataVerify.VerifyObjectParam("child", child);
		// The parent is set before the child is stored. If setParentPlan throws, the child is not
		// added.
		child.setParentPlan(this);
		children.add(child);
	}
	@Override
	public int getNumChildren() {
		return children.size();
	}

	@Override
	public final ExecutionSite[] getExecutionSites() {
		if (sites.isEmpty()) {
			return EMPTY_SITES;
		}
		int x = getNumExecutionSites();
		ExecutionSite[] s = new ExecutionSite[x];
		for (int i = 0; i < x; i++) {
			s[i] = sites.get(i);
		}
		return s;
	}
	
	@Override
	public final void addExecutionSite(ExecutionSite site) {
		DataVerify.VerifyObjectParam("site", site);
		sites.add(site);
	}

	@Override
	public final void clearExecutionSites() {
		sites.clear();
	}

	@Override
	public final int getNumExecutionSites() {
		return sites.size();
	}

	/**
	 * Zero means never set, because setNumResults accepts only 1 or more. Unset plans report a
	 * default of 10; after setNumResults(25) it returns 25.
	 */
	@Override
	public final int getNumResults() {
		if (numResults <= 0) return 10;
		return numResults;
	}

	@Override
	public final void setNumResults(int num) {
		if ( num < 1 ) {
			throw new IllegalArgumentException("Number of results cannot be less than 1");
		}
		numResults = num;
	}
	
	@Override
	public Operators getOpDef() {
		return opDef;
	}
	@Override
	public void setOpDef(Operators opDef) {
		DataVerify.VerifyObjectParam("op def", opDef);
		this.opDef = opDef;
	}
	/**
	 * After this call, sites and children are null, so getNumChildren, addChild and the site
	 * methods throw NullPointerException. Call it only when the plan is discarded. Removed
	 * children keep their parent reference to this plan.
	 */
	@Override
	public final void clean() {
		sites.clear();
		sites = null;

		parent = null;
		children.clear();
		children = null;
		
		localClean();
	}
	
	/**
	 * Each subclass must be able to clear non null fields.
	 */
	protected abstract void localClean();
	
	@Override
	public final void removeParent() {
		this.parent = null;
	}
	@Override
	public final Attribute[] getBaseAttr() {
		if(baseAttrs == null){
			throw new IllegalStateException("Base attributes have not been set");
		}
		return baseAttrs;
	}
	protected void setBaseAttr(Attribute[] baseAttr) {
		DataVerify.VerifyArrayParam("baseAttr",baseAttr);
		baseAttrs = new Attribute[baseAttr.length];
		System.arraycopy(baseAttr, 0, baseAttrs, 0, baseAttrs.length);
	}
	
	/**
	 * Superclass fields are written before subclass fields, so these checks run before any
	 * subclass writeObject. A plan with no execution site cannot be serialized.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException{
		if(getNumExecutionSites()<1) throw new InvalidObjectException("At least one ExecutionSite must exist for the Plan");
		if(baseAttrs == null){throw new InvalidObjectException("The base attributes have not been set");}
		out.defaultWriteObject();
	}
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		in.defaultReadObject();
		// The stream is checked for the same rules as writeObject, so a plan that was never valid
		// is rejected on read.
		if(getNumExecutionSites()<1) throw new InvalidObjectException("At least one ExecutionSite must exist for the Plan");
		if(baseAttrs == null){throw new InvalidObjectException("The base attributes have not been set");}

		// The base attributes are replaced with a fresh copy, so the plan holds an array that
		// nothing else read from the stream refers to.
		setBaseAttr(baseAttrs);
		Attribute[] temp =  new Attribute[baseAttrs.length];
		System.arraycopy(baseAttrs, 0, temp, 0, temp.length);
		baseAttrs = temp;
		temp = null;
	}
}
