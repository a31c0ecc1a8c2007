package edu.dorvivio.admg.nettraveler.service.query;

//-------------------------------------------------------------
/**
 * Provides an enumeration for representing 
 * the type of query being tracked by the QueryStatus 
 * class.
 * 
 */
//-------------------------------------------------------------
public enum QueryType 
{

    //-------------------------------------------------------------
    // Variables
    //-------------------------------------------------------------

	// Indicates that this query was 
	// initiated directly from a client,
	// and the results will be fed back
	// to that client.
	CLIENT_QUERY,
	
	// Indicates that this query was initiated from
	// a service and is only intended to benefit
	// the service.  Results will be fed into the
	// service and will not be fedback to a client.
	// Though it is possible that this query might
	// be associated with a client query.
	SERVICE_QUERY;
    
} // end QueryType
