/*
 * Integration tests of single-table queries sent through Deployment to the QSB that query() uses
 * by default. They check results, including filtering, aliases and case-insensitive names. They
 * check paging with next and ending a query with remove. They also check the error messages for an
 * unknown table and bad syntax.
 */
package edu.dorvivio.admg.nettraveler.qsb;

import static edu.dorvivio.admg.nettraveler.Deployment.query;
import static edu.dorvivio.admg.nettraveler.Deployment.sorted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import edu.dorvivio.admg.nettraveler.Deployment;
import edu.dorvivio.admg.nettraveler.client.Client;
import edu.dorvivio.admg.nettraveler.client.query.ClientExecuteRequest;
import edu.dorvivio.admg.nettraveler.query.ClientProfile;
import edu.dorvivio.admg.nettraveler.query.ExecuteResponse;
import edu.dorvivio.admg.nettraveler.query.NextRequest;
import edu.dorvivio.admg.nettraveler.query.NextResponse;
import edu.dorvivio.admg.nettraveler.system.Code;

/**
 * Single-table queries at QSB 0 (TestOptimizer), over hashstudents' replicas on
 * IG 1 (PostgreSQL) and IG 2 (MariaDB).
 */
public class QueryIT {

	@BeforeClass
	public static void start() throws Exception {
		Deployment.startAll();
	}

	@Test
	public void whereProjectionAndAliasGiveTheTableRows() throws Exception {
		assertEquals(Arrays.asList("Carmen Vargas 3.95", "Jane Parker 3.6", "Lisa Ford 3.2", "Maria Rivera 3.75",
				"Nestor Colon 3.05", "Pablo Lozano 3.1"),
				sorted(query("select S.name as n, S.gpa from hashstudents as S where S.gpa > 3.0 and not (S.id = 3 or S.id > 10);")));
	}

	@Test
	public void whereKeepsTheWholeCondition() throws Exception {
		// A disjunct that is always false must not drop the rows the other disjunct keeps.
		assertEquals(Arrays.asList("3.0"), sorted(query("select id from hashstudents where id = 3 or 1 = 2;")));
		assertEquals(Arrays.asList(), sorted(query("select id from hashstudents where 1 = 2;")));
		// Each branch alone is a full condition on id 2, and the row must appear once whichever
		// branch holds.
		assertEquals(Arrays.asList("2.0"),
				sorted(query("select id from hashstudents where (id = 2 and gpa < 3.0) or (id = 2 and gpa > 3.0);")));
	}

	@Test
	public void namesIgnoreCase() throws Exception {
		assertEquals(Arrays.asList("Maria Rivera"), sorted(query("select NAME from hashstudents where ID = 1;")));
	}

	@Test
	public void nextPagesAndRemoveEndsTheQuery() throws Exception {
		ClientProfile cliPro = Deployment.client("pager");
		Client client = Deployment.qsb();
		ExecuteResponse execute = client.execute(new ClientExecuteRequest(cliPro, "select * from hashstudents;"));
		// The query's rows are asked for 10 at a time, so the first page is full.
		NextRequest next = new NextRequest(cliPro.getId(), execute.getQueryId(), 10);
		assertEquals(10, ((NextResponse) client.next(next)).getResultTuples().length);
		assertEquals(Code.DONE, client.remove(next).getCode());
		// After remove, the QSB no longer knows the query id, so a further next fails.
		assertEquals(Code.ERROR, client.next(next).getCode());
	}

	@Test
	public void unknownTableAndSyntaxErrorGiveError() throws Exception {
		assertError("Relation nosuch does not exists", "select * from nosuch;");
		assertError("syntax error", "selec * from hashstudents;");
	}

	static void assertError(String message, String sql) throws Exception {
		try {
			// query() reports a failed query by throwing an IllegalStateException. If it returns
			// instead, fail throws an AssertionError, which this catch does not take.
			fail(sql + " gave " + query(sql));
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("ERROR") && e.getMessage().contains(message));
		}
	}
}
