package edu.dorvivio.admg.nettraveler.service;

import edu.dorvivio.admg.nettraveler.query.Request;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.system.NetTravelerException;

/**
 * Provides the methods to initialize and finalize a service.
 * 
 */
public interface NetTravelerService {

	/**
	 * Initializes a service.
	 * 
	 * @param request a request containing the information necessary to
	 * initialize a service.
	 * @throws NetTravelerException if the service could not be initialized
	 * successfully.
	 * @return <code>true</code> if the service was initialized successfully,
	 * <code>false</code> otherwise.
	 */
	boolean init(Request request)
	throws NetTravelerException;
	
	/**
	 * Finalizes the service.
	 * 
	 * @throws NetTravelerException if an error occurs when finalizing the service.
	 * @return <code>true</code> if the service was finalized successfully,
	 * <code>false</code> otherwise.
	 */
	boolean fin()
	throws NetTravelerException;
	
	/**
	 * Gets the profile of this service.
	 * 
	 * @return the profile of this service.
	 */
	ServiceProfile getServiceInfo();
}
