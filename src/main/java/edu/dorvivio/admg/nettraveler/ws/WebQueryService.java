/*
 * Relays serialized requests and responses, each carried as a single SOAP attachment, between Axis
 * calls and one shared QueryService. init has to come first: it reads an InitializationRequest,
 * builds the query service for the configured type, registers a WSDL-based client factory and sets
 * ready. execute, next, reroute and remove each check ready, deserialize the attached Request
 * through a class filter, call the matching QueryService method and attach the returned Response.
 * fin shuts the service down and clears ready. The service, logger, type and ready flag are
 * static, so every instance shares one initialised service.
 */
package edu.dorvivio.admg.nettraveler.ws;

import edu.dorvivio.admg.nettraveler.io.ByteArrayDataSource;
import edu.dorvivio.admg.nettraveler.query.Request;
import edu.dorvivio.admg.nettraveler.query.Response;
import edu.dorvivio.admg.nettraveler.service.AbstractQueryService;
import edu.dorvivio.admg.nettraveler.service.QueryService;
import edu.dorvivio.admg.nettraveler.service.QueryServiceFactoryImpl;
import edu.dorvivio.admg.nettraveler.servicesconfiguration.InitializationRequest;
import edu.dorvivio.admg.nettraveler.servicesconfiguration.Service;
import edu.dorvivio.admg.nettraveler.system.NetTraveler;
import edu.dorvivio.admg.nettraveler.system.NetTravelerException;
import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceType;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;
import java.util.Iterator;

import javax.activation.DataHandler;

import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.attachments.AttachmentPart;
import org.apache.axis.attachments.Attachments;
import org.apache.commons.logging.Log;

/**
* Axis Web Query Service. 
* 
* @see QueryService
*/
public class WebQueryService
{

	/**
	 * Filled by init from the InitializationRequest; unlike the other fields it belongs to each
	 * instance.
	 */
	private Service serviceConfiguration = null;

	/**
	 * Null until init has built it; used by all four request methods.
	 */
	private static QueryService queryService = null;

	/**
	 * Taken from the query service when init succeeds and cleared by fin; the error paths log only
	 * while it is set.
	 */
	private static Log logger = null;

	/**
	 * Cached by getServiceType and then passed by init to the service factory.
	 */
	private static ServiceType serviceType = null;

	private static Boolean ready = Boolean.FALSE;

	private static String ntHome = null;

	/**
	 * The classes a request may hold: the system's own, and the lists,
	 * maps, strings, numbers and dates they carry.
	 */
	private static final ObjectInputFilter REQUEST_FILTER = ObjectInputFilter.Config
			.createFilter("edu.dorvivio.admg.**;java.lang.*;java.util.*;"
					+ "java.sql.Date;java.sql.Time;java.sql.Timestamp;!*");

	/**
	 * Guards init and fin; ready itself is reassigned, so it cannot be the lock.
	 */
	private static final Object lock = new Object();

	static
	{
		
		//Sets the most important system property: nettraveler.home
		//that points to nettraveler home path
		
		ntHome = System.getProperty("nettraveler.home");
		
		//Falls back to the web application folder when the property is not set
		if (ntHome == null)
		{

			//The Separator of a resource depends on the platform

			String sep = NetTraveler.SEP;

			String catalinaBase = System.getProperty("catalina.base");

			// With catalina.base at /srv/app and a / separator this gives
			// /srv/app/webapps/nettraveler/WEB-INF.
			ntHome = catalinaBase + sep + "webapps" + sep + "nettraveler"
					+ sep + "WEB-INF";

			//Sets nettraveler home

			System.setProperty("nettraveler.home", ntHome);

		}

	}

	/**
	 * Reads serviceConfiguration only while no type is cached, so the first call has to come after
	 * init has set the configuration.
	 */
	public ServiceType getServiceType() throws FileNotFoundException,
			IOException
	{

		if (serviceType == null)
		{

			serviceType = serviceConfiguration.getType();

		}

		return serviceType;
	}

	public void execute() throws RemoteException
	{

		// Before init or after fin the call fails here, before the attachment is read.
		if (!ready)
		{

			throw new RemoteException("This service has not been initialized");
		}

		Response res = queryService.execute(getRequest());

		setResponse(res);
	}

	public void next() throws RemoteException
	{

		if (!ready)
		{

			throw new RemoteException("This service has not been initialized");
		}

		Response res = queryService.next(getRequest());

		setResponse(res);
	}
	
	public void reroute() throws RemoteException {
		
		if (!ready)
		{

			throw new RemoteException("This service has not been initialized");
		}

		Response res = queryService.reroute(getRequest());

		setResponse(res);
		
	}

	public void remove() throws RemoteException
	{

		if (!ready)
		{

			throw new RemoteException("This service has not been initialized");
		}

		Response res = queryService.remove(getRequest());

		setResponse(res);

	}

