/*
 * Against the started deployment, re-hashes relation hashstudents into 4 buckets on each IG
 * through its config pages, then reads each IG's hashstudents_part table directly over JDBC. The
 * rows must hold 12 distinct ids, each with a bucket from 0 to 3. Afterwards, the relation
 * selected on IG1 must report 4 buckets, and a query under a pre-hashed round robin schedule must
 * return ids 1 to 12. Even when an assertion fails, the finally block re-hashes both IGs back to 3
 * and restores the scheduling found at the start.
 */
package edu.dorvivio.admg.nettraveler.ws.admin;

import static edu.dorvivio.admg.nettraveler.Deployment.IG1;
import static edu.dorvivio.admg.nettraveler.Deployment.IG2;
import static edu.dorvivio.admg.nettraveler.Deployment.login;
import static edu.dorvivio.admg.nettraveler.Deployment.page;
import static edu.dorvivio.admg.nettraveler.Deployment.query;
import static edu.dorvivio.admg.nettraveler.Deployment.schedule;
import static edu.dorvivio.admg.nettraveler.Deployment.scheduling;
import static edu.dorvivio.admg.nettraveler.Deployment.sorted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import edu.dorvivio.admg.nettraveler.Deployment;

/**
 * An IG's config page re-hashes a relation into hashstudents_part. The relation
 * is replicated on both IGs and the catalog keeps one number of buckets for it,
 * so both IGs are re-hashed; the deployment's 3 buckets are restored after.
 */
public class RehashIT {
	/**
	 * Each IG's database, keyed by the IG's port: IG1 on PostgreSQL and IG2 on MySQL, both reached
	 * with the same user and password.
	 */
	private static final Map<Integer, String> DATABASES = new HashMap<Integer, String>();
	static {
		DATABASES.put(IG1, "jdbc:postgresql://127.0.0.1:5432/nettraveler");
		DATABASES.put(IG2, "jdbc:mysql://127.0.0.1:3306/nettraveler");
	}

	@Test
	public void rehashIntoFourBuckets() throws Exception {
		Deployment.startAll();
		// The current scheduling, put back in the finally block.
		String[] found = scheduling();
		try {
			for (int ig : DATABASES.keySet()) {
				String page = rehash(ig, 4);
				assertTrue(page, page.contains("Relation hashstudents, buckets: 4"));
				Map<Integer, Integer> buckets = new HashMap<Integer, Integer>();
				try (Connection con = DriverManager.getConnection(DATABASES.get(ig), "dbuser", "changeme");
						ResultSet rs = con.createStatement().executeQuery("select id, bucket from hashstudents_part")) {
					while (rs.next()) {
						// Map.put returns the previous value, so a non-null result means the id
						// appeared twice in the table.
						assertEquals("key " + rs.getInt(1) + " twice", null, buckets.put(rs.getInt(1), rs.getInt(2)));
						assertTrue("bucket " + rs.getInt(2), rs.getInt(2) >= 0 && rs.getInt(2) < 4);
					}
				}
				// 12 keys: the same ids 1 to 12 that the query below expects.
				assertEquals(12, buckets.size());
			}
			String selected = page(IG1, "ConfigServlet?command=relationSelected&relation=hashstudents");
			assertTrue(selected, selected.contains("Relation hashstudents, buckets: 4"));
			// Pre-hashed scheduling, under which ids 1 to 12 must still all come back after the
			// re-hash.
			schedule("Round Robin Scheduler", "Optimization Time Scheduling", "6", "true");
			List<String> ids = new ArrayList<String>();
			// Ids come back as text of float values, so 1 becomes "1.0".
			for (int id = 1; id <= 12; id++)
				ids.add(id + ".0");
			assertEquals(sorted(ids), sorted(query("select id from hashstudents;")));
		} finally {
			for (int ig : DATABASES.keySet())
				rehash(ig, 3);
			schedule(found);
		}
	}

	/** The three steps of the IG's config page; returns the last page. */
	private static String rehash(int ig, int buckets) throws Exception {
		// Each step needs the admin session, and the order matters: the update applies to the
		// relation selected in the step before it.
		login(ig, "admin");
		page(ig, "ConfigServlet?command=rehash");
		page(ig, "ConfigServlet?command=relationSelected&relation=hashstudents");
		return page(ig, "ConfigServlet?command=update&buckets=" + buckets);
	}
}
