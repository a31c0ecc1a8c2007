package edu.dorvivio.admg.temp;

import edu.dorvivio.admg.nettraveler.tabledefschema.Resource;

/**
 * Class to monitor the amount of CPU usage on the system.
 */
public class CPUResourceMonitor {
	
	public static Resource checkResource(){
		throw new UnsupportedOperationException("CPU Resource Monitor is not implemented");
	}
}
