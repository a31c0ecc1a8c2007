package edu.dorvivio.admg.nettraveler.monitor.unix;

import edu.dorvivio.admg.nettraveler.catalog.CatalogManager;
import edu.dorvivio.admg.nettraveler.monitor.SystemMonitor;

/**
 * 
 * Implementación de los atributos y metodos requeridos en los sistemas operacionales Unix.
 * 
 *  
 *
 */
public class UnixSystemMonitor extends SystemMonitor
{
	 
	/**
	 * Only subclasses and classes in this package can construct it; the catalog goes straight to
	 * SystemMonitor.
	 */
	protected UnixSystemMonitor(CatalogManager catalog) {
			super(catalog);
			
	}

	public static SystemMonitor getInstance()
	{
		return null;
	}

	@Override
	public void doWork() 
	{
	}

}