	/**
	 * The two count checks throw inside the try, so the caller sees them only as the generic error
	 * below.
	 */
	private Request getRequest() throws RemoteException
	{

		try
		{

			MessageContext messCtx = MessageContext.getCurrentContext();

			Message message = messCtx.getRequestMessage();

			Attachments attach = message.getAttachmentsImpl();

			int numAttach = attach.getAttachmentCount();

			if (numAttach > 1)
			{

				throw new RemoteException("More than one attachment received.");

			}

			if (numAttach < 1)
			{

				throw new RemoteException(
						"No attachment received from client");

			}

			// The count is exactly 1 at this point, so the loop stores the single part at index 0.
			AttachmentPart[] attachPart = new AttachmentPart[numAttach];

			Iterator i = attach.getAttachments().iterator();

			while (i.hasNext())
			{

				attachPart[0] = (AttachmentPart) i.next();

			}

			DataHandler handler = attachPart[0].getDataHandler();

			ObjectInputStream ois = new ObjectInputStream(
					handler.getInputStream());

			// The filter has to be set before the first readObject; a class outside the list makes
			// readObject throw.
			ois.setObjectInputFilter(REQUEST_FILTER);

			// An object that is not a Request fails this cast and also ends in the generic error.
			Request req = (Request) ois.readObject();

			messCtx = null;
			message = null;
			attach = null;
			attachPart = null;
			handler = null;
			ois = null;
			
			return req;

		} catch (Exception e)
		{

			if (logger != null)
			{

				logger.error("Exception:", e);

			}

			throw new RemoteException("Error while getting the request");

		}

	}

	private void setResponse(Response res) throws RemoteException
	{

		try
		{

			ByteArrayDataSource bads = new ByteArrayDataSource(8 * 1024,
					"application/java");

			ObjectOutputStream oos = new ObjectOutputStream(bads
					.getOutputStream());

			oos.writeObject(res);

			// Flushing pushes the stream's buffered bytes into the data source before it is
			// wrapped.
			oos.flush();

			DataHandler dataHandler = new DataHandler(bads);

			MessageContext messCtx = MessageContext.getCurrentContext();

			Message message = messCtx.getResponseMessage();

			// Clearing first leaves the reply with exactly this one attachment, matching the
			// single-attachment rule in getRequest.
			message.removeAllAttachments();

			message.getAttachmentsImpl().setSendType(Attachments.SEND_TYPE_MIME);

			AttachmentPart attachmentPart = (AttachmentPart) message
					.createAttachmentPart();

			attachmentPart.setDataHandler(dataHandler);

			message.addAttachmentPart(attachmentPart);

			bads = null;
			oos = null;
			dataHandler = null;
			messCtx = null;
			message = null;
			attachmentPart = null;

		} catch (Exception e)
		{

			if (logger != null)
			{

				logger.error("Exception:", e);

			}

			throw new RemoteException("Error while returning the response");

		}

	}

	/**
	 * Every failure below, the checks included, becomes a RemoteException carrying its toString,
	 * and ready stays false so init can be called again.
	 */
	public boolean init() throws RemoteException
	{

		synchronized (lock)
		{

			if (ready)
			{

				throw new RemoteException(
						"This service has already been initialized");

			}
			
			try
			{
				Request req = getRequest();

				if (req == null)
				{

					throw new NullPointerException("Request is null");
				}

				if (!(req instanceof InitializationRequest))

				{

					throw new IllegalArgumentException("Bad Request");
				}
				
				serviceConfiguration = ((InitializationRequest) req)
				.getService();

				// Called for its side effect: it caches serviceType, which the factory call reads
				// next.
				getServiceType();

				queryService = QueryServiceFactoryImpl.getInstance()
						.buildService(serviceType, ServiceImpl.AXIS_1_4);

				// The client factory is registered and the logger taken only after the query
				// service accepts the request.
				if (queryService.init(req))
				{

					((AbstractQueryService) queryService)
							.getServiceClientFactory().addFactory(
									new AxisService13ClientFactory(ntHome
											+ Constants.WSDL_FILE));

					logger = ((AbstractQueryService) queryService).getLogger();
				}
				else
				{

					throw new NetTravelerException(
							"The query service could not be initialized");
				}

				
				// Set last, so the request methods refuse work until every step above has
				// succeeded.
				ready = Boolean.TRUE;
				
				return ready; //Return true
			}

			catch (Exception e)
			{

				throw new RemoteException(e.toString());
			}

		}		
	}

	public boolean fin() throws RemoteException
	{
		

		synchronized (lock)
		{

			if (!ready)
			{

				throw new RemoteException(
						"This service has not been initialized");
			}
			
			try
			{
				// If this throws, ready and logger keep their values.
				queryService.fin();
				
				logger = null;
				ready = Boolean.FALSE;
			} catch (NetTravelerException e)
			{				
				throw new RemoteException(e.toString());
			}
		}
		return true;
	}

	/**
	 * Reads the shared flag without taking the lock.
	 */
	public boolean isRunning()
	{

		return ready.booleanValue();
	}
}
