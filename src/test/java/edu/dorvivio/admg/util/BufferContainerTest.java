/*
 * Checks that BufferContainer falls back to its default capacity and that clear releases a
 * producer blocked on a full container.
 */
package edu.dorvivio.admg.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The container the union and exchange operators pass tuples through.
 */
public class BufferContainerTest {

	@Test
	public void negativeCapacityFallsBackToDefault() {
		assertEquals(BufferContainer.DEFAULT_CAPACITY, new BufferContainer(-1).getCapacity());
	}

	@Test
	public void clearWakesProducerWaitingOnFullContainer() throws Exception {
		// With capacity 1, the test expects the producer's add of one two-field tuple to block
		// until clear is called.
		final BufferContainer buffer = new BufferContainer(1);
		final CountDownLatch added = new CountDownLatch(1);
		Thread producer = new Thread() {
			public void run() {
				buffer.add(new Object[] { "a", "b" }, this);
				added.countDown();
			}
		};
		// The producer is registered before it starts, and it passes itself to add as the calling
		// thread.
		buffer.register(producer);
		producer.start();
		// No countdown within 300 ms is taken as evidence that add is blocking.
		assertEquals("producer must wait while the container is full", false, added.await(300, TimeUnit.MILLISECONDS));
		buffer.clear();
		assertTrue(added.await(5, TimeUnit.SECONDS));
	}
}
