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
 * Implementation of a Client Factory customized for axis version 1.4. 
 */
public final class AxisService13ClientFactory implements ClientFactory
{

	private MemoryFile wsdlFile = null;

	/**
	 * Storage file of the service definitions
	 * 
	 * @param wsdlFile the storage file of the service definitions
	 * @throws IOException
	 */
	public AxisService13ClientFactory(String wsdlFile) throws IOException
	{

		DataVerify.VerifyObjectParam("wsdlFile", wsdlFile);

		this.wsdlFile = new MemoryFile(wsdlFile);
	}

	public AxisService13ClientFactory(MemoryFile wsdlFile)
	{

		DataVerify.VerifyObjectParam("wsdlFile", wsdlFile);

		this.wsdlFile = wsdlFile;

	}

	public Client buildClient(ServiceProfile info)
			throws ServiceNotSupportedException
	{

		DataVerify.VerifyObjectParam("info", info);

		try
		{

			if (info.getImpl() != getSupportedServiceImpl())
			{

				throw new ServiceNotSupportedException(
						"Implementation type " + info.getImpl() +
						" is not supported by this " +
						"factory");

			}

			// create the service from the WSDL
			Service service = new Service(wsdlFile.getInputStream(), new QName(
					"http://nettraveler.example/ns", "WebQueryServiceService"));

			// create the call to the service and set target endpoint
			Call call = (Call) service.createCall(new QName(
					"http://nettraveler.example/ns", "qs"));

			call.setTargetEndpointAddress("http://" + info.getIp() + ":" +
					info.getPort() + "/" + "NetTraveler-0.6" + "/services/qs");

			call.setTimeout(Constants.HTTP_TIMEOUT);

			service = null;

			return new Axis13ServiceClient(call);

		} catch (ServiceException se)
		{

			throw new RuntimeException(se.toString());

		}

	}

	public ServiceImpl getSupportedServiceImpl()
	{

		return ServiceImpl.AXIS_1_4;

	}

}
