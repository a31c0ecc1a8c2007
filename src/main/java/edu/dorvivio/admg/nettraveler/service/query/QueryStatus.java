package edu.dorvivio.admg.nettraveler.service.query;

import edu.dorvivio.admg.nettraveler.iterator.Iterator;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.query.ClientProfile;
import edu.dorvivio.admg.nettraveler.query.ID;
import edu.dorvivio.admg.nettraveler.query.QueryId;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.system.NetTravelerException;
import edu.dorvivio.admg.nettraveler.system.Scheme;
import edu.dorvivio.admg.util.ArrayQueue;
import edu.dorvivio.admg.util.DataVerify;
import edu.dorvivio.admg.util.PrioritizedObject;
import edu.dorvivio.admg.util.Queue;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides a class for containing information
 * about the status of a query being processed
 * by an IG.
 * 
 * Once an instance of this class has been 
 * cleaned, it should not be used.
 *
 */
//-------------------------------------------------------------
public class QueryStatus
	implements PrioritizedObject, Comparable<QueryStatus>
{

    //-------------------------------------------------------------
    // Variables
    //-------------------------------------------------------------

	// The query id of this query.
    private QueryId queryId = null;
    
    // The physical plan representing this query 
    // that is to be processed.  This is a temporary
    // field.  Should be null everywhere but when
    // passed between the parser/planner and/or locator.
    private Plan physicalPlan = null;
    
    // The sub-plan representing this query 
    // that is to be processed.  This is a temporary
    // field.  Should be null everywhere but when
    // passed between the parser/planner and/or locator.
    private Plan subPlan = null;
    
	//The tuple buffer to use.
	private Queue<Tuple> tupleBuffer = null;
    
	// The maximum # of tuples that can be stored 
    // by this query instance buffer.
    private int maxTuples = 10;

	//The tuples that will be written out 
	protected Tuple[] tuples = null;
    
    //The profile of the coordinator for this query.  Used to
	// get back node/address/port information of the node
	// where the segment of the query is being processed.
	private ServiceProfile coordinatorProfile = null;
	
	//The profile of the client that originated this query.
	private ClientProfile clientProfile = null;
	
	// The id of the principal owner of this 
	// query.
	private ID ownerId = null;
	
    //The last time the query was accessed.  In 
    // a client/server context, this would be the
	// last time the query did a 'next()'.
    private long timeStamp = 0L;
    
    //The maximum idle time for this query.  The query
    // will not be removed if it has had activity within
    // this amount of time.
    private long idleTime = 0L;
    
    // Whether this query has been marked for deletion.
    private boolean markedForDeletion = false;
    
	//The priority that has been assigned to this query.
	private int priority = 0;
	
	// Flag indicating if the result stream has already
	// been rerouted.
	private boolean rerouted = false;
	
   // Flag indicating if the result stream is in the middle
    // of a reroute.
    private boolean beingRerouted = false;
	
	// The maximum # of times a reroute will be tried.
	private int maxRerouteTries = 0;

	// The type of query this is.
	private QueryType queryType = null;

	// Indicates whether a thread
	// is still feeding the query
	// status.  Will be set to 
	// false if the thread is no
	// longer feeding the status.
	protected boolean fetching = false;
	
	// The data scheme that has been generated
	// for this query. This only applies to client
	// queries.
	private Scheme scheme = null;

	// Flag indicating if a request
	// is currently active on this
	// query.
	private boolean active = false;

	// A list of services that are performing
	// work for this query.
	private List<ServiceProfile> services = new ArrayList<ServiceProfile>();

	// A list of IDs of the sub-queries
	// supporting this query request.
	private List<QueryId> subIds = new ArrayList<QueryId>();
	
	
    //-------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------
     
	public QueryStatus(QueryId qId, ServiceProfile qsb, ClientProfile client,
			ID owner, QueryType type)
    {
    	// All five arguments are required; a null one is rejected before any field is set.
    	DataVerify.VerifyObjectParam("qId", qId);
    	DataVerify.VerifyObjectParam("qsb", qsb);
    	DataVerify.VerifyObjectParam("client", client);
    	DataVerify.VerifyObjectParam("owner", owner);
    	DataVerify.VerifyObjectParam("type", type);

    	queryId = qId;
    	coordinatorProfile = qsb;
    	clientProfile = client;
    	ownerId = owner;
    	queryType = type;
    	
    	// Set time stamp.
    	timeStamp = System.currentTimeMillis();
    	
    	// Set sate.
    	fetching = true;
    } // end QueryStatus(QueryId, ServiceProfile, ClientProfile, ID, QueryType)


    
    //-------------------------------------------------------------
    // Methods
    //-------------------------------------------------------------
    
    //-------------------------------------------------------------
    /**
     * Fetches up to specified number of tuples from this query status.
     * If no more tuples are to be written to this output stream and
     * there are no more tuples on this status object, then a zero
     * length array of tuples is given back.  Any tuples that are
     * left in the buffer are given back.  It is up to the caller to
     * check if the returned array is zero length.
     * 
     * Only one reader is allowed to get from this query status at 
     * a given time.  Locking is not needed when a request for iterator
     * is done since only one request for an iterator is allowed per
     * query instance.
     * 
     * @param num the number of tuples to read.
     * 
     * @return an array Tuple[] containing the tuples 
     * fetched from the query.
     * 
     * @throws NetTravelerException if the underlying buffer is invalid.
     */
    //-------------------------------------------------------------
    public synchronized Tuple[] readTuples(int num)
    	throws NetTravelerException
    {
    	// Any exception here, including the deletion error below, is rethrown as a
    	// NetTravelerException whose message is the original exception's toString.
    	try
    	{
    		// Update state.
    		timeStamp = System.currentTimeMillis();
    		// While true, hasExpired reports false, and a writer blocked on a full buffer calls
    		// notifyAll to wake this reader.
    		active = true;
    		
	    	// Check if need to create tuple buffer.
	    	if(tupleBuffer == null)
	    	{
	    		// Create a ArrayQueue for storing tuples.
	            int size = Integer.parseInt(System.getProperty("qs.result"));
	            // The system property qs.result must hold an integer, or the request fails. The
	            // buffer holds twice that value, so qs.result=50 gives room for 100 tuples.
	            // Whichever of readTuples or writeTuples runs first creates the buffer.
	            maxTuples = size*2;
	            tupleBuffer = new ArrayQueue<Tuple>(maxTuples);
	    	}
	    	
	    	// Calculate # of tuples to read.
	    	num = (num < maxTuples) ? num : maxTuples;
	    	
	    	// Wait for input to write to buffer.
	    	while(fetching && (num > tupleBuffer.size()))
	    	{
	    		// Waits until num tuples are buffered or removeWriter ends fetching. num was
	    		// capped at maxTuples first because the buffer can never hold more; asking for 150
	    		// with maxTuples 100 waits for 100. A num of zero or less leaves this loop at
	    		// once, so it can return EMPTY_TUPLES while the writer is still fetching. num must
	    		// not be negative.
	    		try
	    		{
					wait();
	    		}
	    		catch(Exception e)
	    		{
	    			// An interrupt is swallowed, and the loop checks its condition again and keeps
	    			// waiting.
	    			;
	    		}
	    	}
	    	
	    	// Check if end of stream + buffer is empty; a query that failed
	    	// or was removed has no end of results.
	    	if(tupleBuffer.size() < 1 && markedForDeletion)
	    		throw(new NetTravelerException("The query failed or was removed"));
	    	// An empty result means the writer finished without the query being marked for
	    	// deletion, or num was not positive.
	    	if(tupleBuffer.size() < 1) return(Iterator.EMPTY_TUPLES);
	    	
	    	// Calculate max # to read.
	    	num = (num < tupleBuffer.size()) ? num : tupleBuffer.size();
	    	
	    	// Fetch to tuples.
	    	tuples = new Tuple[num];
	    	for(int i=0; i < num; i++)
	    		tuples[i] = tupleBuffer.remove();
	
	    	// Update state.
	    	active = false;
	    	// Idle time is measured from the end of the most recent read.
	    	timeStamp = System.currentTimeMillis();
	    	
	    	return(tuples); 	
    	}
    	catch(Exception e)
    	{
    		throw(new NetTravelerException(e.toString()));
    	}
    	finally
    	{
    		// The request is over, also at end of stream or on error.
    		active = false;
    		// Wakes a writer blocked on a full buffer now that space has been freed. It runs in
    		// finally, so the writer is also released after an error.
    		notifyAll();
    	}
    } // end readTuples
    
    
    //-------------------------------------------------------------
    /**
     * Allows the specified writer thread to add tuples to
     * this query status. This method is BLOCKING if this
     * query status does not have room to accept more tuples. 
     * Any readers should remove tuples from this query
     * status before this method will be able to finish
     * writing.
     * 
     * Only one writer is allowed to write to this query
     * status at a given time. Locking is not needed when a 
     * request for iterator is done since only one request 
     * for an iterator is allowed per query instance.
     * 
     * @param tuples an array of Tuple[] to write to this 
     * query status.
     * 
     * 
     * @throws NetTravelerException if the underlying buffer
     * is invalid.
     */
    //-------------------------------------------------------------
    public synchronized void writeTuples(Tuple[] tuples)
    	throws NetTravelerException
    {
    	try
    	{
			// Assertions
			DataVerify.VerifyArrayParam("tuples", tuples);
	
	    	// Check if need to create tuple buffer.
	    	if(tupleBuffer == null)
	    	{
	    		// Create a ArrayQueue for storing tuples.
	            int size = Integer.parseInt(System.getProperty("qs.result"));
	            maxTuples = size*2;
	            tupleBuffer = new ArrayQueue<Tuple>(maxTuples);
	    	}
	    	
	    	// Write tuples.
	    	for(int i=0; i < tuples.length; i++)
	    	{
	    		// Wait for space to be freed up.
	    		while(tupleBuffer.size() == maxTuples)
	    		{
	    			// While the buffer is full, readers are woken only if a request is active.
	    			// With no active reader, the writer sleeps until the next readTuples frees
	    			// space and notifies. wait releases the lock so readers can enter.
	    			if(active) 	notifyAll();
	    			wait();
	    		} // end while
	    		
	    		// Add to buffer.
	    		tupleBuffer.add(tuples[i]);
	    	} // end for
    	}
    	catch(Exception e)
    	{
    		// Tuples added before the failure, such as an interrupt during wait, stay in the
    		// buffer. The rest of the array is not written.
    		throw(new NetTravelerException(e.toString()));
    	}
    	finally
    	{
    		// Notify readers. This should cover the 
    		// case of when there is a reader waiting
    		// also.
    		notifyAll();
    	}
    } // end writeTuples(Tuple[])
    
    
    //-------------------------------------------------------------
    /**
     * Marks this query status as having no more 
     * writers. Used by writers to notify this object 
     * that there will no more tuples coming from 
     * them. 
     * 
     * @throws NetTravelerException if the underlying 
     * buffer is invalid. 
     */
    //-------------------------------------------------------------
	public synchronized void removeWriter()
		throws NetTravelerException
	{
		// Mark as no fetching.
		fetching = false;
		
		// Notify readers.
		notifyAll();
	} // end removeWriter()
	
	
    //--------------------------------------------------------------
    /**
     * Cleans all resources held by this query status.
     */
    //--------------------------------------------------------------
    public void clean()
    {
    	queryId = null;
    	physicalPlan = null;
    	subPlan = null;
    	clientProfile = null;
    	coordinatorProfile = null;
    	scheme = null;
    	// Only plans, profiles, scheme and buffered tuples are dropped. Priority, flags, owner id
    	// and the service lists stay as they are. This method does not take the object's lock.
    	if(tupleBuffer != null) tupleBuffer.clear();
    	tupleBuffer = null;
    } // end clean()
    

    //--------------------------------------------------------------
    /**
     * Returns the query id.
     * 
     * @return the query id (QueryId)
     */
    //--------------------------------------------------------------
    public final QueryId getQueryId() { return(queryId); }
    
    //--------------------------------------------------------------
    /**
     * Returns how long this query can be idle for
     * before being removed from the system.  This
     * is used to determine if this query should
     * be removed based on timeout value and the last
     * time this query was accessed.
     * 
     * @return a long with the idle time.
     */
    //--------------------------------------------------------------
    public final long getMaximumIdleTime()
    { return(idleTime); } // end getMaximumIdleTime()
    


    //--------------------------------------------------------------
    /**
     * Returns whether this query has expired.  This
     * is used to determine if this query should
     * be removed based on timeout value and the last
     * time this query was accessed.
     * 
     * @return a boolean indicating if the query
     * has expired.
     */
    //--------------------------------------------------------------
    public final boolean hasExpired()
    { 
    	// A query with an active request
    	// never expires.
    	if(active) return(false);
    	
    	// Determine if expired.
    	if(idleTime < (System.currentTimeMillis() - timeStamp) ) return(true);
    	// Still live while idle for at most idleTime ms. With idleTime 30000, 30000 ms since the
    	// last access is live and 30001 is expired. The default idleTime of 0 expires the query
    	// after any elapsed millisecond.
    	return(false);
    } // end hasExpired()
    


    //--------------------------------------------------------------
    /**
     * Returns whether this query has been marked for deletion.
     * 
     * @return a boolean indicating if the query
     * has been marked for deletion and thus no more
     * processing should take place because the results of
     * the processing will never be used.
     */
    //--------------------------------------------------------------
    public final boolean isMarkedForDeletion()
    { return(markedForDeletion); } // end isMarkedForDeletion()


    //--------------------------------------------------------------
    /**
     * Sets that this object has been marked for deletion.
     */
    //--------------------------------------------------------------
    public final void setMarkedForDeletion()
    { markedForDeletion = true; } // end setMarkedForDeletion
    
    
    //-------------------------------------------------------------
    /**
     * Returns the scheme that has been generated for 
     * this query.
     * 
     * @return the scheme for this query.
     */
    //-------------------------------------------------------------
    public final Scheme getScheme()
    {
    	return(scheme); 
    } // end getScheme()
    
    
    //-------------------------------------------------------------
    /**
     * Gives this query a scheme.  This should
     * only be done for client queries.
     * 
     * @param scheme the scheme to set.
     */
    //-------------------------------------------------------------
    public final void setScheme(Scheme scheme)
    {
    	this.scheme = scheme;
    } // end setScheme(Scheme)
    

    //--------------------------------------------------------------
    /**
     * Returns the profile of the service that is
     * coordinating processing for this query.
     * 
     * @return the profile of the coordinator for this query.
     */
    //--------------------------------------------------------------
    public final ServiceProfile getCoordinatorProfile()
    { return(coordinatorProfile); } // end getCoordinatorProfile()

    
    //-------------------------------------------------------------
    /**
     * The profile of the client that originated this query.
     * @return a ClientProfile
     */
    //-------------------------------------------------------------
    public final ClientProfile getClientProfile()
    { return(clientProfile); } // end getClientProfile()


    //--------------------------------------------------------------
    /**
     * Returns the current physical plan for this query
     * as assigned by the parser/planner.
     * 
     * @return the physical plan.(Plan)
     */
    //--------------------------------------------------------------
    public final Plan getPhysicalPlan() { return(physicalPlan); }
    
    //--------------------------------------------------------------
    /**
     * Sets the physical plan for this query.
     * 
     * @param physicalPlan the new physical plan.
     */
    //--------------------------------------------------------------
    public final void setPhysicalPlan(Plan physicalPlan) 
    { this.physicalPlan = physicalPlan; }


    //--------------------------------------------------------------
    /**
     * Returns the current sub-plan for this query
     * as assigned by the locator.
     * 
     * @return the sub-plan.(Plan)
     */
    //--------------------------------------------------------------
    public final Plan getSubPlan() { return(subPlan); }
    
    //--------------------------------------------------------------
    /**
     * Sets the sub-plan for this query.
     * 
     * @param subPlan the new sub-plan.
     */
    //--------------------------------------------------------------
    public final void setSubPlan(Plan subPlan) { this.subPlan = subPlan; }


    //--------------------------------------------------------------
    /**
     * Returns the priority of this query.
     * 
     * @return the priority of this query.
     */
    //--------------------------------------------------------------
    public final int getPriority() { return(priority); }
    
    
    //-------------------------------------------------------------
    /**
     * Sets the priority for an object.
     * 
     * @param priority the priority.
     */
    //-------------------------------------------------------------
    public final void setPriority(int priority)
    { this.priority = priority; }
    

    //-------------------------------------------------------------
    /**
     * Compares the specified object with this 
     * <code>PrioritizedObject</code> for priority.
     * 
     * @param o the PrioritizedObject to be compared.
     * 
     * @return a negative integer, zero, or a positive integer 
     * as this object is less than, equal to, or greater 
     * than the specified object.
     * 
     * @throws NullPointerException if the specified object 
     * is null.
     * @throws ClassCastException if the specified object's type 
     * prevents it from being compared to this 
     * <code>PrioritizedObject</code>.
     */
    //-------------------------------------------------------------
    public final int compareTo(QueryStatus o)
    {
    	// Orders by priority alone, so higher priority compares greater. Two distinct statuses
    	// with equal priority compare as 0, so this ordering does not match equals.
    	if(o == null)
    		throw( new NullPointerException("The passed object cannot be null"));
    	
    	if(!(o instanceof QueryStatus))
    		throw( new ClassCastException(
    			"The passed object must be of type "+QueryStatus.class.getName()));
    	
    	// Cast.
    	QueryStatus other = (QueryStatus) o;
    	
    	// Compare.
    	if(this.priority > other.priority) 
    		return(1);
    	else if(this.priority < other.priority) 
    		return(-1);
    	else 
    		return(0); 
    } // end compareTo(QueryStatus)
    

	//--------------------------------------------------------------
	/**
	 * Returns whether this query has been rerouted from its coordinator
	 * to another client.
	 * 
	 * @return true if this query has been rerouted, else returns false.
	 */
	//--------------------------------------------------------------
    public final synchronized boolean isRerouted()
    { 
    	// Wait for any reroute in progress to finish.
    	while(beingRerouted)
    	{
    		// Every setBeingRerouted call must be followed by setRerouted, or callers here wait
    		// forever.
    		try
    		{
    			wait();
    		}
    		catch(InterruptedException ie)
    		{
    			// An interrupt is swallowed, and the loop keeps waiting while the reroute is in
    			// progress.
    			;
    		}
    	} // end while
    	
    	return(rerouted); 
    } // end isRerouted()
    

    //--------------------------------------------------------------
    /**
     * Sets whether this query has been rerouted to another client
     * or not.
     * 
     * Sets the beingRerouted flag to false.
     * 
     * Executes notifyAll()
     * 
     * @param rerouted a boolean indicating if this query has been rerouted or not.
     */
    //--------------------------------------------------------------
    public final synchronized void setRerouted(boolean rerouted)
    { 
    	// Set rerouted flag.
    	this.rerouted = rerouted;
    	
    	// Inform waiting threads.
    	beingRerouted = false;
    	// Readers and writers wait on this same monitor, so they wake too, check their loop
    	// conditions again, and wait again if needed.
    	notifyAll();
    	
    } // end setRerouted
    

    //--------------------------------------------------------------
    /**
     * Sets the maximum idle time permitted for this query.
     * If queryStatus is idle for this period of time 
     * will be cleaned up.
     * 
     * @param idleTime the idle time for this query.
     */
    //--------------------------------------------------------------
    public final void setIdleTime(long idleTime)
    { this.idleTime = idleTime; } // end setIdleTime (long)

    
    //-------------------------------------------------------------
    /**
     * Returns the type of this query.
     * 
     * @return the type of query.
     */
    //-------------------------------------------------------------
    public final QueryType getQueryType()
    { return(queryType); } // end getQueryType
    
    //-------------------------------------------------------------
    /**
     * Returns the maximum number of allowed reroutes
     * allowed for this query status.
     * 
     * @return the maximum number of allowed reroutes.
     */
    //-------------------------------------------------------------
    public final int getMaxRerouteTries() { return(maxRerouteTries); }
    
    //-------------------------------------------------------------
    /**
     * Sets the maximum # of reroute tries 
     * this instance can try for rerouting.
     * 
     * @param rerouteTries the maximum # of reroute tries.
     */
    //-------------------------------------------------------------
    public void setMaxRerouteTries(int rerouteTries)
    { maxRerouteTries = rerouteTries; } // end setMaxRerouteTries
    
    
    //--------------------------------------------------------------
    /**
     * Returns the id of the owner of this query. This is most
     * likely a user's id.
     * 
     * @return the owners id.
     */
    //--------------------------------------------------------------
    public final ID getOwnerId() { return(ownerId); } // end getOwnerId()
    

    //--------------------------------------------------------------
    /**
     * Sets the id of the owner of this query. This is most
     * likely a user's id. 
     * 
     * @param id the id to set.
     */
    //--------------------------------------------------------------
    public final void setOwnerId(ID id) { ownerId = id; } // end setOwnerId(ID)

    
    //--------------------------------------------------------------
    /**
     * Returns whether this completely represents a query or not.
     * If there is data in the underlying buffer then this status
     * represents a query.
     * 
     * @return a boolean.
     */
    //--------------------------------------------------------------
    public final boolean isActive()
    { 
    	// Requires tupleBuffer to exist unless fetching is still true. The first readTuples or
    	// writeTuples creates it, and clean drops it.
    	if(!fetching && tupleBuffer.isEmpty()) return(false);
    	return(true);
    } // end isActive()

    
    //--------------------------------------------------------------
    /**
     * Returns a list of services that are being used for transferring
     * result sets to this query status' result set reader.
     * 
     * @return a List.
     */
    //--------------------------------------------------------------
    public final List<ServiceProfile> getServices()
    { return(services); } // end getServices()
    

    //--------------------------------------------------------------
    /**
     * Adds a new service that is being used for transferring
     * result sets to this query status' result set reader.
     * 
     * @param service the service to add.
     * @param qId the id of the sub-query.
     */
    //--------------------------------------------------------------
    public final synchronized void addActiveService(ServiceProfile service, QueryId qId)
    { 
    	// Both lists are appended together, so index i in getServices and getSubIds refers to the
    	// same sub-query. The getters return these live lists, not copies.
    	services.add(service);
    	subIds.add(qId);
    } // end addActiveService
    

    //-------------------------------------------------------------
    /**
     * Returns a list of ids for the sub-queries
     * supporting this query.
     * 
     * @return a List<QueryId>.
     */
    //-------------------------------------------------------------
    public final List<QueryId> getSubIds()
    { return(subIds); } // end getSubIds
    
    
    //-------------------------------------------------------------
    /**
     * Sets the beingRerouted flag to true.
     */
    //-------------------------------------------------------------
    public final synchronized void setBeingRerouted()
    {
    	// No notify is needed here, since nothing waits for this flag to become true.
    	beingRerouted = true;
    } // end setBeingRerouted()
    
    
} // end QueryStatus
