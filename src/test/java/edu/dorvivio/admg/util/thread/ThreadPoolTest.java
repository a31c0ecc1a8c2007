/*
 * Checks that ThreadPool hands a returned thread out again before others, and that a thread
 * started again from inside addToPool still runs its second task.
 */
package edu.dorvivio.admg.util.thread;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The thread pool the union, exchange and query services hand their work to.
 */
public class ThreadPoolTest {

	@Test
	public void freedThreadIsHandedOutBeforeBusyOnes() {
		ThreadPool pool = new ThreadPool(WorkerThread.class, 2);
		WorkThread first = pool.getThreadInstance();
		// Both threads are now out, so after first is returned it is the only free one.
		pool.getThreadInstance();
		pool.addToPool(first);
		assertSame(first, pool.getThreadInstance());
		pool.stop();
	}

	@Test
	public void taskStartedAsSoonAsTheThreadIsBackRuns() throws Exception {
		final CountDownLatch runs = new CountDownLatch(2);
		// The override catches the worker's first return to the pool. It takes a thread straight
		// back out and starts it again, once only, because of the handedOut flag.
		ThreadPool pool = new ThreadPool(WorkerThread.class, 1) {
			private boolean handedOut = false;

			synchronized void addToPool(WorkThread wt) {
				super.addToPool(wt);
				if (!handedOut) {
					handedOut = true;
					getThreadInstance().startWork();
				}
			}
		};
		WorkerThread thread = (WorkerThread) pool.getThreadInstance();
		// The latch counts down on each run and needs two, so the restarted thread must really run
		// the worker again.
		thread.setWorker(runs::countDown);
		thread.startWork();
		assertTrue("the second task must run", runs.await(5, TimeUnit.SECONDS));
		pool.stop();
	}
}
