/*
 * Drives the optimization time schedulers on a fetch over a pre-hashed access of students, with
 * one to four IG sites built in memory. After init and schedule, each test reads back the plan a
 * site got and counts the buckets of its hash access child. The tests check the class the factory
 * picks, the round-robin split, and that the performance and random schedulers place every bucket.
 * The last test checks that an operator without constraints gives a virtual site an allocation
 * factor of 1.
 */
package edu.dorvivio.admg.nettraveler.newsched;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.dorvivio.admg.nettraveler.newsched.optime.OpTimePerformanceSched;
import edu.dorvivio.admg.nettraveler.newsched.optime.OpTimeRandomPerformanceSched;
import edu.dorvivio.admg.nettraveler.newsched.optime.OpTimeRandomSched;
import edu.dorvivio.admg.nettraveler.newsched.optime.OpTimeRoundRobinSched;
import edu.dorvivio.admg.nettraveler.nettravelerschema.IGServiceDef;
import edu.dorvivio.admg.nettraveler.plan.ExecutionSite;
import edu.dorvivio.admg.nettraveler.plan.FetchPlan;
import edu.dorvivio.admg.nettraveler.plan.HashAccessPlan;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.plan.VirtualSite;
import edu.dorvivio.admg.nettraveler.planopsschema.Operators;
import edu.dorvivio.admg.nettraveler.planopsschema.PlanDef;
import edu.dorvivio.admg.nettraveler.query.ID;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.schema.Attribute;
import edu.dorvivio.admg.nettraveler.schema.BaseAttribute;
import edu.dorvivio.admg.nettraveler.serviceschema.SiteDef;
import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceType;
import edu.dorvivio.admg.nettraveler.tabledefschema.Resource;
import edu.dorvivio.admg.nettraveler.tabledefschema.ResourceType;

import org.junit.Test;

/**
 * The optimization time schedulers share a pre-hashed relation's buckets among IG sites.
 */
public class SchedulersTest {

	@Test
	public void factoryGivesTheRequestedScheduler() throws Exception {
		Scheduler sched = SchedulerFactory.getInstance(SchedType.RandomPerformanceSched, SchedMode.OpTime, 4);
		// An exact class comparison, so even a subclass would fail.
		assertEquals(OpTimeRandomPerformanceSched.class, sched.getClass());
	}

	@Test
	public void roundRobinSharesFivePartitionsOverFourSites() throws Exception {
		ExecutionSite[] sites = sites(4, null);
		// 5 partitions to share over the 4 sites.
		Scheduler sched = new OpTimeRoundRobinSched(5);
		sched.init(sites, plan(hashAccess()));
		sched.schedule();
		// The expected split is 2 + 2 + 1 = 5 over the first three sites, and the fourth site gets
		// no plan at all.
		assertEquals(2, buckets(sched, sites[0]));
		assertEquals(2, buckets(sched, sites[1]));
		assertEquals(1, buckets(sched, sites[2]));
		assertFalse(sched.existPlansForSite(sites[3]));
	}

	@Test
	public void randomPerformanceByPerformanceGivesEveryBucket() throws Exception {
		ExecutionSite[] sites = sites(2, null);
		Scheduler sched = new OpTimeRandomPerformanceSched(5);
		sched.init(sites, plan(hashAccess()));
		sched.schedule();
		// Only the total of 5 is fixed, since the split between the two sites may vary.
		assertEquals(5, buckets(sched, sites[0]) + buckets(sched, sites[1]));
	}

	@Test
	public void performanceSchedulersServeALoneSite() throws Exception {
		// Each scheduler gets a fresh single site, and with 3 partitions that site must receive
		// all 3 buckets.
		for (Scheduler sched : new Scheduler[] { new OpTimeRandomPerformanceSched(3), new OpTimePerformanceSched(3) }) {
			ExecutionSite[] sites = sites(1, null);
			sched.init(sites, plan(hashAccess()));
			sched.schedule();
			assertEquals(3, buckets(sched, sites[0]));
		}
	}

	@Test
	public void randomSchedulersGiveEveryBucketAndNoEmptyPlan() throws Exception {
		// 100 runs, alternating between the two random schedulers on even and odd runs, so that
		// random outcomes are covered.
		for (int run = 0; run < 100; run++) {
			// The sites offer a hash access operator, while the plan's own operator carries a CPU
			// resource constraint, added below.
			ExecutionSite[] sites = sites(2, hashAccess());
			Scheduler sched = run % 2 == 0 ? new OpTimeRandomPerformanceSched(4) : new OpTimeRandomSched(4);
			Operators op = hashAccess();
			Resource cpu = new Resource();
			cpu.setType(ResourceType.CPU);
			op.getConstraints().add(cpu);
			sched.init(sites, plan(op));
			sched.schedule();
			int total = 0;
			for (ExecutionSite site : sites)
				if (sched.existPlansForSite(site)) {
					int n = buckets(sched, site);
					assertTrue("a site with a plan has buckets", n > 0);
					total += n;
				}
			assertEquals(4, total);
		}
	}

	@Test
	public void operatorWithoutConstraintsIsFullyAllocatable() throws Exception {
		ExecutionSite site = sites(1, hashAccess())[0];
		VirtualSite vSite = new VirtualSite(site, site.getService());
		vSite.evaluatePlans(plan(hashAccess()).getChildren()[0]);
		// The hash access child's operator has no constraints, so the allocation factor must be
		// exactly 1.0 (delta 0).
		assertEquals(1.0f, vSite.getAllocationFactor(), 0.0f);
	}

	/** IG sites; each offers the given operator, if any. */
	private static ExecutionSite[] sites(int n, Operators offered) {
		ExecutionSite[] sites = new ExecutionSite[n];
		for (int i = 0; i < n; i++) {
			// Site i gets ID i + 1 and port 8081 + i.
			sites[i] = new ExecutionSite(new ServiceProfile(new ID("" + (i + 1)), ServiceImpl.AXIS_1_4,
					ServiceType.IG, "127.0.0.1", 8081 + i));
			IGServiceDef service = new IGServiceDef();
			service.setSiteProf(new SiteDef());
			if (offered != null)
				service.getOperators().add(offered);
			sites[i].setService(service);
		}
		return sites;
	}

	/** A fetch over a pre-hashed access whose operator is op. */
	private static Plan plan(Operators op) {
		Attribute[] base = { new BaseAttribute("id", "int4", "edu.dorvivio.admg.nettraveler.type.MIInteger") };
		Plan fetch = new FetchPlan(base);
		// The fetch runs at a QSB site, while its hash access child is what the IG sites' plans
		// hold.
		fetch.addExecutionSite(new ExecutionSite(new ServiceProfile(new ID("q"), ServiceImpl.AXIS_1_4,
				ServiceType.QSB, "127.0.0.1", 8080)));
		Plan hash = new HashAccessPlan("students", base);
		hash.setOpDef(op);
		fetch.addChild(hash);
		// The links are set both ways, child to parent and parent to child.
		hash.setParentPlan(fetch);
		return fetch;
	}

	private static Operators hashAccess() {
		PlanDef def = new PlanDef();
		// The operator's plan definition names HashAccessPlan's class, matching the plan it is set
		// on.
		def.setClassName(HashAccessPlan.class.getName());
		Operators op = new Operators();
		op.setPlan(def);
		return op;
	}

	private static int buckets(Scheduler sched, ExecutionSite site) {
		// The site's plan must have the hash access as its first child; the length of that child's
		// bucket array is returned.
		return ((HashAccessPlan) sched.getPlanForSite(site).getChildren()[0]).getBuckets().length;
	}
}
