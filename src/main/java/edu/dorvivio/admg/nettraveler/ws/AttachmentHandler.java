package edu.dorvivio.admg.nettraveler.ws;

import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.attachments.Attachments;
import org.apache.axis.client.Call;

/**
 * Handles the attachments for the Web Service invocations. It wraps the objects 
 * involved on this process with synchronized blocks to prevent cross-thread contamination.
 */
public class AttachmentHandler {
	
	/**
	 * Wraps the required objects with synchronization blocks to
	 * prevent cross-thread contamination. It does it for the
	 * <i>retrieved attachments</i> side of the method invocation,
	 * meaning we never have the same set as input to this method.
	 * 
	 * @return <tt>Attachments</tt> collection received from
	 * 	the method invocation (service-side).
	 */
	public static synchronized Attachments getAttachments() {
		// The lock is on the AttachmentHandler class, so this and the client-side overload never
		// run at the same time in any thread. The context comes from the request Axis is
		// dispatching on this thread.
		MessageContext messCtx = MessageContext.getCurrentContext();
		Message message;
		
		// On the service side, the attachments sent by the client ride on the request message.
		message = messCtx.getRequestMessage();
		return message.getAttachmentsImpl();
	}

	/**
	 * Wraps the required objects with synchronization blocks to
	 * prevent cross-thread contamination. It does it for the
	 * <i>retrieved attachments</i> side of the method invocation,
	 * meaning we never use the same set as input to this method.
	 * 
	 * @param call Current <tt>org.apache.axis.client.Call</tt> 
	 * 	instance used for the method invocation (client-side).
	 * 	
	 * @return <tt>Attachments</tt> collection received from
	 * 	the method invocation (client-side).
	 */
	public static synchronized Attachments getAttachments(Call call) {
		// Call this after the invocation returns. Axis then holds the response as the current
		// message, so its attachments are returned.
		MessageContext messCtx = call.getMessageContext();
		Message message;
		
		message = messCtx.getCurrentMessage();
		return message.getAttachmentsImpl();
	}
}
