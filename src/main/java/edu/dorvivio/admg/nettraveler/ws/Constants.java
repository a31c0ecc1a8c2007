package edu.dorvivio.admg.nettraveler.ws;

import edu.dorvivio.admg.nettraveler.system.NetTraveler;

/**
 * Class defining the constants used in the ws package.
 */
public final class Constants {
	
	/**
	 * Service namespace for the client-server part of the Web Service.
	 */
	public static final String SERVICE_NAMESPACE = "http://admg.dorvivio.edu/nettraveler";
	
	/**
	 * Target endpoint address where the service is located. Requires
	 * the IP and port of the servicing system before usage.
	 */
	public static final String SERVICE_CONTEXT = "/nettraveler/services/qs";
	
	/**
	 * The service name used by the axis engine.
	 */
	public static final String SERVICE_NAME = "WebQueryServiceService";
	/**
	 * The service port used by the axis engine.
	 */
	public static final String SERVICE_PORT = "qs";
	
	/**
	 * HTTP communication protocol timeout, in milliseconds.
	 */
	public static final Integer HTTP_TIMEOUT = new Integer (180000); // 3 minutes.
	/**
	 * WSDL file, used on the creation of the stub and the 
	 * two sides (client and server) of the Web Service application.
	 */
	public static final String WSDL_FILE = NetTraveler.SEP+"wsdl"+NetTraveler.SEP+"qs.wsdl";

}
