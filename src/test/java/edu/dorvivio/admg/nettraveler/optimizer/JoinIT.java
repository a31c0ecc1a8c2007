/*
 * Integration tests that start the whole deployment once and send join queries to QSB 3. Each test
 * compares the rows that come back, each rendered as a string, against rows built by hand. Sorting
 * both sides makes the comparisons ignore row order. The tests cover a two-table join, a self-join
 * with two conditions, joins over relations replicated on both IGs, and a join with no condition.
 */
package edu.dorvivio.admg.nettraveler.optimizer;

import static edu.dorvivio.admg.nettraveler.Deployment.QSB3;
import static edu.dorvivio.admg.nettraveler.Deployment.query;
import static edu.dorvivio.admg.nettraveler.Deployment.sorted;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import edu.dorvivio.admg.nettraveler.Deployment;

/**
 * Joins at QSB 3, whose service configuration names SimpleOptimizer: driver on
 * IG 1 (PostgreSQL), car on IG 2 (MariaDB); hashstudents and tempmeasures, which
 * QSB 0's catalog replicates on both IGs, stored once in QSB 3's own catalog.
 */
public class JoinIT {

	@BeforeClass
	public static void start() throws Exception {
		// Every test queries QSB 3 over the network, so all services must be up before the first
		// test runs.
		Deployment.startAll();
	}

	@Test
	public void driverAndCarJoin() throws Exception {
		List<String> expected = new ArrayList<String>();
		String[] names = { "Joe Vargas", "Maria Pereira", "Homer Smith", "Lisa Johnson", "Arturo Becerra",
				"Phoebe Brown", "Frodo Iverson", "Carmen Rodriguez", "Peter Parker", "Jane Melendez" };
		for (int i = 0; i < names.length; i++)
			expected.add(names[i] + " " + (850001 + i) + ".0");
		assertEquals(sorted(expected), sorted(query(QSB3, "select D.fname, D.lname, D.id from driver as D, car as C where D.id = C.did;")));
	}

	@Test
	public void everyJoinConditionApplies() throws Exception {
		List<String> expected = new ArrayList<String>();
		for (int id = 850001; id <= 850010; id++)
			expected.add(id + ".0 " + id + ".0");
		// The expected list is not sorted, because ids 850001 through 850010 all have the same
		// width, so their string order is their numeric order.
		assertEquals(expected, sorted(query(QSB3,
				"select D.id, E.id from driver as D, car as C, driver as E where D.id = C.did and E.id = C.did;")));
	}

	@Test
	public void replicatedRelationsGiveEachRowOnce() throws Exception {
		// Twelve rows means each replicated row is counted once rather than once per IG holding
		// it.
		assertEquals(12, query(QSB3, "select id from hashstudents;").size());
		assertEquals(Arrays.asList("Lisa Ford Ponce", "Maria Rivera Ponce", "Nestor Colon Ponce", "Pablo Lozano Ponce"),
				sorted(query(QSB3, "select S.name, T.station from hashstudents as S, tempmeasures as T where S.id = T.id and T.temp > 27;")));
	}

	@Test
	public void joinWithoutWhereIsTheCrossProduct() throws Exception {
		// With no WHERE, nothing filters the pairs, so the count is the product of both tables'
		// row counts.
		assertEquals(100, query(QSB3, "select D.id, C.id from driver as D, car as C;").size());
	}
}
