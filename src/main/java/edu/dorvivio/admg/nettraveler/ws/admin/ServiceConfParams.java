/*
 * Holds the scheduler settings chosen on the configuration page: scheduling type, mode, partition
 * count, whether data is prehashed, and the service type they apply to. A new instance starts at
 * RandomSched, OpTime, 6 partitions, not prehashed, and QSB. The servlets store instances under
 * the "conf" attribute and copy the scheduler fields into System.* properties. The setters do no
 * checking, so null or negative values pass through.
 */
package edu.dorvivio.admg.nettraveler.ws.admin;

import edu.dorvivio.admg.nettraveler.sched.SchedMode;
import edu.dorvivio.admg.nettraveler.sched.SchedType;
import edu.dorvivio.admg.nettraveler.system.ServiceType;

public class ServiceConfParams {
	
	
	private static SchedType DEFAULT_TYPE = SchedType.RandomSched;
	private static SchedMode DEFAULT_MODE = SchedMode.OpTime;
	private static int DEFAULT_PARTITIONS = 6;
	private static boolean DEFAULT_HASHING = false;
	
	private SchedType type = DEFAULT_TYPE; 
	private SchedMode mode = DEFAULT_MODE;
	private int numPartitions = DEFAULT_PARTITIONS;
	private boolean prehashed = DEFAULT_HASHING;
	private ServiceType serviceType = ServiceType.QSB; 
	
	public ServiceConfParams() {
		
	}

	public SchedMode getMode() {
		return mode;
	}

	public void setMode(SchedMode mode) {
		this.mode = mode;
	}

	public int getNumPartitions() {
		return numPartitions;
	}

	public void setNumPartitions(int numPartitions) {
		this.numPartitions = numPartitions;
	}

	public boolean isPrehashed() {
		return prehashed;
	}

	public void setPrehashed(boolean prehashed) {
		this.prehashed = prehashed;
	}

	public SchedType getType() {
		return type;
	}

	public void setType(SchedType type) {
		this.type = type;
	}

	public ServiceType getServiceType() {
		return serviceType;
	}

	public void setServiceType(ServiceType serviceType) {
		this.serviceType = serviceType;
	}
	
	
	
	
}
