package edu.dorvivio.admg.nettraveler.client.query;

import edu.dorvivio.admg.nettraveler.query.ID;
import edu.dorvivio.admg.nettraveler.query.Request;

/**
 * The base class for all requests from clients.
 * 
 */
public abstract class ClientRequest extends Request {

	/**
	 * Every request carries the id of the client that sent it.
	 */
	protected ClientRequest( ID clientId ) {
		super( clientId );
	}
}
