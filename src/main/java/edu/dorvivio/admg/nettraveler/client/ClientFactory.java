package edu.dorvivio.admg.nettraveler.client;

import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceNotSupportedException;

/**
 * Interface that must be implemented on any class acting as a client factory 
 * in order to use it in an instance of NetTraveler.
 */
public interface ClientFactory {

	/**
	 * Builds a client for the given service profile, or throws if this factory cannot serve it.
	 */
	public Client buildClient( ServiceProfile queryProfile )
		throws ServiceNotSupportedException;
	
	/**
	 * The service implementation this factory builds clients for.
	 */
	public ServiceImpl getSupportedServiceImpl( );
	
}
