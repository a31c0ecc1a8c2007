package edu.dorvivio.admg.temp;

import edu.dorvivio.admg.nettraveler.tabledefschema.Resource;

/**
 * Class to monitor the amount of disk usage on the system.
 */
public class DiskResourceMonitor {
	
	public static Resource checkResource(){
		throw new UnsupportedOperationException("Disk Resource Monitor is not implemented");
	}
}
