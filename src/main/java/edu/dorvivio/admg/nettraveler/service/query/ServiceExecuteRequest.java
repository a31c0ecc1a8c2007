package edu.dorvivio.admg.nettraveler.service.query;

import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.query.ClientProfile;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;

//-------------------------------------------------------------
/**
 * Provides a container for encapsulating the necessary
 * information to support a service execute request.
 * 
 */
//-------------------------------------------------------------
public class ServiceExecuteRequest
	extends ServiceRequest
{
	
	// Serial version id.
	private static final long serialVersionUID = -9199555587495329426L;

	
    //-------------------------------------------------------------
    // Variables
    //-------------------------------------------------------------
	
	// The physical plan for the query.
	private Plan physicalPlan = null;
	
	// The sub-plan for the query.
	private Plan subPlan = null;
	
	// The profile of the QSB that will be 
	// processing this query.
	private ServiceProfile qsbProfile = null;
	
	// The profile of the Client that created
	// this query.
	private ClientProfile clientProfile = null;
	
	
	//-------------------------------------------------------------
	// Constructor
	//-------------------------------------------------------------
	
	//-------------------------------------------------------------
	/**
	 * Creates a new ServiceExecuteRequest.
	 * 
	 * @param service the profile of the service being addressed.
	 * @param client the profile of the client that spawned this query.
	 * @param full the full physical plan.
	 * @param sub the sub-plan to be executed by the recipient
	 * of this request.
	 */
	//-------------------------------------------------------------
	public ServiceExecuteRequest(ServiceProfile service, ClientProfile client, 
		Plan full, Plan sub)
	{
		// service is dereferenced here, before the checks below run, so it never reaches
		// DataVerify. A null service fails on this call with a NullPointerException.
		super(service.getId());

		// Assertions.
		DataVerify.VerifyObjectParam("client", client);
		DataVerify.VerifyObjectParam("full", full);
		DataVerify.VerifyObjectParam("sub", sub);
		
		// readObject checks the other three fields but not this one, so a deserialized request may
		// hold a null profile.
		qsbProfile = service;
		clientProfile = client;
		physicalPlan = full;
		subPlan = sub;
	} // end ServiceExecuteRequest


	//-------------------------------------------------------------
	// Methods
	//-------------------------------------------------------------

	//-------------------------------------------------------------
	/**
	 * Returns the full physical plan.
	 * @return the full physical plan.
	 */
	//-------------------------------------------------------------
	public Plan getPhysicalPlan() { return(physicalPlan); }
	
	
	//-------------------------------------------------------------
	/**
	 * Returns the sub-plan.
	 * 
	 * @return the sub-plan.
	 */
	//-------------------------------------------------------------
	public Plan getSubPlan() { return(this.subPlan); }
	
	//-------------------------------------------------------------
	/**
	 * Returns the profile of the QSB that will be processing
	 * this query.
	 * 
	 * @return the QSB profile.
	 */
	//-------------------------------------------------------------
	public ServiceProfile getQsbProfile() { return(qsbProfile); }
	
	//-------------------------------------------------------------
	/**
	 * Returns the profile of the client that 
	 * created this query.
	 * 
	 * @return the client profile.
	 */
	//-------------------------------------------------------------
	public ClientProfile getClientProfile() { return(clientProfile); }
	
	// Custom de-serialization.
	private void readObject(ObjectInputStream in) 
		throws IOException, ClassNotFoundException
	{
		// Process defaults.
		in.defaultReadObject();
		
		// Deserialization bypasses the constructor, so its checks are repeated here on the
		// restored fields. Any exception from them is turned into an InvalidObjectException, the
		// IOException type that the serialization contract expects from readObject.
		try
		{
			// Assert.
			DataVerify.VerifyObjectParam("Client Profile", clientProfile);
			DataVerify.VerifyObjectParam("Full plan", physicalPlan);
			DataVerify.VerifyObjectParam("Sub-plan", subPlan);
		}
		catch(Exception e)
		{
			// Only e.toString(), meaning the exception class name and message, is kept. The
			// original exception is not attached as the cause.
			throw(new InvalidObjectException(e.toString()));
		}
	} // end readObject
	
	
} // end ServiceExecuteRequest
