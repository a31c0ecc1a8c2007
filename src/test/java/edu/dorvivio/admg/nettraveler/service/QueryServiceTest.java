/*
 * Unit tests of starting the base query service. The subclass's own init and finish succeed at
 * once, so any failure comes from the base class. A start whose configuration has no service id
 * must fail with a message naming the cause, and must not block on the lock of the shared
 * Boolean.FALSE instance. nettraveler.home is set before each test and restored after it.
 */
package edu.dorvivio.admg.nettraveler.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import edu.dorvivio.admg.nettraveler.query.ID;
import edu.dorvivio.admg.nettraveler.servicesconfiguration.InitializationRequest;
import edu.dorvivio.admg.nettraveler.servicesconfiguration.Service;
import edu.dorvivio.admg.nettraveler.system.NetTravelerException;
import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceType;

/**
 * The base query service: starting it and finishing it.
 */
public class QueryServiceTest {

	/** A service whose own part starts and finishes at once. */
	private static AbstractQueryService service() {
		// The subclass's hooks always succeed, so only the base class's own checks can make init
		// fail.
		AbstractQueryService s = new AbstractQueryService() {
			protected Boolean init(QueryServiceConfiguration config) {
				return Boolean.TRUE;
			}

			protected boolean finish() {
				return true;
			}
		};
		s.setServiceImpl(ServiceImpl.AXIS_1_4);
		s.setServiceType(ServiceType.DSS);
		return s;
	}

	/**
	 * Saved before any test changes it, so restoreHome can put back the value, or the absence of
	 * one, found at start.
	 */
	private final String home = System.getProperty("nettraveler.home");

	@Before
	public void setHome() {
		System.setProperty("nettraveler.home", System.getProperty("java.io.tmpdir"));
	}

	@After
	public void restoreHome() {
		if (home == null)
			System.clearProperty("nettraveler.home");
		else
			System.setProperty("nettraveler.home", home);
	}

	/** A start whose configuration has no service id. */
	private static InitializationRequest noId() {
		// An empty Service has no service id, so init must reject it.
		return new InitializationRequest(new ID("client"), new Service());
	}

	@Test
	public void failedStartReportsItsCause() throws Exception {
		try {
			service().init(noId());
			fail("a start without a service id must fail");
		} catch (NetTravelerException e) {
			// The cause must appear in the exception message itself.
			assertTrue(e.getMessage(), e.getMessage().contains("id of the service"));
		}
	}

	@Test
	public void startDoesNotWaitForOtherCodeHoldingBooleanFalse() throws Exception {
		final AbstractQueryService s = service();
		Thread start = new Thread() {
			public void run() {
				try {
					s.init(noId());
				} catch (Exception e) {
					// the start fails; only its waiting matters here
				}
			}
		};
		// Boolean.FALSE is a single instance shared across the JVM. While this block holds its
		// monitor, init would block on any lock on that same object, and join gives it up to 5 s
		// to finish.
		synchronized (Boolean.FALSE) {
			start.start();
			start.join(5000);
			assertFalse("init waited on a lock that is not its own", start.isAlive());
		}
	}
}
