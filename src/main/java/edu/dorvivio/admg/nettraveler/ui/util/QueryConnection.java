package edu.dorvivio.admg.nettraveler.ui.util;

import edu.dorvivio.admg.nettraveler.client.Client;
import edu.dorvivio.admg.nettraveler.client.ClientFactory;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.system.ServiceNotSupportedException;
import edu.dorvivio.admg.nettraveler.ws.AxisService13ClientFactory;
import edu.dorvivio.admg.nettraveler.ws.Constants;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;

/**
 * <p>
 * This class connects and build the Client that will be used for sending DQML
 * expressions to the associated services. This class is based on the
 * SingleTon pattern.
 * </p>
 * 
 */
public class QueryConnection {

	private static QueryConnection SINGLETON = null;
	/**
	 * Resolved once when the class loads, against the working directory at that time.
	 */
	private static String wsdlFile = System.getProperty("user.dir") + Constants.WSDL_FILE;
	
	private ClientFactory factory = null;
	private ServiceProfile qsb = null;
	private Client client = null;
	
	/**
	 * This is the constructor for this class.
	 */
	public QueryConnection() {
		try {
			factory = new AxisService13ClientFactory(wsdlFile);
		} catch (IOException e) {
			// On failure factory stays null, and init then throws NullPointerException.
			e.printStackTrace();
		}
	}
	
	/**
	 * This method retrieves the Singleton instance of this class.
	 * @return
	 */
	public static QueryConnection getInstance() {
		if (SINGLETON == null) {
			SINGLETON = new QueryConnection();
		}
		return SINGLETON;
	}
	
	/**
	 * This method init the connection to a remote Service with the
	 * ServiceProfile given.
	 * @param qsb
	 * @throws ServiceNotSupportedException
	 * 			if the service is not supported.
	 */
	public void init(ServiceProfile qsb) throws ServiceNotSupportedException {
		DataVerify.VerifyObjectParam("qsb", qsb);
		this.qsb = qsb;
		// Replaces any earlier client; getClient returns null until init succeeds.
		client = factory.buildClient(this.qsb);
	}
	
	/**
	 * This method returns the Client created to submit the DQML expresions.
	 * @return
	 */
	public Client getClient() {
		return client;
	}
	
}
