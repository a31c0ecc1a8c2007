package edu.dorvivio.admg.nettraveler.test;

import org.junit.Test;

/**
 * FullTestMod, the timed runs of one query, with no query broker to reach.
 */
public class FullTestModTest {

	@Test(timeout = 30000)
	public void endsAfterItsRunsWhenTheBrokerIsUnreachable() throws Exception {
		String ip = System.getProperty("qsb.ip");
		// A .invalid name never resolves, so the broker cannot be reached. The timeout fails the
		// test if test() does not return.
		System.setProperty("qsb.ip", "nosuchhost.invalid");
		try {
			new FullTestMod().test();
		} finally {
			if (ip == null)
				System.clearProperty("qsb.ip");
			else
				System.setProperty("qsb.ip", ip);
		}
	}
}
