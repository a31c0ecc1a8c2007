/*
 * Builds a bandwidth Resource from the shared BandUtilityHelper samples, with the largest,
 * smallest and average throughput in bytes per second.
 */
package edu.dorvivio.admg.temp;

import edu.dorvivio.admg.nettraveler.tabledefschema.Resource;
import edu.dorvivio.admg.nettraveler.tabledefschema.ResourceType;

/**
 * Class to monitor the bandwidth usage on the system.
 */
public class BandwidthResourceMonitor {
	
	public static Resource checkResource(){
		BandUtilityHelper monitor = BandUtilityHelper.getInstance();
		Resource result = new Resource();
		
		result.setType(ResourceType.BANDWIDTH);
		result.setMaxValue(monitor.getMaxRate());
		result.setMinValue(monitor.getMinRate());
		// The average is -1 when the samples add up to zero milliseconds, which includes having no
		// samples; min and max are 0 when there are no samples.
		result.setPerProcess(monitor.getAverageRate());
		
		return result;
	}
}
