/*
 * Declares the one call a monitor uses to report a Resource snapshot.
 */
package edu.dorvivio.admg.temp;

import edu.dorvivio.admg.nettraveler.tabledefschema.Resource;

/**
 * Resource monitoring interface
 */
public interface ResourceMonitor {

	public Resource checkResource();
}
