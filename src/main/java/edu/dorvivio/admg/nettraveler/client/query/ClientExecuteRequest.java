package edu.dorvivio.admg.nettraveler.client.query;

import edu.dorvivio.admg.nettraveler.query.ClientProfile;
import edu.dorvivio.admg.util.DataVerify;

/**
 * A request sent from a client in order to process a query.
 * 
 * This is basically a <i>remote</i> method call from a client.
 */
public class ClientExecuteRequest extends ClientRequest {

	private static final long serialVersionUID = -3328025146990388256L;
	private String sqlQuery = null;
	private ClientProfile clientProfile = null;
	
	/**
	 *  @param cProfile An object containing information about the client.
	 *  @param q The SQL query to be processed.
	 */
	public ClientExecuteRequest( ClientProfile cProfile, String q ) {
		// This runs before any check, so a null profile fails here with a NullPointerException
		// rather than through DataVerify.
		super( cProfile.getId() );
		 this.clientProfile = cProfile;
		 // The query must be non-null; the profile is stored before this check, so a failing query
		 // still aborts construction.
		 DataVerify.VerifyObjectParam( "query", q );
		this.sqlQuery = q;
	}

	/**
	 * Returns the SQL query to be processed.
	 */
	public String getSqlQuery() {
		return this.sqlQuery;
	}
	
	public ClientProfile getClientProfile() {
		return this.clientProfile;
	}
}
