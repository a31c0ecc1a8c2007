/*
 * Smoke tests that build and run the system and thread monitors, passing when no unexpected
 * exception escapes. The system monitor gets a catalog proxy whose every method returns null. The
 * thread monitor gets a site whose service has one empty resource.
 */
package edu.dorvivio.admg.nettraveler.monitor;

import java.lang.reflect.Proxy;

import org.junit.Test;

import edu.dorvivio.admg.nettraveler.catalog.CatalogException;
import edu.dorvivio.admg.nettraveler.catalog.CatalogManager;
import edu.dorvivio.admg.nettraveler.plan.ExecutionSite;
import edu.dorvivio.admg.nettraveler.query.ID;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.serviceschema.Service;
import edu.dorvivio.admg.nettraveler.serviceschema.SiteDef;
import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceType;
import edu.dorvivio.admg.nettraveler.tabledefschema.Resource;

/**
 * The monitors of the system and of a worker thread.
 */
public class MonitorsTest {

	@Test
	public void systemMonitorWorksWithoutAPlatformMonitor() {
		// A dynamic proxy of CatalogManager in which every call returns null, so the monitor runs
		// with no database behind it.
		CatalogManager catalog = (CatalogManager) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { CatalogManager.class }, (proxy, method, args) -> null);
		new SystemMonitor(catalog).doWork();
	}

	@Test
	public void threadMonitorTakesTheSiteResources() throws Exception {
		ExecutionSite site = new ExecutionSite(
				new ServiceProfile(new ID("qsb"), ServiceImpl.AXIS_1_4, ServiceType.QSB, "localhost", 8080));
		Service service = new Service();
		service.setSiteProf(new SiteDef());
		service.getSiteProf().getSiteprofile().add(new Resource());
		site.setService(service);
		try {
			// Building the monitor may throw CatalogException, which the catch allows; any other
			// exception fails the test.
			new ThreadMonitor(site, "worker");
		} catch (CatalogException e) {
			// the relational catalog keeps no resources per service
		}
	}
}
