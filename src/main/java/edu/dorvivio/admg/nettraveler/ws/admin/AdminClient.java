/*
 * Sends administrative SOAP calls through Apache Axis to a service listening on localhost at a
 * given port. Each public method checks the port, builds a fresh Call from the WSDL file under the
 * nettraveler.home system property, sets the operation name and invokes it. It returns the Boolean
 * the service replies with. init also turns its request into bytes with Java serialization and
 * sends them as a MIME attachment, so the call itself carries no arguments. nettraveler.home must
 * be set before any method runs; AdminServlet.init sets it.
 */
package edu.dorvivio.admg.nettraveler.ws.admin;

import edu.dorvivio.admg.nettraveler.io.ByteArrayDataSource;
import edu.dorvivio.admg.nettraveler.query.Request;
import edu.dorvivio.admg.nettraveler.servicesconfiguration.InitializationRequest;
import edu.dorvivio.admg.nettraveler.system.NetTravelerException;
import edu.dorvivio.admg.nettraveler.ws.Constants;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;

import javax.activation.DataHandler;
import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;
import javax.xml.soap.SOAPException;

import org.apache.axis.Message;
import org.apache.axis.attachments.AttachmentPart;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;

public final class AdminClient {

	/**
	 * Opens the WSDL file at nettraveler.home followed directly by Constants.WSDL_FILE, so that
	 * constant must supply any separator it needs. A missing property throws NullPointerException,
	 * an unchecked exception, rather than FileNotFoundException.
	 */
	private static InputStream getWsdlInput() throws FileNotFoundException {
		String ntHome = System.getProperty("nettraveler.home");
		if(ntHome == null) {
			throw new NullPointerException(
					"The system property nettraveler.home must be set before initializing a service");
		}
		String wsdlFile = ntHome + Constants.WSDL_FILE;	
		return new BufferedInputStream(new FileInputStream(wsdlFile), 4096);
	}

	/**
	 * Builds a Call for the service and port named in the WSDL, then overrides the endpoint with
	 * an HTTP address on localhost at the given port plus Constants.SERVICE_CONTEXT. A new Service
	 * and Call are made on every invocation, so nothing carries over between calls.
	 */
	private static Call getCall(int port) throws FileNotFoundException, ServiceException {
		Service service = new Service(getWsdlInput(), new QName(
		Constants.SERVICE_NAMESPACE, Constants.SERVICE_NAME));
		Call call = (Call) service.createCall(new QName(
		Constants.SERVICE_NAMESPACE, Constants.SERVICE_PORT));
		call.setTargetEndpointAddress("http://localhost:" + port
				+ Constants.SERVICE_CONTEXT);
		call.setTimeout(Constants.HTTP_TIMEOUT);
		service = null;
		return call;
		
	}
		
	public static boolean init(int port,
			InitializationRequest req) throws ServiceException,
			NetTravelerException, SOAPException, ClassNotFoundException,
			IOException {
		// Ports below 1 are rejected before any file or network work; no upper bound is checked.
		if (port <1) {
			throw new IllegalArgumentException("Port number: " + port);
		}
		Call call = getCall(port);
		call.setOperation("init");
		return callService(call, req);
	}

	/**
	 * Writes req through ObjectOutputStream into an in-memory data source typed application/java
	 * and attaches it to the call as MIME. It then invokes whatever operation the caller already
	 * set, with no arguments, so setOperation must come first.
	 */
	private static boolean callService(Call call, Request req)
			throws NetTravelerException, SOAPException,
			ClassNotFoundException, IOException {
		AttachmentPart attach = null;
		Message message = null;
		DataHandler handler = null;
		// Prepare the request for I/O
		ByteArrayDataSource bads = null;
		ObjectOutputStream oos = null;

		
		/*
		 * Serialize the request into a binary stream
		 */
		bads = new ByteArrayDataSource(4096, "application/java");
		oos = new ObjectOutputStream(bads.getOutputStream());
		oos.writeObject(req);
		// Flushing moves the serialized bytes into the data source before it is wrapped; bytes
		// still buffered in the stream would otherwise be missing from the attachment.
		oos.flush();
				
		// Prepare MIME message
		handler = new DataHandler(bads);
		attach = new AttachmentPart(handler);
		// Empty message context if necessary
		message = call.getMessageContext().getCurrentMessage();
		// Clears attachments left on the message context's current message, if there is one, so
		// that only this request's attachment is sent.
		if (message != null) {
			message.removeAllAttachments();
		}

		call.addAttachmentPart(attach);
		call.setProperty(Call.ATTACHMENT_ENCAPSULATION_FORMAT,
				Call.ATTACHMENT_ENCAPSULATION_FORMAT_MIME);
		// invoke the web service client
		Boolean result = (Boolean) call.invoke(new Object[] {});
		attach = null;
		message = null;
		handler = null;
		bads = null;
		oos = null;
		return result;

	}
	
	/**
	 * Asks the service to finish and returns its Boolean reply; AdminServlet treats true as a
	 * successful stop.
	 */
	public static boolean fin(int port) throws FileNotFoundException, ServiceException,
			RemoteException {
		if (port <1) {
			throw new IllegalArgumentException("Port number: " + port);
		}
		Call call = getCall(port);
		call.setOperation("fin");
		Boolean result = (Boolean) call.invoke(new Object[] {});
		return result;
	}

	/**
	 * Asks whether the service on this port is running; the servlets call it before starting or
	 * stopping.
	 */
	public static boolean isRunning(int port) throws FileNotFoundException, ServiceException,
			RemoteException {
		if (port <1) {
			throw new IllegalArgumentException("Port number: " + port);
		}
		Call call = getCall(port);
		call.setOperation("isRunning");
		Boolean result = (Boolean) call.invoke(new Object[] {});
		return result;
	}

	
	
}
