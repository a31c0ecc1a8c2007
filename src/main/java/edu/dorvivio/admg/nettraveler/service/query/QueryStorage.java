package edu.dorvivio.admg.nettraveler.service.query;

import edu.dorvivio.admg.nettraveler.query.QueryId;
import edu.dorvivio.admg.nettraveler.type.MIInteger;
import edu.dorvivio.admg.util.DataVerify;

import java.util.HashMap;
import java.util.Map;

//-------------------------------------------------------------
/**
 * Provides a container for storing queries that are
 * processing in a Query Service Base (QSB).  
 * 
 * Queries can be stored, removed and retrieved by
 * using their QueryId as a reference.
 *
 */
//-------------------------------------------------------------
public class QueryStorage
{

    //-------------------------------------------------------------
    // Variables
    //-------------------------------------------------------------
	
	// A map to hold the queries in this query storage.
	// Used for mapping query ids to their index in the
	// query array.
	private Map<QueryId, Integer> idToIndexMap = null;
	
	// An array of queries.
	private QueryStatus[] queries = null;
	
	// The number of queries that are currently in this
	// query storage.
	private int size = 0;

	// The total amount of queries
	// that can be stored in this 
	// query storage.
	private int capacity = 0;
    
    
    //-------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------
     
    //-------------------------------------------------------------
    /**
     * Creates a new QueryStorage.
     * 
     * @param capacity the capacity of this
     * query storage, total number of queries that can be stored.
     * 
     * @throws IllegalArgumentException is <code>capacity</code>
     * is less than 1.
     */
    //-------------------------------------------------------------
	public QueryStorage(int capacity)
	{
		// Capacity must be at least 1, so isFull() is false for a new storage and an add never
		// waits on an empty one.
		DataVerify.VerifyIntegerParam("capacity", capacity, 1L);
		this.capacity = capacity;

		// Create map.
		// Initial capacity is sized so that, with the
		// default load factor of .75, the map is never rehashed.
		size = 0;
		// For a capacity of 4 this asks for 7 buckets, which HashMap rounds up to 8.
		idToIndexMap = new HashMap<QueryId, Integer>((int) (capacity * 1.75));
		
		// Populate array.
		queries = new QueryStatus[capacity];
		for(int i=0; i < queries.length; i++)
			queries[i] = null;
    	
	} // end QueryStorage(int)

    
    //-------------------------------------------------------------
    // Methods
    //-------------------------------------------------------------
	//-------------------------------------------------------------
	/**
	 * Adds a query status to this query storage.
	 * 
	 * @param query the query to add.
	 * 
	 * @return a boolean indicating if the query was addded to
	 * this query storage. Returns false if a query status with
	 * the same query id already exists.
	 */
	//-------------------------------------------------------------
	public synchronized boolean addQuery(QueryStatus query)
	{
		DataVerify.VerifyObjectParam("query", query);
		
		// If query is already contained in the query storage.
		if(idToIndexMap.containsKey(query.getQueryId()))
			return(false);
			
		// Wait if there are no free cells to store the query.
		while(isFull())
		{
			try
			{
				// Wakes any other threads blocked on this monitor before this thread blocks too.
				notifyAll();
				// An interruption or other exception is swallowed and the loop checks isFull()
				// again.
				wait();
			}
			catch(Exception e)
			{
				;
			}
		}
		
		// A query with the same id may have been added while waiting.
		if(idToIndexMap.containsKey(query.getQueryId()))
			return(false);
			
		// Scan QueryStatus array for next
		// available cell.
		int n = queries.length;
		// A free cell is found here because size counts the non-null cells and is below capacity.
		for(int i=0; i < n; i++)
		{
			if(queries[i] == null)
			{
				queries[i] = query;
				// The map stores the cell index, so lookups and removals reach the query without
				// scanning.
				idToIndexMap.put(query.getQueryId(), new Integer(i));
				size++;
				// Ends the scan so the query fills only the first free cell.
				i = n;
			}
		} // end for
		
		return(true);
	} // end addQuery(QueryStatus)
	
	
	//-------------------------------------------------------------
	/**
	 * Returns a query that is being processed in the QSB
	 * given its serial id.
	 * 
	 * @param id the id of the query to retrieve.
	 * 
	 * @return a QueryStatus, or null if query could not be found.
	 */
	//-------------------------------------------------------------
	public synchronized QueryStatus getQuery(QueryId id)
	{
		DataVerify.VerifyObjectParam("id", id);
		
		if(!idToIndexMap.containsKey(id))return(null);
		
		// The map and the array are kept in step, so this index names an occupied cell.
		int index = idToIndexMap.get(id).intValue();
		
		return(queries[index]);
	} // end getQuery(QueryId);
	
	
	//-------------------------------------------------------------
	/**
	 * Removes a query that is being processed in the QSB
	 * given its serial id.
	 * 
	 * @param id the id of the query to remove.
	 */
	//-------------------------------------------------------------
	public synchronized void removeQuery(QueryId id)
	{
		DataVerify.VerifyObjectParam("id", id);
		
		if(!idToIndexMap.containsKey(id))return;
		
		// Taking the index from the removed entry drops the id and locates its cell in one step.
		int index = idToIndexMap.remove(id).intValue();
		
		// Free the cell.
		queries[index] = null;
		
		// Decrement the size.
		size--;
		
		// Notify anyone trying to add
		// a query.
		notifyAll();
		
	} // end removeQuery(QueryId)
	
	
	//-------------------------------------------------------------
	/**
	 * Returns the next stored query at or after the given
	 * position and advances the position past it.
	 * 
	 * @param pos an MIinteger containing the position of the
	 * last request index for the active query status.
	 * 
	 * @return a QueryStatus, or null if no further query could be found.
	 */
	//-------------------------------------------------------------
	public synchronized QueryStatus nextActiveQuery(MIInteger pos)
	{
		DataVerify.VerifyObjectParam("pos", pos);
		
		// Stays -1 when no occupied cell lies at or after pos, which yields null.
		int index = -1;
		
		// Scan for next non-null query status.
		int i = pos.intValue();
		// If pos is at or past the array length the scan does nothing, null is returned and pos is
		// left unchanged.
		int n = queries.length;
        for(; i < n; i++)
        {
        	// Found it.
        	if(queries[i] != null)
        	{
				index = i;
				// Stops at the first occupied cell found.
				i = n;
        	}
        } // end for
        
        // Check if the index is valid.
        if(index < 0 || index >= queries.length) return(null);
        
        // Update position.
        pos.resetValue(index+1);
        
        // Return query status.
		return(queries[index]);
	} // end nextActiveQuery()
	
