package edu.dorvivio.admg.nettraveler.service;

import edu.dorvivio.admg.nettraveler.client.Client;
import edu.dorvivio.admg.nettraveler.client.ClientFactory;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceNotSupportedException;
import edu.dorvivio.admg.util.DataVerify;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

//-------------------------------------------------------------
/**
 * Provides a client factory for the creation
 * of query clients for connecting to 
 * IGs and QSBs .
 */
//-------------------------------------------------------------
public final class QueryServiceClientFactory
	implements ClientFactory
{

    //-------------------------------------------------------------
    // Variables
    //-------------------------------------------------------------

	// Singleton instance.
	private static QueryServiceClientFactory singleton = null;
	
	// The client factories to be used
	// for creating new clients.
	private Map<ServiceImpl, ClientFactory> factories = null; 
	
	// Set of supported service implementations.
	private Set<ServiceImpl> impls = null; 
	
	
    //-------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------
	
	//-------------------------------------------------------------
	/**
	 * Creates a new QueryServiceClientFactory with no
	 * factories.
	 */
	//-------------------------------------------------------------
	private QueryServiceClientFactory()
	{
		// The synchronized wrappers serialize each single map or set call, since factories may be
		// added and used from different threads.
		factories = Collections
			.synchronizedMap(new HashMap<ServiceImpl, ClientFactory>(25));
		impls = Collections
			.synchronizedSet(new HashSet<ServiceImpl>(25)); 
	} // end QueryServiceClientFactory()	
	
	
    //-------------------------------------------------------------
    // Methods
    //-------------------------------------------------------------
    
	//-------------------------------------------------------------
	/**
	 * Returns the singleton instance of QueryServiceClientFactory.
	 * 
	 * @return the singleton QueryServiceClientFactory instance.
	 */
	//-------------------------------------------------------------
	public static synchronized QueryServiceClientFactory getInstance()
	{ 
		// Created lazily under the class lock, so concurrent first calls share one instance.
		if(singleton == null) { singleton = new QueryServiceClientFactory(); }
		return(singleton);
	} // end getInstance()
	
	  //-------------------------------------------------------------
    /**
     * Builds a client for connecting to a 
     * service running a specific implementation.
     * 
     * @param info the profile for the service that will
     * be connecting to the client.
     * 
     * @return a Client for connecting to the specified
     * type of service.
     * 
     * @throws NullPointerException if <code>info == null</code>.
     * @throws ServiceNotSupportedException if the underlying factories
     * cannot create clients for the specified type of service.
     */
    //-------------------------------------------------------------
    public Client buildClient(ServiceProfile info)
    	throws ServiceNotSupportedException
    {
    	// Assertions.
    	DataVerify.VerifyObjectParam("info", info);
    	
    	// Verify factory exists.
        if(!factories.containsKey(info.getImpl()))
        	throw( new ServiceNotSupportedException(
        		"Service implementation: "+
        		info.getImpl()+" is not supported by any of the "+
        		"factories"));
        	
        // Call factory.
    	return factories.get(info.getImpl()).buildClient(info);
    } // end buildClient(ServiceProfile)
    

    //-------------------------------------------------------------
    /**
     * Returns the service implementation support by
     * this client. This may vary depending on the underlying
     * factories.
     * 
     * @return null.
     */
    //-------------------------------------------------------------
    public ServiceImpl getSupportedServiceImpl()
    {
    	// Always null: this factory only delegates and stands for no single implementation; use
    	// getSupportedImpls for the set.
    	return(null); 
    } // end getSupportedServiceImpl()
    
 
    //-------------------------------------------------------------
    /**
     * Returns the service implementations that 
     * can be supported by this factory. This will vary depending
     * on the underlying built factories.
     * 
     * @return a set.
     */
    //-------------------------------------------------------------
    public Set getSupportedImpls()
    {
    	// A read-only view of the live set, so later addFactory calls show through it. Iterating
    	// it is not guarded by the synchronized set's lock.
    	Set unmodifiable = Collections.unmodifiableSet(impls);
    	return(unmodifiable);
    } // end getSupportedImpls()
    
    
    //-------------------------------------------------------------
    /**
     * Adds a new factory for supporting IGs
     * running specific implementations.
     * 
     *  @param factory a ClientFactory.
     */
    //-------------------------------------------------------------
    public void addFactory(ClientFactory factory)
    {
    	// Assertions.
    	DataVerify.VerifyObjectParam("factory", factory);
    	
    	// Insert factory if not present.
    	ServiceImpl si = factory.getSupportedServiceImpl();
    	// The first factory registered for an implementation wins; later ones for the same
    	// implementation are ignored without notice. A factory reporting null is stored under the
    	// null key.
    	if(!factories.containsKey(si))
    	{
    		factories.put(si, factory);
    		// impls mirrors the key set of factories and is kept in step only here.
    		impls.add(si);
    	}
    	si = null;
    } // end addFactory
    
} // end QueryServiceClientFactory
