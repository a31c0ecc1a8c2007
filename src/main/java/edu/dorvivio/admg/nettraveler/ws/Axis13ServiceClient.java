package edu.dorvivio.admg.nettraveler.ws;

import edu.dorvivio.admg.nettraveler.client.Client;
import edu.dorvivio.admg.nettraveler.io.ByteArrayDataSource;
import edu.dorvivio.admg.nettraveler.query.ExecuteResponse;
import edu.dorvivio.admg.nettraveler.query.Request;
import edu.dorvivio.admg.nettraveler.query.RerouteResponse;
import edu.dorvivio.admg.nettraveler.query.Response;
import edu.dorvivio.admg.nettraveler.system.NetTravelerException;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;

import javax.activation.DataHandler;
import javax.xml.soap.SOAPException;

import org.apache.axis.Message;
import org.apache.axis.attachments.AttachmentPart;
import org.apache.axis.attachments.Attachments;
import org.apache.axis.client.Call;

/**
 * Concrete implementation of a Client using Apache Axis 1.3 Web Services. 
 * It is abstracted once again because the class provides access to the axis.call
 * employed and could be abstracted to a further level if not enough so. 
 */
class Axis13ServiceClient implements Client {
	
	/**
	 * The axis call.
	 */
	private Call call = null;
	
	/**
	 * The axis message.
	 */
	private Message message = null;
	
	/**
	 * The AttachmentPart sent from the client side.
	 */
	private AttachmentPart attach = null;
	
	/**
	 * The axis Attachments.
	 */
	private Attachments attachments = null;
	
	/**
	 * The received AttachmentPart array.
	 */
	private AttachmentPart []attachPart = null;
	
	/**
	 * The number of attachments received.
	 */
	private int numAttach;
	
	/**
	 * The data handler.
	 */
	private DataHandler handler = null;
	
	/**
	 * The ByteArrayDataSource handler.
	 */
	private ByteArrayDataSource bads = null;
	
	/**
	 * Object Input Stream.
	 */
	private ObjectInputStream ois = null;
	
	/**
	 * Object Output Stream.
	 */
	private ObjectOutputStream oos = null;
	
	/**
	 * Class constructor.
	 * 
	 * @param call The axis call.
	 */
	Axis13ServiceClient(Call call) {
		DataVerify.VerifyObjectParam("call", call);
		this.call = call; 
		// Created once and reused by every call, like the other fields, so one instance should
		// serve one call at a time.
		bads = new ByteArrayDataSource(4096, "application/java");
	}
	
	/**
	 * Executes a query on the services. Uses the Web Service call
	 * abstracted. This version of the method implements the functionality 
	 * abstracted on Apache Axis 1.3.
	 * 
	 * @param request Request object containing the query and service profile information.
	 * 
	 * @return Response object indicating the results of the query.
	 * 
	 * @throws NetTravelerException If a problems arises invoking or retrieving information
	 * for the Web Service.
	 * @see edu.dorvivio.admg.nettraveler.query.ExecuteResponse
	 */
	public ExecuteResponse execute(Request request) 
		throws NetTravelerException {	
		
		DataVerify.VerifyObjectParam("request", request);
		// The operation name on the shared Call selects the remote method, so each public method
		// sets it before callService.
		call.setOperation("execute");
		
		try {
			// A response of another type throws ClassCastException, which the catch below wraps
			// like any other failure.
			return (ExecuteResponse) callService(call, request);
			
		} catch (Exception e) {
			// Only the text of the cause is kept in the NetTravelerException.
			throw new NetTravelerException (e.toString());
		}
	}
	
	/**
	 * Calls the Web Service for the next set of results from the previous query.
	 * Uses the Web Service call abstracted. This version of the method implements 
	 * the functionality abstracted on Apache Axis 1.3.
	 * 
	 * @param request Request object containing service profile information.
	 * 
	 * @return Response object indicating the results of the query.
	 *  
	 * @throws NetTravelerException If a problems arises invoking or retrieving information
	 * for the Web Service.
	 */
	public Response next(Request request) 
		throws NetTravelerException {
			
		DataVerify.VerifyObjectParam("request", request);
		call.setOperation("next");
		
		try {
			return callService(call, request);
			
		} catch (Exception e) {
			throw new NetTravelerException (e.toString());
		}
	}
	
