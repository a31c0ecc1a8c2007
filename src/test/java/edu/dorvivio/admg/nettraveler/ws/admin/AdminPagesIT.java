/*
 * Walks a DSS node's admin pages through the Deployment helpers. A wrong password is refused;
 * admin logs in, starts the service and stops it; after logout, the start action asks for a login
 * again.
 */
package edu.dorvivio.admg.nettraveler.ws.admin;

import static edu.dorvivio.admg.nettraveler.Deployment.DSS;
import static edu.dorvivio.admg.nettraveler.Deployment.login;
import static edu.dorvivio.admg.nettraveler.Deployment.page;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A DSS node started from the war: its admin pages log in, start and stop its service.
 */
public class AdminPagesIT {

	@Test
	public void loginStartStopLogout() throws Exception {
		page(DSS, "LoginServlet?logout=1"); // other tests' logins share the session
		String refused = login(DSS, "wrong");
		assertTrue(refused, refused.contains("Please log in"));
		String admin = login(DSS, "admin");
		assertTrue(admin, admin.contains("DSS") && admin.contains("AdminServlet?action=start"));
		// The started page must show the DSS port and a running cell of true.
		String started = page(DSS, "AdminServlet?action=start");
		assertTrue(started, started.contains("Running on port: " + DSS)
				&& started.contains("<td id=\"running\">true</td>"));
		String stopped = page(DSS, "AdminServlet?action=stop");
		assertTrue(stopped, stopped.contains("<td id=\"running\">false</td>") && stopped.contains("Stopped"));
		page(DSS, "LoginServlet?logout=1");
		// After logout, the same start request is answered with the login page.
		String after = page(DSS, "AdminServlet?action=start");
		assertTrue(after, after.contains("Please log in"));
	}
}
