package edu.dorvivio.admg.nettraveler.service;

import edu.dorvivio.admg.nettraveler.query.ExecuteResponse;
import edu.dorvivio.admg.nettraveler.query.Request;
import edu.dorvivio.admg.nettraveler.query.RerouteResponse;
import edu.dorvivio.admg.nettraveler.query.Response;

//-------------------------------------------------------------
/**
 * Provides an interface for the services of the NetTraveler
 * system.
 */
//-------------------------------------------------------------
public interface QueryService
	extends NetTravelerService
{

	//-------------------------------
	// Services
	//-------------------------------

	//-------------------------------------------------------------
	/**
	 * Executes a query.
	 * 
	 * @param clientRequest the ClientQueryRequest which contains all
	 * necessary information to process the query.
	 * 
	 * @return a ClientResponse with the 'result set' for this query.
	 * 
	 * @throws NullPointerException if <code>clientRequest == null</code>.
	 * @throws IllegalArgumentException if any invalid fields are found
	 * in the passed in request.
	 * @throws IllegalStateException if this service is not available, is not
	 * connected to a system or has not been set.
	 * @throws NetTravelerException if an unexpected error occurs during
	 * parsing, planning or processing.
	 */
	//-------------------------------------------------------------
	public ExecuteResponse execute(Request clientRequest);
	
	//-------------------------------------------------------------
	/**
	 * Retrieves the next set of tuples as a result to a previous
	 * execution request.
	 * 
	 * @param clientRequest a ClientNextRequest which contains all
     * necessary information to retrieve the next set of tuples.
     * 
     * @return a ClientResponse with the 'result set' for this query.
	 * 
	 * @throws NullPointerException if <code>clientRequest == null</code>.
	 * @throws IllegalArgumentException if any invalid fields are found
	 * in the passed in request.
	 * @throws IllegalStateException if this service is not available, is not
	 * connected to a system or has not been set.
	 * @throws NetTravelerException if an unexpected error occurs during
	 * parsing, planning or processing.
	 */
	//-------------------------------------------------------------
	public Response next(Request clientRequest);
	
	//-------------------------------------------------------------
	/**
	 * Reroutes the specified query to the destination of the
	 * the client request.
	 * 
	 * @param clientRequest a ClientRerouteRequest which contains all
     * necessary information to reroute a query to another client.
     * 
     * @return a ClientResponse with the current status of the query that was
     * rerouted.
	 * 
	 * @throws NullPointerException if <code>clientRequest == null</code>.
	 * @throws IllegalArgumentException if any invalid fields are found
	 * in the passed in request.
	 * @throws IllegalStateException if this service is not available, is not
	 * connected to a system or has not been set.
	 * @throws NetTravelerException if an unexpected error occurs during
	 * parsing, planning or processing.
	 */
	//-------------------------------------------------------------
	public RerouteResponse reroute(Request clientRequest);
	
    //-------------------------------------------------------------
    /**
     * Removes the specified query from the system. This functionality is
     * provided in case the origin client wants to remove a query
     * which has multiple tuple readers.
     * 
     * @param clientRequest a ClientRemoveRequest which contains all
     * necessary information to remove the query from the system.
     * 
     * @return a ClientResponse with the associated status code of the
     * result of the operation.
     * 
     * @throws NullPointerException if <code>clientRequest == null</code>.
     * @throws IllegalArgumentException if any invalid fields are found
     * in the passed in request.
     * @throws IllegalStateException if this service is not available, is not
     * connected to a system or has not been set.
     * @throws NetTravelerException if an unexpected error occurs during
     * parsing, planning or processing.
     */
    //-------------------------------------------------------------
	public Response remove(Request clientRequest);
	
}