	/**
	 * Re-executes the query from a different request object on the Web Service. Uses 
	 * the Web Service call abstracted. This version of the method implements the 
	 * functionality abstracted on Apache Axis 1.3.
	 * 
	 * @param request Request object containing the new query and service profile information.
	 * 
	 * @return A Reroute Response Object, having the results of the operation.
	 * 
	 * @throws NetTravelerException If a problems arises invoking or retrieving information
	 * for the Web Service.
	 * @see edu.dorvivio.admg.nettraveler.query.RerouteResponse
	 */
	public RerouteResponse reroute(Request request) 
		throws NetTravelerException {
		
		DataVerify.VerifyObjectParam("request", request);
		call.setOperation("reroute");
		
		try {
			return (RerouteResponse) callService(call, request);
			
		} catch (Exception e) {
			throw new NetTravelerException (e.toString());
		}
	}
	
	/**
	 * This method does the actual Web Service call. It is abstracted from the information used
	 * in order to make it more general. The response object does not change on any of the supported
	 * services from the Web Application as is and the collections used and the client of the service
	 * is where they are differentiated.
	 * 
	 * @param call	The call abstracted as an Service Invocation object.
	 * @param req	The Request object used as the service parameter.
	 * @return A response object indicating the result of the service.
	 * 
	 * @throws NetTravelerException	If not exactly one attachment is received.
	 * @throws SOAPException If a problem with attaching the sample is encountered.
	 * @throws IOException	If a problem reading or writing to the handler or bads is encountered.
	 * @throws ClassNotFoundException Protocol is not the expected.
	 * 
	 * @see edu.dorvivio.admg.nettraveler.query.Response
	 * @see edu.dorvivio.admg.nettraveler.query.Request
	 */
	private Response callService(Call call, Request req) throws NetTravelerException, SOAPException, ClassNotFoundException, IOException {
		
		// The request travels as a Java-serialized object in the attachment, not in the SOAP body.
		oos = new ObjectOutputStream(bads.getOutputStream());
		oos.writeObject(req);
		// Flushed so the buffered bytes reach bads before the DataHandler reads them.
		oos.flush();
		handler = new DataHandler(bads);
		attach = new AttachmentPart(handler);
		// Any message still current on the Call, such as one from a previous invoke, is cleared of
		// attachments so the request carries only this one.
		message = call.getMessageContext().getCurrentMessage();
		
		if(message != null) { 
			message.removeAllAttachments();
		}
		
		call.addAttachmentPart(attach);
		// Attachments are sent as MIME parts rather than DIME.
		call.setProperty(Call.ATTACHMENT_ENCAPSULATION_FORMAT, Call.ATTACHMENT_ENCAPSULATION_FORMAT_MIME);
		// No SOAP parameters; the whole request is in the attachment.
		call.invoke(new Object[] {});
		
		// After invoke the current message is the response.
		message = call.getMessageContext().getCurrentMessage();
		attachments = message.getAttachmentsImpl();
		numAttach = attachments.getAttachmentCount();
		
		// The response must carry exactly one attachment, holding the serialized Response.
		if(numAttach > 1) {
			throw new NetTravelerException("More than one attachment received.");
		}
		
		if(numAttach < 1) {
			throw new NetTravelerException("No attachment received.");
		}
		
		attachPart = new AttachmentPart[numAttach];
		int count = 0;
		Iterator i = attachments.getAttachments().iterator();
		
		while(i.hasNext()) {
			attachPart[count++] = (AttachmentPart)i.next();
		}
		
		handler = attachPart[0].getDataHandler();
		// ClassNotFoundException here means the reply holds a class this client cannot load.
		ois = new ObjectInputStream(handler.getInputStream());
		// A reply that is not a Response throws ClassCastException, which the public callers wrap.
		return (Response)ois.readObject();
	}
	
	/**
	 * Calls the Web Service for removing the query related information on the services. 
	 * Uses the Web Service call abstracted. In this version of the method implements the 
	 * functionality abstracted on Apache Axis 1.3.
	 * 
	 * @param request Request object containing the service profile.
	 * 
	 * @return Response object indicating the results of the operation.
	 * 
	 * @throws NetTravelerException If a problems arises invoking or retrieving information 
	 * for the Web Service.
	 */
	public Response remove(Request request) 
		throws NetTravelerException {
			
		DataVerify.VerifyObjectParam("request", request);
		call.setOperation("remove");
		
		try {
			return callService(call, request);
			
		} catch (Exception e) {
			throw new NetTravelerException (e.toString());
		}
	}
}
