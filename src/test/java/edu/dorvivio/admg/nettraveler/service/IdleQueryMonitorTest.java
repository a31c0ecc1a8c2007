package edu.dorvivio.admg.nettraveler.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.commons.logging.LogFactory;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import edu.dorvivio.admg.nettraveler.client.Client;
import edu.dorvivio.admg.nettraveler.client.ClientFactory;
import edu.dorvivio.admg.nettraveler.optimizer.TestOptimizer;
import edu.dorvivio.admg.nettraveler.qsb.QSB;
import edu.dorvivio.admg.nettraveler.qsb.QSBCoordinator;
import edu.dorvivio.admg.nettraveler.query.ClientProfile;
import edu.dorvivio.admg.nettraveler.query.ExecuteResponse;
import edu.dorvivio.admg.nettraveler.query.ID;
import edu.dorvivio.admg.nettraveler.query.NextRequest;
import edu.dorvivio.admg.nettraveler.query.QueryId;
import edu.dorvivio.admg.nettraveler.query.Request;
import edu.dorvivio.admg.nettraveler.query.RerouteResponse;
import edu.dorvivio.admg.nettraveler.query.Response;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.schema.Attribute;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.schema.ValueAttribute;
import edu.dorvivio.admg.nettraveler.service.query.QueryStatus;
import edu.dorvivio.admg.nettraveler.service.query.QueryType;
import edu.dorvivio.admg.nettraveler.servicesconfiguration.InitializationRequest;
import edu.dorvivio.admg.nettraveler.servicesconfiguration.Service;
import edu.dorvivio.admg.nettraveler.system.Code;
import edu.dorvivio.admg.nettraveler.system.Scheme;
import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceNotSupportedException;
import edu.dorvivio.admg.nettraveler.system.ServiceType;
import edu.dorvivio.admg.nettraveler.type.MIInteger;

/**
 * The monitor of a service's idle queries, and the QSB's coordinator that it calls on a client's query.
 */
public class IdleQueryMonitorTest {
	/** The client's DSS: it takes every query rerouted to it. */
	private static final ServiceProfile DSS = new ServiceProfile(new ID("10"), ServiceImpl.AXIS_1_4, ServiceType.DSS, "127.0.0.1", 7070);

	private final String home = System.getProperty("nettraveler.home");
	private AbstractQueryService qsb;

	@BeforeClass
	public static void dssTakesReroutes() {
		// The factory registry is a shared singleton, so this registration lasts for the rest of
		// the run. Its execute answers OK for any request, which lets a reroute to the DSS
		// succeed.
		QueryServiceClientFactory.getInstance().addFactory(new ClientFactory() {
			public Client buildClient(ServiceProfile service) throws ServiceNotSupportedException {
				if (!DSS.equals(service))
					throw new ServiceNotSupportedException("only the client's DSS answers here");
				return new Client() {
					public ExecuteResponse execute(Request request) { return new ExecuteResponse(Code.OK, QueryId.DUMMY_QUERY_ID, ""); }
					public Response next(Request request) { return null; }
					public RerouteResponse reroute(Request request) { return null; }
					public Response remove(Request request) { return null; }
				};
			}

			public ServiceImpl getSupportedServiceImpl() {
				return ServiceImpl.AXIS_1_4;
			}
		});
	}

	@After
	public void stop() throws Exception {
		// qsb is set only inside rerouteIdleQuery, which both tests call.
		qsb.fin();
		if (home == null)
			System.clearProperty("nettraveler.home");
		else
			System.setProperty("nettraveler.home", home);
	}

