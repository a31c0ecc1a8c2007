/*
 * Contract for a resource client: connect, fetch the resource array, then disconnect, each able to
 * throw IOException.
 */
package edu.dorvivio.admg.nettraveler.monitor;

import edu.dorvivio.admg.nettraveler.tabledefschema.Resource;

import java.io.IOException;

public interface ResourceClient {

	public boolean connect() throws IOException;
	
	public Resource[] getResources() throws IOException;
	
	public boolean disconnect() throws IOException;

}
