package edu.dorvivio.admg.nettraveler.service;

import edu.dorvivio.admg.nettraveler.iterator.IteratorBuilder;
import edu.dorvivio.admg.util.DataVerify;

import org.apache.commons.logging.Log;

//-------------------------------------------------------------
/**
 * Provides the necessary configuration parameters for
 * running a QueryService.
 * 
 */
//-------------------------------------------------------------
public final class QueryServiceConfiguration 
{

	//-------------------------------------------------------------
	// Variables
	//-------------------------------------------------------------

	private Class workerClass = null;
	
	/**
	 * Every field starts as null or false and nothing fills in defaults, so each getter returns
	 * that initial value until its setter has been called.
	 */
	private Class coorClass = null; 
	
	private Log logger = null;
	
	private boolean initCatalog = false;
	
	/**
	 * Unlike the logger and class setters, setNetTravelerHome does no checks. Passing null clears
	 * a previously set directory.
	 */
	private String ntHome = null;
	
	private IteratorBuilder iterBuilder = null;


	//-------------------------------------------------------------
	// Constructor
	//-------------------------------------------------------------

	//-------------------------------------------------------------
	/**
	 * Creates a new QueryServiceConfiguration.
	 */
	//-------------------------------------------------------------
	public QueryServiceConfiguration()
	{
		;
	} // end QueryServiceConfiguration()

	
	//-------------------------------------------------------------
	// Methods
	//-------------------------------------------------------------

	//-------------------------------------------------------------
	/**
	 * Returns the logger for the service.
	 * 
	 * @return the logger.
	 */
	//-------------------------------------------------------------
	public Log getLogger() { return(logger); }
	
	//-------------------------------------------------------------
	/**
	 * Sets the logger for the service.
	 * 
	 * @param logger the logger to set.
	 */
	//-------------------------------------------------------------
	public void setLogger(Log logger)
	{
		// The argument goes through DataVerify before the assignment, so if the check throws, the
		// previously set logger stays in place.
		DataVerify.VerifyObjectParam("logger", logger);
		this.logger = logger; 
	} // end setLogger(Log)
	
	//-------------------------------------------------------------
	/**
	 * The coordinator for the service.
	 * 
	 * @return the coordinator for the service.
	 */
	//-------------------------------------------------------------
	public Class getCoordinatorClass() { return(coorClass); }
	
	//-------------------------------------------------------------
	/**
	 * Sets the coordinator to use for the service.
	 * 
	 * @param c the coordinator class to set.
	 */
	//-------------------------------------------------------------
	public void setCoordinatorClass(Class c) 
	{
		// Only the argument itself is checked. Nothing here ties the class to a coordinator type,
		// so a wrong class is only noticed wherever it is later used.
		DataVerify.VerifyObjectParam("c", c);
		coorClass = c; 
	} // end setCoordinatorClass(Class)
	
	
	//-------------------------------------------------------------
	/**
	 * Returns the worker class for the service.
	 * 
	 * @return the worker class.
	 */
	//-------------------------------------------------------------
	public Class getWorkerClass() { return(workerClass); }
	
	//-------------------------------------------------------------
	/**
	 * Sets the worker class to use for the service.
	 * 
	 * @param c the Worker class that will be run by the
	 * WorkerManager.
	 */
	//-------------------------------------------------------------
	public void setWorkerClass(Class c) 
	{ 
		// As with the coordinator, any Class passes here. Whether it can run under the
		// WorkerManager is not checked.
		DataVerify.VerifyObjectParam("c", c);
		workerClass = c; 
	} // end setWorkerClass(Class)
	
	//-------------------------------------------------------------
	/**
	 * Returns the value of the local NetTraveler 
	 * installation directory for the service. 
	 * 
	 * @return a String. 
	 */
	//-------------------------------------------------------------
	public String getNetTravelerHome() { return(ntHome); }
	
	//-------------------------------------------------------------
	/**
	 * Sets the value of the local NetTraveler installation directory.
	 * 
	 * @param home the directory.
	 */
	//-------------------------------------------------------------
	public void setNetTravelerHome(String home) { ntHome = home; }

	
	//-------------------------------------------------------------
	/**
	 * Returns the iterator builder to use.
	 * 
	 * @return the iterator builder.
	 */
	//-------------------------------------------------------------
	public IteratorBuilder getIteratorBuilder() 
	{ 
		return(iterBuilder); 
	} // end getIteratorBuilder
	
	//-------------------------------------------------------------
	/**
	 * Sets the iterator builder to use.
	 * 
	 * @param iteratorBuilder the iterator builder.
	 */
	//-------------------------------------------------------------
	public void setIteratorBuilder(IteratorBuilder iteratorBuilder)
	{ 
		// No check is made, so null is accepted and replaces any earlier builder.
		this.iterBuilder = iteratorBuilder; 
	} // end setIteratorBuilder(IteratorBuilder)
	
	
	/**
	 * Without an "is" or "get" prefix, JavaBeans introspection does not treat this as a property
	 * getter. Callers must invoke it by name.
	 */
	public boolean initCatalog() { return(initCatalog); }
	
	public void setInitCatalog(boolean initCatalog) { this.initCatalog = initCatalog; }
	
    
} // end QueryServiceConfiguration