	@Test
	public void clientBackAfterItsIdleQueryWasReroutedIsSentToItsDss() throws Exception {
		ClientProfile client = new ClientProfile(new ID("client"), DSS);
		// An idle time of 60 s keeps the rerouted query from being removed during this test.
		QueryId id = rerouteIdleQuery(60000, client).getQueryId();
		NextRequest dssNext = new NextRequest(DSS.getId(), id, 10);
		// A request under the DSS's id reads the rerouted query: first a page holding both rows,
		// then DONE.
		Response response = qsb.next(dssNext);
		assertEquals(response.getMessage(), Code.OK, response.getCode());
		assertEquals(Code.DONE, qsb.next(dssNext).getCode());
		Thread.sleep(500); // two passes of the monitor, each longer than the client's idle time
		// The client's own id now gets REROUTED, carrying the DSS profile, instead of rows.
		response = qsb.next(new NextRequest(client.getId(), id, 10));
		assertEquals(response.getMessage(), Code.REROUTED, response.getCode());
		assertEquals(DSS, ((RerouteResponse) response).getServiceProfile());
	}

	@Test
	public void reroutedQueryNoClientAsksForIsRemovedAfterTheServicesIdleTime() throws Exception {
		// With a service idle time of 100 ms and no reader, the monitor must mark the query; the
		// loop waits at most 100 × 50 ms = 5 s.
		QueryStatus query = rerouteIdleQuery(100, new ClientProfile(new ID("client"), DSS));
		for (int i = 0; i < 100 && !query.isMarkedForDeletion(); i++)
			Thread.sleep(50);
		assertTrue(query.isMarkedForDeletion());
	}

	/**
	 * Starts a QSB whose monitor looks every 200 ms and keeps a query a service owns for idle ms, gives it a
	 * query of the client's with two rows, idle for 50 ms, and waits until the monitor reroutes it.
	 */
	private QueryStatus rerouteIdleQuery(long idle, ClientProfile client) throws Exception {
		// The service reads nettraveler.home during init, so it points at the temporary directory
		// first.
		System.setProperty("nettraveler.home", System.getProperty("java.io.tmpdir"));
		qsb = new AbstractQueryService() {
			protected Boolean init(QueryServiceConfiguration conf) {
				// as QSB joins it, without a catalog; its workers run no query here
				conf.setLogger(LogFactory.getLog(QSB.class));
				conf.setCoordinatorClass(QSBCoordinator.class);
				conf.setWorkerClass(QueryWorker.class);
				conf.setIteratorBuilder((plan, status) -> null);
				return Boolean.TRUE;
			}

			protected boolean finish() {
				return true;
			}
		};
		qsb.setServiceImpl(ServiceImpl.AXIS_1_4);
		qsb.setServiceType(ServiceType.QSB);
		Service conf = new Service();
		conf.setId("0");
		conf.setIp("127.0.0.1");
		conf.setPort(8090);
		conf.setScheme(Scheme.NT);
		conf.setOptimizer(TestOptimizer.class.getName());
		conf.setQuery(2);
		conf.setResult(10);
		// The service idle time passed in is how long an owned, rerouted query is kept.
		conf.setIdle(idle);
		conf.setThread(200);
		conf.setReroute(1);
		qsb.init(new InitializationRequest(new ID("admin"), conf));

		// The query belongs to this service and to the given client, as a client query.
		QueryStatus query = new QueryStatus(qsb.generateQueryId(), qsb.getServiceInfo(), client, client.getId(),
				QueryType.CLIENT_QUERY);
		// With an idle time of 50 ms, the query counts as idle at the monitor's first 200 ms pass.
		query.setIdleTime(50);
		query.setMaxRerouteTries(1);
		query.writeTuples(new Tuple[] { row(1), row(2) });
		// Both rows are written and the writer is removed before the query is stored, so the
		// result is complete when the monitor sees it.
		query.removeWriter();
		qsb.getQueryStorage().addQuery(query);
		// Polls for up to 1000 × 5 ms = 5 s until the reroute is recorded.
		for (int i = 0; i < 1000 && !qsb.getReroutedTable().containsKey(query.getQueryId()); i++)
			Thread.sleep(5);
		assertEquals(DSS, qsb.getReroutedTable().get(query.getQueryId()));
		return query;
	}

	private static Tuple row(int value) throws Exception {
		return new Tuple(new Attribute[] { new ValueAttribute("id", new MIInteger(value)) });
	}
}