	//-------------------------------------------------------------
	/**
	 * Returns the number of queries that are currently being
	 * tracked by this query storage.
	 * 
	 * @return an integer with the number of queries that are 
	 * currently being tracked by this query storage.
	 */
	//-------------------------------------------------------------
	public int size() { return(size); }
	
	
	//-------------------------------------------------------------
	/**
	 * Returns a boolean value indicating if this query storage is 
	 * full or not.  If this query storage is full then it cannot
	 * store anymore query status objects.
	 * 
	 * @return true if this query storage is full, else returns false.
	 */
	//-------------------------------------------------------------
	public boolean isFull()
	{
		if(size == capacity)
			return(true);
		return(false);
	} // end isFull()
	
    //-------------------------------------------------------------
    /**
     * Returns whether this query storage already
     * stores a query status with a certain id.
     * 
     * @param id the id to look for.
     * 
     * @return a boolean indicating if this query 
     * storage has a query with this id or not.
     */
    //-------------------------------------------------------------
	public synchronized boolean hasQuery(QueryId id)
	{
		// Assertions.
		DataVerify.VerifyObjectParam("id", id);
		
		return(idToIndexMap.containsKey(id));
	} // end hasQuery(QueryId)


    //-------------------------------------------------------------
    /**
     * Completely removes any references to all
     * queries that are being tracked by this query storage.
     * 
     * This method is INTRUSIVE and should only be used
     * when resetting the query storage after a 
     * reset to the QSB.
     */
    //-------------------------------------------------------------
	public void clear()
	{
		// This drops both the array and the map rather than emptying them.
		queries = null;
		idToIndexMap.clear();
		idToIndexMap = null;
		size = 0;
	} // end clear(void)

} // end QueryStorage
