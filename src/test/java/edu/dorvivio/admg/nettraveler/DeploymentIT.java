package edu.dorvivio.admg.nettraveler;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The local deployment: every node's service starts, and the QSB's System page
 * lists the nodes registered in the catalog.
 */
public class DeploymentIT {

	@Test
	public void servicesStartAndSystemPageListsTheNodes() throws Exception {
		Deployment.startAll();
		// Fetched in the QSB session that startAll's login made.
		String system = Deployment.page(Deployment.QSB, "SystemServlet");
		// Ids 0, 1, 2 and 10 for the QSB, the IGs and the DSS; the DSS id matches
		// Deployment.client.
		String[] rows = { "<td>0</td><td>QSB</td><td>AXIS_1_4</td><td>127.0.0.1</td><td>8090</td>",
				"<td>1</td><td>IG</td><td>AXIS_1_4</td><td>127.0.0.1</td><td>8081</td>",
				"<td>2</td><td>IG</td><td>AXIS_1_4</td><td>127.0.0.1</td><td>8082</td>",
				"<td>10</td><td>DSS</td><td>AXIS_1_4</td><td>127.0.0.1</td><td>7070</td>" };
		for (String row : rows)
			assertTrue(system, system.contains(row));
	}
}
