package edu.dorvivio.admg.nettraveler.service;

import edu.dorvivio.admg.nettraveler.query.Request;
import edu.dorvivio.admg.nettraveler.query.Response;
import edu.dorvivio.admg.nettraveler.system.NetTravelerException;

//-------------------------------------------------------------
/**
 * Provides an interface for the services of the NetTraveler
 * system that can be inturrupted, resumed or stopped.
 *
 */
//-------------------------------------------------------------
public abstract class ResumableQueryService
	extends AbstractQueryService
{
	
	//-------------------------------------------------------------
	//Constructor
	//-------------------------------------------------------------

	//-------------------------------------------------------------
	/**
	 * Creates a new ResumableQueryService.
	 */
	//-------------------------------------------------------------
	protected ResumableQueryService()
	{
		// Subclasses must implement halt and resume on top of the QueryService operations. Both
		// declare NetTravelerException. The constructor is protected, so only subclasses and this
		// package can call it.
		;
	} // end ResumableQueryService()

	//-------------------------------------------------------------
	// Methods
	//-------------------------------------------------------------

	//-------------------------------------------------------------
	/**
	 * Halts  a query given its details.
	 * 
	 * @param clientRequest a ClientRequest with the information needed to 
	 * halt a guery.
	 * 
	 * @return a response with the status.
	 * 
	 * @throws NetTravelerException if an unexpected error occurs.
	 */
	//-------------------------------------------------------------
	public abstract Response halt(Request clientRequest)
		throws NetTravelerException;

	//-------------------------------------------------------------
	/**
	 * Resumes the execution of a halted query.
	 * 
	 * @param clientRequest a ClientRequest with the information needed to 
	 * get the halted query.
	 * 
	 * @return a response with the status.
	 * 
	 * @throws NetTravelerException if an unexpected error occurs.
	 */
	//-------------------------------------------------------------
	public abstract Response resume(Request clientRequest)
		throws NetTravelerException;

} // end ResumableQueryService
