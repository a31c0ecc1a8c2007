/*
 * Queues a rerouted query whose QSB profile points at port 1 on the local host, where the fetch is
 * expected to fail, and runs a DSSWorker on its own thread to process the queue. The test passes
 * only if reading the query's tuples throws NetTravelerException, so a failed fetch must reach the
 * reader instead of leaving it waiting. Afterwards the queue is cleared and the thread joined, so
 * the worker stops.
 */
package edu.dorvivio.admg.nettraveler.dss;

import java.io.File;

import org.junit.Test;

import edu.dorvivio.admg.nettraveler.dss.query.DiskFileQueryStatus;
import edu.dorvivio.admg.nettraveler.query.ClientProfile;
import edu.dorvivio.admg.nettraveler.query.ID;
import edu.dorvivio.admg.nettraveler.query.QueryId;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.service.AbstractQueryService;
import edu.dorvivio.admg.nettraveler.service.PriorityQueueManager;
import edu.dorvivio.admg.nettraveler.service.QueryServiceConfiguration;
import edu.dorvivio.admg.nettraveler.service.query.QueryType;
import edu.dorvivio.admg.nettraveler.system.NetTravelerException;
import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceType;

/**
 * The DSS worker that fetches a rerouted query's results from its QSB to disk.
 */
public class DSSWorkerTest {

	@Test(expected = NetTravelerException.class)
	public void failedFetchIsAnErrorToItsReader() throws Exception {
		ServiceProfile gone = new ServiceProfile(new ID("qsb"), ServiceImpl.AXIS_1_4, ServiceType.QSB, "127.0.0.1", 1);
		DiskFileQueryStatus rerouted = new DiskFileQueryStatus(new QueryId("q"), gone,
				new ClientProfile(new ID("client"), gone), new ID("client"), QueryType.CLIENT_QUERY);
		File file = File.createTempFile("dss", ".tmp");
		file.deleteOnExit();
		// The worker writes the fetched results to this path, and deleteOnExit removes the file
		// when the JVM ends.
		rerouted.setFileName(file.getPath());
		final PriorityQueueManager queue = PriorityQueueManager.getInstance();
		queue.addQueryTask(rerouted);
		final DSSWorker worker = new DSSWorker();
		Thread thread = new Thread() {
			public void run() {
				worker.doWork();
			}
		};
		// The queue, the thread and a service are all set before the thread starts, so doWork runs
		// with all three in place.
		worker.setQueueManager(queue);
		worker.setThread(thread);
		// Its init and finish succeed and do nothing; the service only meets the worker's need for
		// one.
		worker.setService(new AbstractQueryService() {
			protected Boolean init(QueryServiceConfiguration config) { return true; }
			protected boolean finish() { return true; }
		});
		thread.start();
		try {
			rerouted.readTuples(10); // waits for the fetch
		} finally {
			queue.clear(); // no more queries: the worker stops
			// Waits at most five seconds, so a worker that never stops cannot hang the test.
			thread.join(5000);
		}
	}
}
