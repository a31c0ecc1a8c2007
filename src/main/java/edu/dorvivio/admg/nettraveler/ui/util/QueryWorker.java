/*
 * Runs one query against a remote service and streams the result text to whichever consumer is
 * registered for the print-results command. The constructor finds that consumer, marks it blocked
 * and builds the execute request. doWork then sends that request, pages through the result with
 * repeated next calls, and pushes the growing text to the consumer. The consumer stays blocked
 * from construction until doWork finishes.
 */
package edu.dorvivio.admg.nettraveler.ui.util;

import edu.dorvivio.admg.nettraveler.client.Client;
import edu.dorvivio.admg.nettraveler.client.query.ClientExecuteRequest;
import edu.dorvivio.admg.nettraveler.query.ClientProfile;
import edu.dorvivio.admg.nettraveler.query.ExecuteResponse;
import edu.dorvivio.admg.nettraveler.query.ID;
import edu.dorvivio.admg.nettraveler.query.NextRequest;
import edu.dorvivio.admg.nettraveler.query.NextResponse;
import edu.dorvivio.admg.nettraveler.query.QueryId;
import edu.dorvivio.admg.nettraveler.query.Request;
import edu.dorvivio.admg.nettraveler.query.Response;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.system.Code;
import edu.dorvivio.admg.nettraveler.system.NetTravelerException;
import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceType;
import edu.dorvivio.admg.nettraveler.ui.actions.ActionCommands;
import edu.dorvivio.admg.nettraveler.ui.actions.PrintAction;
import edu.dorvivio.admg.nettraveler.ui.events.Consumer;
import edu.dorvivio.admg.nettraveler.ui.events.EventsRegistry;
import edu.dorvivio.admg.util.DataVerify;
import edu.dorvivio.admg.util.thread.Worker;

/**
 * <p>
 * This worker class is responsible for send a DQML expression to a remote
 * service and providing the response to the PrintAction Consumer.
 * </p>
 * 
 */
public class QueryWorker implements Worker {

	private EventsRegistry registry = null;
	private static ActionCommands command = ActionCommands.PRINT_QUERY_RESULTS;
	private static String NEWLINE = "\n"; 
	private Consumer cons = null;
	private StringBuffer buffer = null;
	/**
	 * Both profiles are static, so every worker shares them; the client profile's id is reused in
	 * each next request below.
	 */
	private static ServiceProfile dss = new ServiceProfile(new ID("10"), ServiceImpl.AXIS_1_4, ServiceType.DSS, "127.0.0.1", 7070);
	private static ClientProfile cliPro = new ClientProfile(new ID("demo_client"), dss);
	private Request request = null;
	private Client client = null;
	private Response response = null;
	private Code code = null;
	private QueryId qId = null;
	
	/**
	 * This is the constructor for this class.
	 * @param client
	 * @param query
	 */
	public QueryWorker(Client client, String query) {
		DataVerify.VerifyObjectParam("client", client);
		DataVerify.VerifyObjectParam("query", query);
		this.client = client;
		registry = EventsRegistry.getInstance();
		// The consumer is fixed at construction; the block flag set here is cleared only in
		// doWork's finally block.
		cons = registry.getConsumer(command);
		cons.setBlock(true);
		request = new ClientExecuteRequest(cliPro, query);
		buffer = new StringBuffer();
	}
	
	/**
	 * (non-Javadoc)
	 * 
	 * @see edu.dorvivio.admg.util.thread.Worker#doWork()
	 */
	public void doWork() {
		PrintAction print = null;
		int numTuples = 0;
		try {
			long startTime = System.currentTimeMillis();
			response = client.execute(request);
			Thread.sleep(500);
			code = response.getCode();
			if ( code == Code.OK ) {
				qId = ((ExecuteResponse) response).getQueryId();
				// The request field is replaced after execute, so each later next call refers to
				// the query id returned by the service.
				request = new NextRequest(cliPro.getId(), qId, 100);
				do {
					response = client.next(request);
					code = response.getCode();
					if ( code == Code.OK ) {
						Tuple[] tuples = ((NextResponse) response).getResultTuples();
						numTuples += tuples.length;
						for(int i = 0; i < tuples.length; i++) {
							// The buffer keeps every batch, so each notify sends all tuples so
							// far, not only the newest batch.
							buffer.append(tuples[i]);
							buffer.append(NEWLINE);
						}
						print = new PrintAction();
						print.addParam(new Param(ParamNames.QUERY_RESULTS.toString(), buffer.toString()));
						cons.notify(print);
					}
					Thread.sleep(100);
				} while(code == Code.OK);
				long endTime = System.currentTimeMillis();
				buffer.append("Total tuples: " + numTuples + NEWLINE);
				// Integer division truncates to whole seconds, so 2500 ms elapsed shows as 2.
				buffer.append("Total time: " + (endTime - startTime) / 1000 + NEWLINE);
			}
			// show the totals, or why the query failed
			if ( code != Code.DONE ) {
				// A loop ending in DONE adds nothing here; any other code adds the code and
				// message, including a first execute that did not return OK.
				buffer.append(code + ": " + response.getMessage() + NEWLINE);
			}
			print = new PrintAction();
			print.addParam(new Param(ParamNames.QUERY_RESULTS.toString(), buffer.toString()));
			cons.notify(print);
		} catch (NetTravelerException e) {
			e.printStackTrace();
			// show why the query failed
			buffer.append(e.getMessage() + NEWLINE);
			print = new PrintAction();
			try {
				print.addParam(new Param(ParamNames.QUERY_RESULTS.toString(), buffer.toString()));
			} catch (ParamNotSupportedException e1) {
				e1.printStackTrace();
			}
			// The consumer is still notified on failure, so the error text reaches the display.
			cons.notify(print);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ParamNotSupportedException e) {
			e.printStackTrace();
		} finally {
			// The flag is cleared even after an exception, so the consumer is not left blocked.
			cons.setBlock(false);
		}
	}

}
