package edu.dorvivio.admg.nettraveler.service;

import edu.dorvivio.admg.nettraveler.iterator.Iterator;
import edu.dorvivio.admg.nettraveler.iterator.IteratorBuilder;
import edu.dorvivio.admg.nettraveler.query.NextRequest;
import edu.dorvivio.admg.nettraveler.query.QueryId;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.service.query.QueryStatus;
import edu.dorvivio.admg.util.DataVerify;
import edu.dorvivio.admg.util.thread.Worker;

import org.apache.commons.logging.Log;

//-------------------------------------------------------------
/**
 * Provides a default implementation for a
 * Worker which is given a QueryStatus object by
 * the queue manager to do the processing 
 * for.
 * 
 * It builds an iterator from the sub-plan of the
 * QueryStatus object and writes the iterator's tuples
 * into the QueryStatus so they can be read as results.
 */
//-------------------------------------------------------------
public class QueryWorker
	implements Worker
{

    //-------------------------------------------------------------
    // Variables
    //-------------------------------------------------------------
    
	// The id of this class.
	protected static String classId = null;
	
    // The logger to use for logging.
    protected Log logger = null;

    // Whether this thread should debug or not.
	protected boolean isDebug = false;

	
	// The scheduler manager to get work from.
	protected PriorityQueueManager queueManager = null;
	
	//The thread running this worker.
	protected Thread thread = null;

	//The QueryService that owns this query worker.
	protected AbstractQueryService service = null;
	
	//The current QueryStatus that was retrieved from the 
	// queue manager.
	protected QueryStatus queryStatus = null;
	
	// Indicates if this worker is continuing to work not.
	protected boolean work = false;

	
	//The iterator builder to construct the iterators for this
	// worker.
	IteratorBuilder iterBuilder = null;
	
	
	//The iterator that will be processed.
	private Iterator iter = null;
	
	// The tuples to write out.
	protected Tuple[] tuples = null;
	
    
    //-------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------

    //-------------------------------------------------------------
    /**
     * Creates a new QueryWorker.
     */
    //-------------------------------------------------------------
	public QueryWorker()
	{
		// classId is static, so every instance logs with the class name of the most recently
		// constructed worker.
		classId = getClass().getName();
		work = true;
	} // end QueryWorker()

	
    //-------------------------------------------------------------
    // Methods
    //-------------------------------------------------------------
	
	//-------------------------------------------------------------
	/**
	 * Does the work for this 'worker'.  Obtains a QueryStatus
	 * from the PriorityQueueManager and processes it. 
	 */
	//-------------------------------------------------------------
	public void doWork()
	{
		// The queue manager, thread, service and iterator builder must all be set through their
		// setters before doWork runs; the logger is optional.
		try
		{
			// Verify settings.
			DataVerify.VerifyObjectParam(
				queueManager.getClass().getName(), queueManager);
			DataVerify.VerifyObjectParam(
				thread.getClass().getName(), thread);
			DataVerify.VerifyObjectParam(
				service.getClass().getName(), service);
			DataVerify.VerifyObjectParam(
				iterBuilder.getClass().getName(), iterBuilder);
		}
		catch(IllegalArgumentException iae)
		{
			// Log
			if(logger != null) logger.error(classId+" - Exception", iae);
			// Rethrown after logging, so the worker ends before taking any query.
			throw(iae);
		}
		
		
		// Do work.
		while(work)
		{
			//Get query.
			queryStatus = queueManager.getQueryTask();
			
			// If still working and query is not null.
			if(work && queryStatus != null)
			{
				// Log
				if(logger != null && isDebug)
					logger.debug(classId+" - Got query task.");
				
				// Stays null unless the query fails; the finally block uses it to remove the
				// failed query.
				QueryId failed = null;
				try
				{		
					try
					{
						// Build iterator from sub-query.
						iter = iterBuilder
							.build(queryStatus.getSubPlan(), queryStatus);
	
		    			// Log
		    			if(logger != null && isDebug)
		    				logger.debug(classId+" - Got iterator.");
		
		    			//Open
		    			iter.open();
						
						// Process and write tuples.
		    			int numTuples = 0;
		    			// Runs until the iterator returns an empty array, which marks the end of
		    			// its output.
		    			do
		    			{
		    				tuples = iter.next();
		    				// If the query was marked for deletion, the remaining tuples are
		    				// dropped, and EMPTY_TUPLES ends the loop without draining the
		    				// iterator.
		    				if(tuples.length > 0)
		    				{
			    				if(!queryStatus.isMarkedForDeletion())
			    				{
				    				// Blocks while the query's buffer is full until a reader takes
				    				// tuples, so a slow reader holds up this worker.
				    				queryStatus.writeTuples(tuples);
				    				numTuples += tuples.length;
			    				}
			    				else
			    					tuples = Iterator.EMPTY_TUPLES;
		    				}
		    			}
		    			while(tuples.length > 0);
		    			
						// Cleanup
						tuples = null;
		
		    			// Log
		    			if(logger != null && isDebug)
		    				logger.debug(classId+" - Wrote "+numTuples+" Tuples.");
					}
					catch(Exception qe)
					{
						// Log
						if(logger != null)
							logger.error("Error while executing query:", qe);
						// its reader gets an error, not a short result
						failed = queryStatus.getQueryId();
						// Set before removeWriter runs in the finally block, so a reader woken on
						// an empty buffer sees the mark and throws instead of returning an empty
						// end of stream.
						queryStatus.setMarkedForDeletion();
					}
				}
				finally
				{
					// Cleanup
					try
					{
						// Runs on success and on failure, and first, so blocked readers are
						// released even if closing the iterator throws.
						queryStatus.removeWriter();
						if(iter != null)
						{
							iter.close();
							iter.clean();
						}
						// a failed query leaves the storage, as a removed one does
						if(failed != null)
							service.remove(new NextRequest(queryStatus.getOwnerId(), failed, 10));
					}
					catch(Exception e)
					{
						// Log
						if(logger != null)
							logger.error("Error:", e);
					}
					// Cleared outside the cleanup try, so the next query never sees the previous
					// iterator even when cleanup failed.
					iter = null;
				}
			}
			else
				work = false;
		}
		
		// Cleanup
		queueManager = null;
		// A worker ends after this point; a second doWork call fails its checks because
		// queueManager is now null.
		queryStatus = null;
		service = null;
		logger = null;
	} // end doWork()
	

	//-------------------------------------------------------------
	/**
	 * Sets the QueueManager from which this worker can retrieve
	 * a query to process.
	 * 
	 * @param manager the manager to set.
	 */
	//-------------------------------------------------------------
	public final void setQueueManager(PriorityQueueManager manager)
	{
		DataVerify.VerifyObjectParam("manager", manager);
		queueManager = manager;
	} // end setQueueManager(PriorityQueueManager)
	

    //-------------------------------------------------------------
    /**
     * Stops the worker from working. 
     * 
     * Calls <code>interrupt()</code> on the thread that
     * is running this worker.
     */
    //-------------------------------------------------------------
	public final void stopWorking()
	{
		// The flag is set first so the loop exits once the thread comes back. A worker blocked in
		// getQueryTask keeps waiting after the interrupt, because that loop swallows it, until a
		// task arrives or the manager is cleared. A worker blocked in writeTuples gets the
		// interrupt as an error, which marks its current query failed. setThread must have been
		// called before this.
		work = false;
		thread.interrupt();
	} // end stopWorking()
	

    //-------------------------------------------------------------
    /**
     * Returns true if the worker is still working, 
     * else returns false.
     */
    //-------------------------------------------------------------
	public final boolean keepWorking()
	{ return(work); } // end keepWorking()
	
	
    //-------------------------------------------------------------
    /**
     * Sets the thread for this worker. Used to interrupt the worker
     * thread. 
     * 
     * @param t the Thread running this worker.
     */
    //-------------------------------------------------------------
	public final void setThread(Thread t)
	{
		DataVerify.VerifyObjectParam("t", t);
		thread = t;
	} // end setThread(Thread)
	
	
	
	//-------------------------------------------------------------
	/**
	 * Sets the service which instantiated this 
	 * query worker. Used to get information about the service
	 * that is being run by this query worker.
	 * 
	 * @param service the service to set.
	 */
	//-------------------------------------------------------------
	public final void setService(AbstractQueryService service)
	{
		DataVerify.VerifyObjectParam("service", service);
		
		this.service = service;
	} // end setService(AbstractQueryService)
	
	
	//-------------------------------------------------------------
	/**
	 * Sets the iterator builder to use.
	 * 
	 * @param builder the IteratorBuilder.
	 */
	//-------------------------------------------------------------
	public final void setIterBuilder(IteratorBuilder builder)
	{
		DataVerify.VerifyObjectParam("builder", builder);
		iterBuilder = builder;
	}
	
    //-------------------------------------------------------------
    /**
     * Sets the Log to use for this object for logging.
     * @param log the Log to use.
     */
    //-------------------------------------------------------------
    public final void setLogger(Log log)
    {
    	// The debug level is read once here, so later level changes are not seen. With a null log,
    	// isDebug keeps its old value, but no debug output is written since logger is null.
    	if(log != null) isDebug = log.isDebugEnabled();

    	logger = log;
    } // end setLogger
    
} // end QueryWorker
