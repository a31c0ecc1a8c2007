/*
 * Holds the monitoring state for one named thread running on an execution site. The constructor
 * requires a non-null site and thread name, gets the catalog singleton, and snapshots two resource
 * views: what the site profile declares and what the catalog reports for that site. A WorkLoad is
 * attached afterwards through setLoad, so it stays null until then.
 */
package edu.dorvivio.admg.nettraveler.monitor;

import edu.dorvivio.admg.nettraveler.catalog.CatalogException;
import edu.dorvivio.admg.nettraveler.catalog.CatalogManager;
import edu.dorvivio.admg.nettraveler.catalog.RelationalCatalogManager;
import edu.dorvivio.admg.nettraveler.plan.ExecutionSite;
import edu.dorvivio.admg.nettraveler.tabledefschema.Resource;
import edu.dorvivio.admg.util.DataVerify;

public class ThreadMonitor {

	/*
	 * Recursos del sitio de ejecucion en esta hebra. 
	 */
	private Resource[] siteConditions = null;
	
	private Resource[] initialConditions = null;
	
	private Resource[] averageConditions = null;
	
	private long timeBefore;
	
	private long timeAfter;
	
	private ExecutionSite site = null;
	
	private CatalogManager catalog = null;
	
	private WorkLoad load = null;
	
	private String thread = null;

	/**
	 * @param site
	 * @param thread
	 * @throws CatalogException 
	 */
	public ThreadMonitor(ExecutionSite site, String thread) throws CatalogException
	{
		DataVerify.VerifyObjectParam("site", site);
		
		DataVerify.VerifyObjectParam("Thread", thread);
		
		this.site = site;
		
		this.thread = thread;
		
		catalog = RelationalCatalogManager.getInstance();
		
		// Resources declared in the service's site profile, copied into an array; passing new
		// Resource[0] lets toArray allocate one of the right size.
		siteConditions = this.site.getService().getSiteProf().getSiteprofile().toArray(new Resource[0]);
		// Catalog view of the site's resources; a CatalogException here propagates out of the
		// constructor, so no half-built monitor is returned.
		initialConditions = catalog.getServiceResources(site.getInfo());
	}
	
	

	/**
	 * @param load
	 */
	public void setLoad(WorkLoad load)
	{//dejar caer excepcion
		// The check runs before assignment, so a rejected argument leaves the previous load in
		// place.
		DataVerify.VerifyObjectParam("load", load);
		this.load = load;
	}

}
