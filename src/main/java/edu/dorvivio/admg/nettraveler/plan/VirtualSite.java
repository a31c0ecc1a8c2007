/*
 * Wraps an execution site together with its service definition so the planner can score how well
 * the site fits a plan. The constructor takes the operator list and the site-profile resources
 * from one of two service definition types, and throws SchedulerException for any other type.
 * evaluatePlans walks a plan tree and stores the lowest allocation factor found across its nodes.
 * Each node's factor comes from matching its operator's plan class name against the site's
 * operators and scoring their resource constraints. compareWith scores this site's resources
 * against another site's using value ratios.
 */
package edu.dorvivio.admg.nettraveler.plan;

import edu.dorvivio.admg.nettraveler.nettravelerschema.IGServiceDef;
import edu.dorvivio.admg.nettraveler.nettravelerschema.QSBServiceDef;
import edu.dorvivio.admg.nettraveler.planopsschema.Operators;
import edu.dorvivio.admg.nettraveler.sched.SchedulerException;
import edu.dorvivio.admg.nettraveler.serviceschema.Service;
import edu.dorvivio.admg.nettraveler.tabledefschema.Resource;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class VirtualSite implements Serializable {
	private static final long serialVersionUID = 7324118334327749071L;
	private ExecutionSite site = null;
	private Service siteInfo = null;
	/**
	 * Written only by evaluatePlans, so it reads 0 until a plan has been evaluated.
	 */
	private float allocationFactor = 0;
	/**
	 * Kept as a float, although its setter takes an int.
	 */
	private float virtualValue = 0;
	private int realValue = 0;
	private List<Operators> operators = null;
	private List<Resource> resource = null;

	public VirtualSite(ExecutionSite site, Service info)
			throws SchedulerException {
		DataVerify.VerifyObjectParam("site", site);
		DataVerify.VerifyObjectParam("info", info);
		this.site = site;
		this.siteInfo = info;

		// Both supported definition types expose operators and a site profile the same way, so
		// only the cast differs between the branches.
		if (this.siteInfo instanceof QSBServiceDef) {
			this.operators = ((QSBServiceDef) this.siteInfo).getOperators();
			this.resource = ((QSBServiceDef) this.siteInfo).getSiteProf()
					.getSiteprofile();
		} else if (this.siteInfo instanceof IGServiceDef) {
			this.operators = ((IGServiceDef) this.siteInfo).getOperators();
			this.resource = ((IGServiceDef) this.siteInfo).getSiteProf()
					.getSiteprofile();
		} else
			throw new SchedulerException(
					"DSS Service Def not supported for Virtualization");
	}

	public ExecutionSite getSite() {
		return this.site;
	}

	public void setSite(ExecutionSite site) {
		this.site = site;
	}

	public Service getSiteInfo() {
		return this.siteInfo;
	}

	public void setSiteInfo(Service siteInfo) {
		this.siteInfo = siteInfo;
	}

	/**
	 * Recursive minimum over the subtree. For example, if the root scores 0.8 and its only child
	 * scores 0.5, the result is 0.5, so one poorly matched node lowers the whole plan.
	 */
	private float getValue(Plan plan) {
		float result = 0.0f;

		Operators op = plan.getOpDef();
		result = calculateAllocationFactor(op);

		/* The plan's value is the lowest factor found in its subtree */
		Plan[] children = plan.getChildren();
		float swap = 0.0f;
		for (int i = 0; i < children.length; i++) {
			swap = getValue(children[i]);
			if (swap < result) {
				result = swap;
			}
		}
		return result;
	}

	/**
	 * Returns 1.0 when the node has no operator or no site operator shares its plan class name.
	 * Otherwise the first matching site operator is scored by compareOps.
	 */
	private float calculateAllocationFactor(Operators op) {
		if (op != null) {
			Iterator<Operators> iterator = this.operators.iterator();
			Operators siteOp = null;
			while (iterator.hasNext()) {
				siteOp = iterator.next();
				if (siteOp.getPlan().getClassName()
						.equals(op.getPlan().getClassName())) {
					return compareOps(siteOp, op);
				}
			}
		} else {
			return 1.0f;
		}
		return 1.0f;
	}

	/**
	 * Each plan constraint is worth 3 points. For two plan constraints and a resource subtotal of
	 * 4, the factor is 4 / 6 ≈ 0.67. With one site resource per type, each constraint adds between
	 * -2 and +2, so the factor lies between -2/3 and 2/3.
	 */
	private float compareOps(Operators sourceOperatorConstraints,
			Operators destOperatorConstraints) {
		/*
		 * Compares two operator constraint lists and gives the allocation
		 * factor relative to the constraints of the plan operator.
		 */
		List<Resource> siteConstraints = sourceOperatorConstraints
				.getConstraints();
		List<Resource> planConstraints = destOperatorConstraints
				.getConstraints();
		/* Calculate the Total allocation cost */
		float subTotal = 0.0f, totalAllocation = (((float) planConstraints.size()) * 3.0f);

		/* Check the resource constraints */
		subTotal = compareResource(siteConstraints, planConstraints);

		/* Get the allocation Factor, 1 when the plan operator has no constraints */
		return (totalAllocation == 0 ? 1.0f : subTotal / totalAllocation);

	}

	/**
	 * Scores every pair of site and plan resources that share a type. A compareTo result of 1 adds
	 * 2 and a result of -1 subtracts 2. Any other result scores the bounds instead: a larger site
	 * maximum adds 1 and a smaller one subtracts 1, and a smaller site minimum adds 1 and a larger
	 * one subtracts 1. For example, site 1..10 against plan 2..8 gives +2.
	 */
	private float compareResource(List<Resource> local, List<Resource> remote) {
		float subTotal = 0.0f;
		/* Iterate on local site */
		for (Iterator<Resource> site = local.iterator(); site.hasNext();) {
			Resource localSiteSpec = site.next();
			/* Loop resources of remote plan */
			for (Iterator<Resource> constraints = remote.iterator(); constraints
					.hasNext();) {
				Resource currentConstraints = constraints.next();
				if (localSiteSpec.getType().equals(currentConstraints.getType())) {
					if (localSiteSpec.compareTo(currentConstraints) == 1) {
						subTotal += 2.0f;
						continue;
					} else if (localSiteSpec.compareTo(currentConstraints) == -1) {
						subTotal -= 2.0f;
						continue;
					} else {
						if (localSiteSpec.getMaxValue() > currentConstraints
								.getMaxValue())
							subTotal += 1.0f;
						else if (localSiteSpec.getMaxValue() < currentConstraints
								.getMaxValue())
							subTotal -= 1.0f;
						if (localSiteSpec.getMinValue() < currentConstraints
								.getMinValue())
							subTotal += 1.0f;
						else if (localSiteSpec.getMinValue() > currentConstraints
								.getMinValue())
							subTotal -= 1.0f;
					}
				}
			}
		}
		return subTotal;
	}

	/**
	 * Adds or subtracts value ratios for each pair with the same type. For example, a local
	 * maximum of 8 against a remote maximum of 4 adds 2. Equal values fall to the else branches
	 * and subtract their ratio, so equal maximums of 5 subtract 1.
	 */
	private float compareSites(List<Resource> local, List<Resource> remote) {
		float subTotal = 0.0f;
		/* Iterate on local site */
		for (Iterator<Resource> site = local.iterator(); site.hasNext();) {
			Resource localSiteSpec = site.next();
			/* Loop resources of remote plan */
			for (Iterator<Resource> constraints = remote.iterator(); constraints
					.hasNext();) {
				Resource currentConstraints = constraints.next();
				if (localSiteSpec.getType().equals(currentConstraints.getType())) {
					if (localSiteSpec.getMaxValue() > currentConstraints
							.getMaxValue())
						subTotal += localSiteSpec.getMaxValue()
								/ currentConstraints.getMaxValue();
					else
						subTotal -= localSiteSpec.getMaxValue()
								/ currentConstraints.getMaxValue();
					if (localSiteSpec.getMinValue() < currentConstraints
							.getMinValue())
						subTotal += localSiteSpec.getMinValue()
								/ currentConstraints.getMinValue();
					else
						subTotal -= localSiteSpec.getMinValue()
								/ currentConstraints.getMinValue();
				}
			}
		}
		return subTotal;
	}

	/**
	 * Must be called before getAllocationFactor returns a meaningful value.
	 */
	public void evaluatePlans(Plan plans) {
		this.allocationFactor = this.getValue(plans);
	}

	public float getAllocationFactor() {
		return this.allocationFactor;
	}

	public void setVirtualValue(int value) {
		this.virtualValue = value;
	}

	public float getVirtualValue() {
		return this.virtualValue;
	}

	public void setRealValue(int value) {
		this.realValue = value;
	}

	public int getRealValue() {
		return this.realValue;
	}

	/**
	 * Scores this site's resources against a copy of the other site's resources. The sign depends
	 * on which site is the receiver.
	 */
	public float compareWith(VirtualSite site) {
		return this.compareSites(this.resource, site.getResources());
	}

	/**
	 * Returns a new list, so callers can add or remove entries without changing this site's own
	 * list, though the elements are shared.
	 */
	public List<Operators> getOperators() {
		List<Operators> results = new LinkedList<Operators>();
		results.addAll(this.operators);
		return results;
	}

	public List<Resource> getResources() {
		List<Resource> results = new LinkedList<Resource>();
		results.addAll(this.resource);
		return results;
	}

	/**
	 * After default deserialization, the site and service definition are checked again for null,
	 * and any failure is rethrown as InvalidObjectException. The operator and resource lists are
	 * not checked.
	 */
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();

		try {
			DataVerify.VerifyObjectParam("site", this.site);
			DataVerify.VerifyObjectParam("info", this.siteInfo);
		} catch (Exception e) {
			throw new InvalidObjectException(e.toString());
		}
	}
}
