/*
 * Checks the memory monitor against the JVM heap and the rates that BandUtilityHelper derives from
 * message sizes and their send and receive times.
 */
package edu.dorvivio.admg.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

/**
 * The memory and bandwidth figures the resource monitors report.
 */
public class ResourceMonitorsTest {

	@Test
	public void usedMemoryIsTheHeapInUse() {
		float used = MemoryResourceMonitor.checkResource().getPerProcess();
		assertTrue(used <= Runtime.getRuntime().totalMemory());
	}

	@Test
	public void ratesComeFromTheLastHundredMessagesAndTheirTimes() {
		BandUtilityHelper band = BandUtilityHelper.getInstance();
		long now = System.currentTimeMillis();
		// This early sample of size 1 over 1000 ms would give a rate of 1. Both min and max can be
		// 1000 only if the hundred later samples of 1000 over 1000 ms push it out of the window.
		band.addSample(1, new Date(now), new Date(now + 1000));
		for (int i = 0; i < 100; i++)
			band.addSample(1000, new Date(now + i), new Date(now + i + 1000));
		assertEquals(1000f, band.getMinRate(), 0.01f);
		assertEquals(1000f, band.getMaxRate(), 0.01f);
	}

	@Test
	public void messageSentWithinOneMillisecondHasAFiniteRate() {
		BandUtilityHelper band = BandUtilityHelper.getInstance();
		Date now = new Date();
		// Sending and receiving at the same instant is a zero-length interval, and the rate must
		// still not be infinite.
		band.addSample(1000, now, now);
		assertFalse(Float.isInfinite(band.getMaxRate()));
	}
}
