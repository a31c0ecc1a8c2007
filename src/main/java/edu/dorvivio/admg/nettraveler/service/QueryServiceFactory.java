package edu.dorvivio.admg.nettraveler.service;

import edu.dorvivio.admg.nettraveler.system.NetTravelerException;
import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceType;

//-------------------------------------------------------------
/**
 * Provides facilities for creating QueryServices.
 *
 */
//-------------------------------------------------------------
public interface QueryServiceFactory 
{

	//-------------------------------------------------------------
	// Methods
	//-------------------------------------------------------------

	//-------------------------------------------------------------
	/**
	 * Creates and  configures a service for use.
	 * 
	 * @param serviceType the type of service to create.
	 * @param serviceImpl the implementation to use.
	 * 
	 * @return a QueryService.
	 */
	//-------------------------------------------------------------
	public QueryService buildService(ServiceType serviceType, 
		ServiceImpl serviceImpl) 
	throws NetTravelerException;




} // end QueryServiceFactory
