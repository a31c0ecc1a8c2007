/*
 * Checks that a one-slot BlockableArrayQueue blocks in both directions. The remove in one thread
 * waits for an insert, and an insert into a full queue waits for a remove. Also checks that
 * PriorityQueue with HIGH returns the largest values first, and that ArrayQueue keeps FIFO order
 * while growing. Both of these throw NoSuchElementException when empty.
 */
package edu.dorvivio.admg.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.NoSuchElementException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/**
 * The queues the services rest on: the coordinator pool and the priority queues.
 */
public class QueuesTest {

	@Test
	public void coordinatorPoolBlocksTakerUntilHandedBack() throws Exception {
		final BlockableQueue<String> pool = new BlockableArrayQueue<String>(1);
		pool.insert("coordinator");
		// The pool now holds nothing, so the taker thread started below has to wait until this
		// coordinator is inserted back.
		String taken = pool.remove();
		final AtomicReference<String> second = new AtomicReference<String>();
		final CountDownLatch done = new CountDownLatch(1);
		Thread taker = new Thread() {
			public void run() {
				second.set(pool.remove());
				done.countDown();
			}
		};
		taker.start();
		assertEquals("taker must wait while the pool is empty", false, done.await(300, TimeUnit.MILLISECONDS));
		pool.insert(taken);
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals("coordinator", second.get());
	}

	@Test
	public void fullPoolBlocksInserterUntilTaken() throws Exception {
		final BlockableQueue<Integer> pool = new BlockableArrayQueue<Integer>(1);
		pool.insert(1);
		final CountDownLatch done = new CountDownLatch(1);
		new Thread() {
			public void run() {
				pool.insert(2);
				done.countDown();
			}
		}.start();
		assertEquals(false, done.await(300, TimeUnit.MILLISECONDS));
		// Removing 1 frees the only slot, which lets the blocked insert of 2 finish. Then 2 is the
		// next value out.
		assertEquals(Integer.valueOf(1), pool.remove());
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals(Integer.valueOf(2), pool.remove());
	}

	@Test
	public void priorityQueueGivesHighestFirst() {
		// With HIGH the largest value comes out first; the two equal 41s must both be returned,
		// one after the other.
		Queue<Integer> q = new PriorityQueue<Integer>(Priority.HIGH);
		for (int i : new int[] { 3, 41, 7, 25, 41, 1 })
			q.insert(i);
		int[] expected = { 41, 41, 25, 7, 3, 1 };
		for (int e : expected)
			assertEquals(Integer.valueOf(e), q.remove());
		try {
			q.remove();
			throw new AssertionError("an empty queue must throw");
		} catch (NoSuchElementException e) {
			// expected
		}
	}

	@Test
	public void arrayQueueIsFifoAndGrows() {
		// Starting at capacity 2, five inserts must grow the storage, and FIFO order has to
		// survive the growth.
		Queue<Integer> q = new ArrayQueue<Integer>(2);
		for (int i = 0; i < 5; i++)
			q.insert(i);
		for (int i = 0; i < 5; i++)
			assertEquals(Integer.valueOf(i), q.remove());
		try {
			q.remove();
			throw new AssertionError("an empty queue must throw");
		} catch (NoSuchElementException e) {
			// expected
		}
	}
}
