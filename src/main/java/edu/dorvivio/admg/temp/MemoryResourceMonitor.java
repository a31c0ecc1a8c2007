/*
 * Reports JVM heap figures as a memory Resource, read from Runtime on each call: the heap limit as
 * maximum and the free heap as minimum.
 */
package edu.dorvivio.admg.temp;

import edu.dorvivio.admg.nettraveler.tabledefschema.Resource;
import edu.dorvivio.admg.nettraveler.tabledefschema.ResourceType;

/**
 * Memory monitoring class
 */
public class MemoryResourceMonitor {
	
	public static Resource checkResource(){
		Resource result = new Resource();
		
		Runtime rt = Runtime.getRuntime();
		
		result.setType(ResourceType.MEMORY);
		result.setMaxValue(rt.maxMemory());
		result.setMinValue(rt.freeMemory());
		// Used heap is committed heap minus free heap: 256 MB total and 100 MB free gives 156 MB.
		result.setPerProcess(rt.totalMemory()-rt.freeMemory());
		
		return result;
	}
}
