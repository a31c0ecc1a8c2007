package edu.dorvivio.admg.nettraveler.ws;

import edu.dorvivio.admg.nettraveler.client.Client;
import edu.dorvivio.admg.nettraveler.client.ClientFactory;
import edu.dorvivio.admg.nettraveler.io.MemoryFile;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceNotSupportedException;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;

/**
 * Factory class used to create an Web Service implementation type specific
 * Client object instance, based on a <code>ServiceProfile</code>. This class 
 * follows the De Factory Pattern.
 */
public final class AxisService13ClientFactory implements ClientFactory {

	/**
	 * The WSDL file for the service
	 */
	private MemoryFile wsdlFile = null;
	
	/**
	 * Constructor using a local filename
	 * 
	 * @param wsdlFile	The local path to the WSDL file
	 * @throws IOException	When file does not exist
	 */
	public AxisService13ClientFactory(String wsdlFile) throws IOException {
		
		// A null path is rejected before any file access. The WSDL is buffered once, and each
		// buildClient opens a fresh stream from it.
		DataVerify.VerifyObjectParam("wsdlFile", wsdlFile);
		this.wsdlFile = new MemoryFile(wsdlFile);
	}
	
	/**
	 * Constructor using the contents of the WSDL file in memory.
	 * 
	 * @param wsdlFile	The wsdl file already bufferd in memory
	 */
	public AxisService13ClientFactory(MemoryFile wsdlFile) {
		
		DataVerify.VerifyObjectParam("wsdlFile", wsdlFile);
		this.wsdlFile = wsdlFile;
	}
	
	/**
	 * Builds and returns a WebService client 
	 * 
	 * @param info	The <code>ServiceProfile</code> with the connection information
	 * @return A WebService client object
	 * 
	 * @throws ServiceNotSupportedException	if the service is not supported
	 */
	public Client buildClient(ServiceProfile info) 
		throws ServiceNotSupportedException {
		
		DataVerify.VerifyObjectParam("info", info);
		Service service;
		
		try {
			// The profile's implementation is checked before any Axis object is built, so an
			// unsupported profile fails at no cost.
			if (info.getImpl() != this.getSupportedServiceImpl()) {
				throw new ServiceNotSupportedException("Implementation type "+info.getImpl()+
						" is not supported by this "+"factory");
			}
			
			// Each call builds a new Service from the WSDL, so clients share no Axis state.
			service = new Service(wsdlFile.getInputStream(), 
					new QName (Constants.SERVICE_NAMESPACE, Constants.SERVICE_NAME));
			
			Call call = (Call) service.createCall( 
							new QName (Constants.SERVICE_NAMESPACE, Constants.SERVICE_PORT));
			
			// The address is plain HTTP from the profile. For port 8080 it is the profile IP
			// followed by ":8080/nettraveler/services/qs".
			call.setTargetEndpointAddress("http://"+info.getIp()+":"+info.getPort()+Constants.SERVICE_CONTEXT);
			// 180000 ms, that is 3 minutes for each remote call.
			call.setTimeout(Constants.HTTP_TIMEOUT);
			service = null;
			
			return new Axis13ServiceClient(call);
			
		} catch (ServiceException e) {
			// The checked ServiceException is rethrown unchecked with only its text, so its cause
			// and stack trace are not kept.
			throw new RuntimeException (e.toString());
		}
	}
	
	/**
	 * Returns the service implementation that is supported
	 * 
	 * @return	The <code>ServiceImpl</code> that is supported
	 */
	public ServiceImpl getSupportedServiceImpl() {
		return ServiceImpl.AXIS_1_4;
	}
}
