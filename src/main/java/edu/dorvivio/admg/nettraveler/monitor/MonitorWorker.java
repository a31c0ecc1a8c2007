package edu.dorvivio.admg.nettraveler.monitor;

import edu.dorvivio.admg.nettraveler.catalog.CatalogException;
import edu.dorvivio.admg.nettraveler.catalog.CatalogManager;
import edu.dorvivio.admg.nettraveler.catalog.RelationalCatalogManager;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.tabledefschema.Resource;
import edu.dorvivio.admg.util.DataVerify;
import edu.dorvivio.admg.util.thread.Worker;

/**
 * Objeto que es inicializado para monitorear información específica. 
 *
 */
public class MonitorWorker implements Worker 
{
	private CatalogManager catalog = null;
	
	private ServiceProfile service = null;
	
	private Resource[] resources = null;
	
	/**
	 * Construye un a estructura que monitorea un servicio específico. 
	 * 
	 * @param service
	 * @throws CatalogException
	 */
	public MonitorWorker(ServiceProfile service) throws CatalogException
	{
		//VERIFICAR SI EL OBJETO SERVICE ES NULO. 
		DataVerify.VerifyObjectParam("Service Profile", service);

		// Stored only after the null check, so service is never null once the constructor returns.
		this.service=service;
		
		// Each worker takes the shared catalog instance instead of receiving one from the caller.
		catalog = RelationalCatalogManager.getInstance();
	}
	
	public void doWork()
	{
	}

}
