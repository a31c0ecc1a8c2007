/*
 * Before each test, the deployment is started and the QSB's current scheduling is saved with
 * scheduling(); after each test, schedule puts it back. The tests set a scheduler type, a mode, a
 * partition count and a pre-hashed flag, then check that the schedule reads back unchanged and
 * what queries return or fail with. A query's error surfaces as an IllegalStateException from
 * query(), which assertError checks.
 */
package edu.dorvivio.admg.nettraveler.ws.admin;

import static edu.dorvivio.admg.nettraveler.Deployment.QSB;
import static edu.dorvivio.admg.nettraveler.Deployment.page;
import static edu.dorvivio.admg.nettraveler.Deployment.query;
import static edu.dorvivio.admg.nettraveler.Deployment.schedule;
import static edu.dorvivio.admg.nettraveler.Deployment.scheduling;
import static edu.dorvivio.admg.nettraveler.Deployment.sorted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import edu.dorvivio.admg.nettraveler.Deployment;

/**
 * The QSB's config page: its scheduling is what the next query's plan uses.
 * Each test leaves the scheduling as it found it.
 */
public class SchedulingIT {
	/**
	 * The two mode captions, spelled as the config page spells them.
	 */
	static final String OPTIME = "Optimization Time Scheduling", RUNTIME = "Runtime Scheduling";

	private String[] found;

	@Before
	public void keep() throws Exception {
		Deployment.startAll();
		found = scheduling();
	}

	@After
	public void restore() throws Exception {
		schedule(found);
	}

	@Test
	public void everySchedulerOnTheFlyAndPreHashedGivesTheTableRows() throws Exception {
		List<String> ids = new ArrayList<String>();
		for (int id = 1; id <= 12; id++)
			ids.add(id + ".0");
		// Four schedulers times two pre-hashed values gives eight schedules, each checked for
		// read-back and for the rows of two tables.
		for (String type : new String[] { "Round Robin Scheduler", "Random Scheduler", "Performance Scheduler",
				"Performance-Random Scheduler" })
			for (String prehashed : new String[] { "false", "true" }) {
				String[] set = { type, OPTIME, "5", prehashed };
				schedule(set);
				assertArrayEquals(set, scheduling());
				assertEquals(type + ", pre-hashed " + prehashed, sorted(ids), sorted(query("select id from hashstudents;")));
				// driver exists on IG 1 only and has 10 rows, so every schedule must return
				// exactly 10.
				assertEquals(type + ", pre-hashed " + prehashed + ", driver on IG 1 only", 10,
						query("select * from driver;").size());
			}
	}

	@Test
	public void modeOrSchedulerWithoutCodeGivesError() throws Exception {
		// Each schedule is set, then a query must fail with the named error.
		schedule("Round Robin Scheduler", RUNTIME, "6", "false");
		assertError("Runtime scheduling still unsupported");
		schedule("Job Flow Scheduler", OPTIME, "6", "false");
		assertError("Operation mode not supported");
	}

	@Test
	public void aMissingFieldChangesNothing() throws Exception {
		String[] set = { "Round Robin Scheduler", OPTIME, "6", "false" };
		schedule(set);
		// The URL has no mode field, so the page must refuse it and the schedule set above must
		// stay.
		String page = page(QSB, "ConfigServlet?command=update&schedtype=Random+Scheduler&prehashed=true&numPartitions=3");
		assertTrue(page, page.contains("Please select all configuration parameters"));
		assertArrayEquals(set, scheduling());
	}

	private static void assertError(String message) throws Exception {
		try {
			// If the query returns, fail throws an AssertionError, which is not caught here; only
			// an IllegalStateException from the query passes, and its message must start with
			// ERROR and contain message.
			fail("rows " + query("select id from hashstudents;"));
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("ERROR") && e.getMessage().contains(message));
		}
	}
}
