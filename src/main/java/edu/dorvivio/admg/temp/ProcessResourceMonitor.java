package edu.dorvivio.admg.temp;

import edu.dorvivio.admg.nettraveler.tabledefschema.Resource;

/**
 * Class to monitor the amount of processes running at the time.
 */
public class ProcessResourceMonitor {
	
	public static Resource checkResource(){
		throw new UnsupportedOperationException("Process Resource Monitor is not implemented");
	}
}
