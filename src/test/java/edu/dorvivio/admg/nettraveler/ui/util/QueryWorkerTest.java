/*
 * Runs the client-side QueryWorker against a Client stub whose every call fails with a
 * NetTravelerException, while a consumer registered in the EventsRegistry listens for
 * PRINT_QUERY_RESULTS. doWork is called on the test thread. The test then expects exactly one
 * print action whose first parameter carries the failure text.
 */
package edu.dorvivio.admg.nettraveler.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import edu.dorvivio.admg.nettraveler.client.Client;
import edu.dorvivio.admg.nettraveler.query.ExecuteResponse;
import edu.dorvivio.admg.nettraveler.query.Request;
import edu.dorvivio.admg.nettraveler.query.RerouteResponse;
import edu.dorvivio.admg.nettraveler.query.Response;
import edu.dorvivio.admg.nettraveler.system.NetTravelerException;
import edu.dorvivio.admg.nettraveler.ui.actions.ActionCommands;
import edu.dorvivio.admg.nettraveler.ui.events.Consumer;
import edu.dorvivio.admg.nettraveler.ui.events.EventsRegistry;

/**
 * The Swing client's query worker, which hands a query's results to the result panel.
 */
public class QueryWorkerTest {

	@Test
	public void unreachableServiceIsReportedToTheResultPanel() {
		final List<Action> printed = new ArrayList<Action>();
		// Registers only for PRINT_QUERY_RESULTS and records each action delivered to it.
		Consumer panel = new Consumer() {
			public boolean register() { return EventsRegistry.getInstance().registerConsumer(this); }
			public boolean unregister() { return EventsRegistry.getInstance().unregisterConsumer(this); }
			public ActionCommands[] getCommands() { return new ActionCommands[] { ActionCommands.PRINT_QUERY_RESULTS }; }
			public void notify(Action action) { printed.add(action); }
			public boolean isBlock() { return false; }
			public void setBlock(boolean state) { }
		};
		// Each of the four client operations throws, with the same message the assertion looks
		// for.
		Client down = new Client() {
			public ExecuteResponse execute(Request r) throws NetTravelerException { throw new NetTravelerException("Connection refused"); }
			public Response next(Request r) throws NetTravelerException { throw new NetTravelerException("Connection refused"); }
			public RerouteResponse reroute(Request r) throws NetTravelerException { throw new NetTravelerException("Connection refused"); }
			public Response remove(Request r) throws NetTravelerException { throw new NetTravelerException("Connection refused"); }
		};
		panel.register();
		// Unregistering in finally keeps this consumer out of the shared registry even if doWork
		// throws.
		try {
			new QueryWorker(down, "select * from driver;").doWork();
		} finally {
			panel.unregister();
		}
		// One action in total, and the value of its first parameter must contain the client's
		// message.
		assertEquals(1, printed.size());
		Param result = printed.get(0).getParam().get(0);
		assertTrue(result.getValue().toString().contains("Connection refused"));
	}
}
