/*
 * Declares the query operations a client serves: each takes a Request and returns a response, with
 * execute and reroute giving their own response subtypes, and each may fail with
 * NetTravelerException; ClientFactory.buildClient creates instances from a ServiceProfile.
 */
package edu.dorvivio.admg.nettraveler.client;

import edu.dorvivio.admg.nettraveler.query.ExecuteResponse;
import edu.dorvivio.admg.nettraveler.query.Request;
import edu.dorvivio.admg.nettraveler.query.RerouteResponse;
import edu.dorvivio.admg.nettraveler.query.Response;
import edu.dorvivio.admg.nettraveler.system.NetTravelerException;

/**
 * Base interface for any class acting like a query client.
 * 
 *
 */
public interface Client {

	public ExecuteResponse execute( Request clientReq ) 
		throws NetTravelerException;

	public Response next( Request clientReq ) 
		throws NetTravelerException;
	
	public RerouteResponse reroute( Request clientReq ) 
		throws NetTravelerException;
	
	public Response remove( Request clientReq ) 
		throws NetTravelerException;

}
