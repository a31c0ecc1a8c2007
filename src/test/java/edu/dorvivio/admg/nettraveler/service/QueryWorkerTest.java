/*
 * Drives a QueryWorker against the shared PriorityQueueManager singleton, using stub
 * IteratorBuilder instances, to see how the worker handles a failed iterator build. Each test
 * queues QueryStatus objects, builds a worker through worker() and calls doWork on the test
 * thread. The stubs empty the shared queue before they throw, and that is what lets doWork return.
 * The first test counts clean calls on the earlier query's iterator. The second expects that
 * reading the failed query's tuples raises NetTravelerException.
 */
package edu.dorvivio.admg.nettraveler.service;

import static org.junit.Assert.assertEquals;

import org.apache.commons.logging.Log;
import org.junit.Test;

import edu.dorvivio.admg.nettraveler.iterator.Iterator;
import edu.dorvivio.admg.nettraveler.iterator.IteratorBuilder;
import edu.dorvivio.admg.nettraveler.iterator.IteratorBuilderException;
import edu.dorvivio.admg.nettraveler.iterator.IteratorState;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.query.ClientProfile;
import edu.dorvivio.admg.nettraveler.query.ID;
import edu.dorvivio.admg.nettraveler.query.QueryId;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.service.query.QueryStatus;
import edu.dorvivio.admg.nettraveler.service.query.QueryType;
import edu.dorvivio.admg.nettraveler.system.NetTravelerException;
import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceType;

/**
 * The worker that runs the queries a service has queued.
 */
public class QueryWorkerTest {

	@Test
	public void failedBuildLeavesThePreviousQuerysIteratorAlone() throws Exception {
		// A one-element array, so the anonymous iterator can increment a count held by an
		// effectively final local.
		final int[] cleans = { 0 };
		final Iterator done = new Iterator() {
			public void open() {}
			public Tuple[] next() { return EMPTY_TUPLES; }
			public void close() {}
			// The final assertion expects exactly one call here, so a second clean triggered by
			// the failed build would show up as 2.
			public void clean() { cleans[0]++; }
			public IteratorState getIteratorState() { return null; }
			public void setLog(Log logger) {}
			public int getNumResults() { return 10; }
		};
		// A singleton, so the queries added below land in the same queue that worker() hands to
		// the worker.
		final PriorityQueueManager queue = PriorityQueueManager.getInstance();
		QueryWorker worker = worker(new IteratorBuilder() {
			// A per-builder flag: the first build returns the working iterator and every later
			// build fails.
			private boolean first = true;

			public Iterator build(Plan plan, QueryStatus status) throws IteratorBuilderException {
				if (first) {
					first = false;
					return done;
				}
				queue.clear(); // no more queries: the worker stops after this one
				throw new IteratorBuilderException("cannot build");
			}
		});
		// There are two queries: the first gets the iterator done, and the second reaches the
		// failing build.
		queue.addQueryTask(query());
		queue.addQueryTask(query());
		worker.doWork();
		// 1 means the first query's iterator was cleaned once, and the second query's failed build
		// did not clean it again.
		assertEquals(1, cleans[0]);
	}

	@Test(expected = NetTravelerException.class)
	public void failedQueryIsAnErrorToItsReader() throws Exception {
		final PriorityQueueManager queue = PriorityQueueManager.getInstance();
		QueryStatus failing = query();
		queue.addQueryTask(failing);
		worker(new IteratorBuilder() {
			public Iterator build(Plan plan, QueryStatus status) throws IteratorBuilderException {
				queue.clear(); // no more queries: the worker stops after this one
				throw new IteratorBuilderException("cannot build");
			}
		}).doWork();
		System.setProperty("qs.result", "10");
		// The expected NetTravelerException must come from this read; if it returns normally, the
		// test fails.
		failing.readTuples(10);
	}

	/** A worker of the service's queue, building its iterators with builder. */
	private static QueryWorker worker(IteratorBuilder builder) {
		QueryWorker worker = new QueryWorker();
		worker.setQueueManager(PriorityQueueManager.getInstance());
		// The worker is given the test thread itself, because doWork runs synchronously here
		// rather than on a started thread.
		worker.setThread(Thread.currentThread());
		// A minimal service whose init and finish report success without loading any
		// configuration.
		worker.setService(new AbstractQueryService() {
			protected Boolean init(QueryServiceConfiguration config) { return true; }
			protected boolean finish() { return true; }
		});
		worker.setIterBuilder(builder);
		return worker;
	}

	/**
	 * Builds a client query for a QSB profile on localhost:8080; every call uses QueryId "q", so
	 * both queries queued in the first test share one id.
	 */
	private static QueryStatus query() {
		ServiceProfile qsb = new ServiceProfile(new ID("qsb"), ServiceImpl.AXIS_1_4, ServiceType.QSB, "localhost", 8080);
		return new QueryStatus(new QueryId("q"), qsb, new ClientProfile(new ID("client"), qsb), new ID("owner"), QueryType.CLIENT_QUERY);
	}
}
