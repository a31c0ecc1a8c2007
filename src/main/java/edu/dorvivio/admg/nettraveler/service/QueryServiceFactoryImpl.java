package edu.dorvivio.admg.nettraveler.service;

import edu.dorvivio.admg.nettraveler.dss.DSS;
import edu.dorvivio.admg.nettraveler.ig.IG;
import edu.dorvivio.admg.nettraveler.qsb.QSB;
import edu.dorvivio.admg.nettraveler.system.NetTravelerException;
import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceType;
import edu.dorvivio.admg.util.DataVerify;

//-------------------------------------------------------------
/**
 * Provides the default implementation of a 
 * QueryServiceFactory which provides facilities
 * for creating QueryServices.
 *
 */
//-------------------------------------------------------------
public final class QueryServiceFactoryImpl
	implements QueryServiceFactory 
{

	//-------------------------------------------------------------
	// Variables
	//-------------------------------------------------------------

	// An instance of the QueryServiceFactory.
	private static final QueryServiceFactory INSTANCE = 
		new QueryServiceFactoryImpl();
	

	//-------------------------------------------------------------
	// Constructor
	//-------------------------------------------------------------

	//-------------------------------------------------------------
	/**
	 * Creates a new QueryServiceFactoryImpl.
	 */
	//-------------------------------------------------------------
	public QueryServiceFactoryImpl()
	{
		// The constructor is public next to the INSTANCE singleton, so extra instances can be
		// created. Instances hold no fields, so each one builds services the same way.
		; 
	} // end QueryServiceFactoryImpl()

	
	//-------------------------------------------------------------
	// Methods
	//-------------------------------------------------------------

	//-------------------------------------------------------------
	/**
	 * Returns an instance of the QueryServiceFactory.
	 * 
	 * @return the singleton QueryServiceFactory instance.
	 */
	//-------------------------------------------------------------
	public final static QueryServiceFactory getInstance() 
	{ return(INSTANCE); } // end getInstance()
	
	//-------------------------------------------------------------
	/**
	 * Creates and  configures a service for use.
	 * 
	 * @param serviceType the type of service to create.
	 * @param serviceImpl the implementation to use.
	 * 
	 * @return a QueryService.
	 */
	//-------------------------------------------------------------
	public QueryService buildService(ServiceType serviceType, 
			ServiceImpl serviceImpl) 
		throws NetTravelerException
	{
		// Assertions.
		DataVerify.VerifyObjectParam("serviceType", serviceType);
		DataVerify.VerifyObjectParam("serviceImpl", serviceImpl);
		
		// Every call creates a new service object; nothing is cached or shared. An unsupported
		// ServiceType throws NetTravelerException before any object is built. The casts below
		// require each created class to extend AbstractQueryService, otherwise a
		// ClassCastException is raised.
		QueryService qs = null;

		// Verify type and create.
		if(serviceType == ServiceType.QSB)
			qs = new QSB();
		else if(serviceType == ServiceType.IG)
			qs = new IG();
		else if(serviceType == ServiceType.DSS)
			qs = new DSS();
		else
			throw( new NetTravelerException(
				"Services of type '"+serviceType+"' are unsupported"));
		
		// Set type and implementation.
		((AbstractQueryService)qs).setServiceImpl(serviceImpl);
		((AbstractQueryService)qs).setServiceType(serviceType);

		// The returned service carries the same ServiceType that selected its class, plus the
		// given ServiceImpl.
		return(qs);
	} // end buildService(ServiceType, ServiceImpl)

	

} // end QueryServiceFactoryImpl
