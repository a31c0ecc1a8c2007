/*
 * Integration test of rerouting a running query from the QSB to the client's DSS. readRerouted
 * reads one page at the QSB, then asks it to reroute. It follows each REROUTED answer by switching
 * to a client of the DSS and keeps sending the same next request until the query reports DONE. The
 * rows read on both sides are compared with the table read in one go, and a reroute to a DSS that
 * is not running must leave the QSB answering.
 */
package edu.dorvivio.admg.nettraveler.qsb;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import edu.dorvivio.admg.nettraveler.Deployment;
import edu.dorvivio.admg.nettraveler.client.Client;
import edu.dorvivio.admg.nettraveler.client.query.ClientExecuteRequest;
import edu.dorvivio.admg.nettraveler.client.query.ClientRerouteRequest;
import edu.dorvivio.admg.nettraveler.query.ClientProfile;
import edu.dorvivio.admg.nettraveler.query.ExecuteResponse;
import edu.dorvivio.admg.nettraveler.query.NextRequest;
import edu.dorvivio.admg.nettraveler.query.NextResponse;
import edu.dorvivio.admg.nettraveler.query.QueryId;
import edu.dorvivio.admg.nettraveler.query.Response;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.system.Code;

/**
 * A client's query rerouted from the QSB to its DSS: the client reads the rest there.
 */
public class RerouteIT {
	private static final String SQL = "select * from hashstudents;";

	@BeforeClass
	public static void start() throws Exception {
		Deployment.startAll();
	}

	@Test
	public void rowsReadFromQsbThenDssAreTheTablesRows() throws Exception {
		ClientProfile cliPro = Deployment.client("rerouteclient");
		List<String> rows = Deployment.sorted(readRerouted(cliPro));
		List<String> expected = Deployment.sorted(Deployment.query(SQL));
		// Checking for 12 rows keeps the comparison from passing on two empty results.
		assertEquals(12, expected.size());
		assertEquals(expected, rows);
	}

	@Test
	public void rerouteToAStoppedDssFailsAndTheQsbStillAnswers() throws Exception {
		// The client names a DSS on port 7999, where no DSS runs, so the reroute returns ERROR.
		// The QSB keeps the query and serves all 12 rows itself.
		assertEquals(12, readRerouted(Deployment.client("strandedclient", 7999)).size());
	}

	/** Reads one page at the QSB, asks it to reroute, then reads the rest where it says. */
	private static List<String> readRerouted(ClientProfile cliPro) throws Exception {
		Client client = Deployment.qsb();
		QueryId qId = ((ExecuteResponse) client.execute(new ClientExecuteRequest(cliPro, SQL))).getQueryId();
		// Five rows per page, so rows are left to read after the first page.
		NextRequest next = new NextRequest(cliPro.getId(), qId, 5);
		List<String> rows = new ArrayList<String>();
		Response response = client.next(next);
		assertEquals(response.getMessage(), Code.OK, response.getCode());
		add(rows, response);
		Response reroute = client.reroute(new ClientRerouteRequest(cliPro.getId(), qId));
		// Only a client whose DSS port is the deployment's running DSS expects REROUTED.
		boolean viaDss = cliPro.getDssProfile().getPort() == Deployment.DSS;
		assertEquals(reroute.getMessage(), viaDss ? Code.REROUTED : Code.ERROR, reroute.getCode());
		// A REROUTED answer carries no rows; the same request is sent again to the DSS, and the
		// loop ends on the first code that is neither OK nor REROUTED.
		while ((response = client.next(next)).getCode() == Code.OK || response.getCode() == Code.REROUTED) {
			if (response.getCode() == Code.REROUTED)
				client = Deployment.clientOf(cliPro.getDssProfile());
			else
				add(rows, response);
		}
		assertEquals(response.getMessage(), Code.DONE, response.getCode());
		return rows;
	}

	private static void add(List<String> rows, Response response) {
		for (Tuple t : ((NextResponse) response).getResultTuples())
			rows.add(t.toString());
	}
}
