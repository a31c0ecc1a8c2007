package edu.dorvivio.admg.temp;

import edu.dorvivio.admg.nettraveler.tabledefschema.Resource;

/**
 * Class to monitor the amount of power usage on the system.
 */
public class PowerResourceMonitor {
	
	public static Resource checkResource(){
		throw new UnsupportedOperationException("Power Resource Monitor is not implemented");
	}
}
