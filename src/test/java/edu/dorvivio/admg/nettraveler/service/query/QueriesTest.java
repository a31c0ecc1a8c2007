/*
 * Checks two behaviours. First, a QueryStatus whose writer is gone and whose results have been
 * read reports itself expired. Second, QueryStorage keeps its capacity limit when two threads add
 * the same query while it is full: the adders must be seen blocked in WAITING, and once space
 * frees up, exactly one copy is stored.
 */
package edu.dorvivio.admg.nettraveler.service.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import edu.dorvivio.admg.nettraveler.query.ClientProfile;
import edu.dorvivio.admg.nettraveler.query.ID;
import edu.dorvivio.admg.nettraveler.query.QueryId;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceType;

/**
 * The status of a query and the storage that keeps the queries of a service.
 */
public class QueriesTest {

	private static QueryStatus query(String id) {
		ServiceProfile qsb = new ServiceProfile(new ID("qsb"), ServiceImpl.AXIS_1_4, ServiceType.QSB, "localhost", 8080);
		return new QueryStatus(new QueryId(id), qsb, new ClientProfile(new ID("client"), qsb), new ID("client"),
				QueryType.CLIENT_QUERY);
	}

	@Test
	public void queryReadToItsEndExpires() throws Exception {
		// setProperty returns the previous value, and the finally block uses it to restore or
		// clear qs.result for other tests.
		String old = System.setProperty("qs.result", "5");
		try {
			QueryStatus q = query("q1");
			q.removeWriter();
			assertEquals(0, q.readTuples(5).length);
			Thread.sleep(5);
			assertTrue(q.hasExpired());
		} finally {
			if (old == null)
				System.clearProperty("qs.result");
			else
				System.setProperty("qs.result", old);
		}
	}

	@Test
	public void sameQueryAddedTwiceWhileFullIsStoredOnce() throws Exception {
		// Capacity 2, filled by a and b on the next two lines, so both adders of c find the
		// storage full.
		final QueryStorage storage = new QueryStorage(2);
		storage.addQuery(query("a"));
		storage.addQuery(query("b"));
		final AtomicInteger added = new AtomicInteger();
		Thread[] adders = new Thread[2];
		for (int i = 0; i < adders.length; i++) {
			adders[i] = new Thread() {
				public void run() {
					if (storage.addQuery(query("c")))
						added.incrementAndGet();
				}
			};
			adders[i].start();
		}
		// Spins until both adders are parked in WAITING, which shows that addQuery blocks on a
		// full storage; removing entries earlier could let an adder succeed without ever waiting.
		for (Thread t : adders)
			while (t.getState() != Thread.State.WAITING)
				Thread.sleep(1);
		storage.removeQuery(new QueryId("a"));
		storage.removeQuery(new QueryId("b"));
		// A 5-second limit per join, so an adder that stays blocked cannot hang the test.
		for (Thread t : adders)
			t.join(5000);
		// Exactly one of the two adds of c reports success, and the storage then holds only that
		// query.
		assertEquals(1, added.get());
		assertEquals(1, storage.size());
	}
}
