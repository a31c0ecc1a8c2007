package edu.dorvivio.admg.nettraveler.service;

import edu.dorvivio.admg.nettraveler.catalog.CatalogManager;
import edu.dorvivio.admg.nettraveler.catalog.RelationalCatalogManager;
import edu.dorvivio.admg.nettraveler.iterator.Iterator;
import edu.dorvivio.admg.nettraveler.iterator.IteratorBuilder;
import edu.dorvivio.admg.nettraveler.query.ExecuteResponse;
import edu.dorvivio.admg.nettraveler.query.ID;
import edu.dorvivio.admg.nettraveler.query.NextResponse;
import edu.dorvivio.admg.nettraveler.query.QueryId;
import edu.dorvivio.admg.nettraveler.query.Request;
import edu.dorvivio.admg.nettraveler.query.RerouteResponse;
import edu.dorvivio.admg.nettraveler.query.Response;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.service.query.QueryStatus;
import edu.dorvivio.admg.nettraveler.service.query.QueryStorage;
import edu.dorvivio.admg.nettraveler.servicesconfiguration.InitializationRequest;
import edu.dorvivio.admg.nettraveler.servicesconfiguration.Service;
import edu.dorvivio.admg.nettraveler.system.Code;
import edu.dorvivio.admg.nettraveler.system.NetTraveler;
import edu.dorvivio.admg.nettraveler.system.NetTravelerException;
import edu.dorvivio.admg.nettraveler.system.Scheme;
import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceType;
import edu.dorvivio.admg.nettraveler.type.MIInteger;
import edu.dorvivio.admg.util.ArrayQueue;
import edu.dorvivio.admg.util.BlockableArrayQueue;
import edu.dorvivio.admg.util.BlockableQueue;
import edu.dorvivio.admg.util.DataVerify;
import edu.dorvivio.admg.util.Queue;
import edu.dorvivio.admg.util.thread.ThreadPool;
import edu.dorvivio.admg.util.thread.WorkerThread;

import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

/**
 * Represents a base class of a Query Service.
 * 
 */
public abstract class AbstractQueryService implements QueryService {

    // The following is considered when creating a QueryId
    private static int counter = 0;
	
	/**
	 * The implementing class of this service.
	 */
	private String serviceClassId;

	/**
	 * The logger the service will use.
	 */
	private Log logger;

	/**
	 * The number of maximum queries that this service can manage concurrently.
	 */
	private int maxQueries = 10;
	/**
	 * The number of tuples to return on each iteration. Default is set to 10.
	 */
	private int tuplesIteration = 10;
	
	/**
	 * Indicates if this service is ready to use.
	 */
	private Boolean initialized = Boolean.FALSE;
	
	/**
	 * Guards init and fin; initialized itself is reassigned, so it cannot be the lock.
	 */
	private final Object lock = new Object();
	
	/**
	 * Contains the number of times a query can be rerouted.
	 */
	private int rerouteTries = 5;

	/**
	 * The profile of the service.
	 */
	protected ServiceProfile profile;
	/**
	 * The service implementation.
	 */
	private ServiceImpl serviceImpl = null;
	/**
	 * The service type.
	 */
	private ServiceType serviceType = null;
	/**
	 * Storing the query coordinators of this service.
	 */
	private BlockableQueue<QueryCoordinator> coordinators;
	
	/**
	 * The thread pool of this service.
	 */
	private ThreadPool threadPool;
	/**
	 * The workers.
	 */
	private Queue<QueryWorker> workers;
	
	/**
	 * Set only during init, and set back to null by fin.
	 */
	private PriorityQueueManager queueManager = null;
	
	/**
	 * This is where the queries are stored.
	 */
	private QueryStorage queryStorage;
	
	/**
	 * This table stores the queries that were not meant to be
	 * executed in this service but are kept in this service based on the
	 * specified scheme.
	 */
	private Map<QueryId,ServiceProfile> reroutedTable 
	                        = Collections.synchronizedMap(new HashMap<QueryId,ServiceProfile>());
	
	/**
	 * The inner thread of this service.
	 */
	private InnerThread innerThread = null;
	/**
	 * Indicates to the inner thread if it should continue running or not.
	 */
	private boolean innerThreadRun = false; 
	/**
	 * The time (in milliseconds) the inner thread will sleep.
	 */
	private long innerThreadSleepTime = 60000L;
	
	/**
	 * The amount of time in ms idle queries that this service doesn't own can stay
	 * in this service. After this time, the query will be 
	 * deleted if it has no owner or will be
	 * rerouted.
	 */
	private long idleTimeNoOwner = 300000L;
	
	/**
	 * The scheme applied by this service.
	 */
	private Scheme scheme = NetTraveler.DEFAULT_SCHEME;
	
	/**
	 * The NetTraveler home.
	 */
	private String ntHome = null;
	
	/**
	 * The client factory of this service.
	 */
	private QueryServiceClientFactory clientFactory = QueryServiceClientFactory.getInstance();
	
	/**
	 * The catalog manager for this service, if it was requested.
	 */
	private CatalogManager catalogManager = null;
	
	/**
	 * Constructs an abstract query service
	 */
	protected AbstractQueryService() { }
	
	///////////////////////////////////////////////////////////////////////////
	// QueryService interface methods 
	///////////////////////////////////////////////////////////////////////////

	public final ServiceProfile getServiceInfo() {
		if (!this.initialized)
			throw new IllegalStateException("QueryService not initialized");
		return this.profile;
	}

	public final ExecuteResponse execute(Request request) {
		DataVerify.VerifyObjectParam("request", request);
		ExecuteResponse response;
		if (!this.initialized) {
			response = new ExecuteResponse(Code.ERROR, QueryId.DUMMY_QUERY_ID, 
			                               profile.getType() + " not initialized");
		}
		else {
			// The storage was created with room for maxQueries times the allocation factor.
			// Fullness is measured against maxQueries only.
			if (this.isFull()) {
				StringBuilder message = new StringBuilder();
				message.append(profile.getType()).append(" at location ");
				message.append(profile.getIp()).append(" has reached the maximum number of concurrent");
				message.append("queries");
				response = new ExecuteResponse(Code.ERROR, QueryId.DUMMY_QUERY_ID, message.toString());
			}
			else {
				try {
					// get a query coordinator.
					// we first get it from the set of query coordinators,
					// if none is available we will wait...
					QueryCoordinator coor = coordinators.remove();
					try {
						// If the coordinator returns another Response type, the cast throws and
						// the caller gets the generic error below.
						response = (ExecuteResponse) coor.coordinateQuery(request);
					} finally {
						this.coordinators.insert(coor);
					}
					coor = null;
				}
				catch (Exception e) {
					logger.error("Exception: ", e);
					response = new ExecuteResponse(Code.ERROR, QueryId.DUMMY_QUERY_ID, "Unexpected error occurred");
				}
			}
		}
		return response;
	}

	public final Response next(Request request) {
		DataVerify.VerifyObjectParam("request", request);

		Response response;
		if (!this.initialized)
			response = new NextResponse(Code.ERROR, profile.getType() + " not initialized", Iterator.EMPTY_TUPLES);
		else {
			try {
				QueryCoordinator coor = this.coordinators.remove();
				try {
					response = coor.getQueryResults(request);
				} finally {
					this.coordinators.insert(coor);
				}
				coor = null;
			}
			catch (Exception e) {
				logger.error("Exception: ", e);
				response = new NextResponse(Code.ERROR, "Unexpected error occurred",
				                            Iterator.EMPTY_TUPLES);
			}
		}
		return response;
	}

	public final RerouteResponse reroute(Request request) {
		DataVerify.VerifyObjectParam("request", request);
		RerouteResponse response = null;
		if (!this.initialized)
			response = new RerouteResponse(Code.ERROR, profile.getType() + " not initialized", profile);
		else {
			try {
				QueryCoordinator coor = this.coordinators.remove();
				try {
					response = (RerouteResponse) coor.reCoordinateQuery(request);
				} finally {
					this.coordinators.insert(coor);
				}
				coor = null;
			}
			catch (Exception e) {
				logger.error("Exception: ", e);
				response = new RerouteResponse(Code.ERROR, "Unexpected error occurred", profile);
			}
		}
		return response;
	}

	public final boolean init(Request req)
	throws NetTravelerException {

		synchronized (this.lock) {

			// Checked under the lock so two concurrent init calls cannot both pass.
			if (this.initialized)
				throw new IllegalStateException("This service is " + 
				                                "already initialized");
			if (serviceType == null || serviceImpl == null)
				throw new IllegalStateException("The service implementation and the " +
				                                "service type must be set before calling this method");

			// The home directory comes from a JVM-wide property, and init fails without it.
			ntHome = System.getProperty("nettraveler.home");

			if (ntHome == null) {
				throw new NullPointerException("The system property nettraveler." +
				                               "home must be set before initializing a service");	
			}
			
		    if (req == null)
				throw new NullPointerException("Request is null");
			if (!(req instanceof InitializationRequest))
				throw new IllegalArgumentException("Bad Request");
			InitializationRequest iRequest = (InitializationRequest) req;

			Service serviceConf = iRequest.getService();
			// set attributes for the configuration object
			QueryServiceConfiguration conf = new QueryServiceConfiguration();
			conf.setNetTravelerHome(ntHome);
			
			long start = System.currentTimeMillis();
		
			// initialized becomes true before the rest of setup runs. This has two effects.
			// setQueryService on each coordinator calls getLogger, which throws unless the service
			// is initialized. fin, called from the catch below, also requires the flag to be true.
			this.initialized = this.init(conf);

			// If the subclass init returns false, the setup is skipped and the service stays
			// uninitialized, yet the method still returns true.
			if (this.initialized) {

				try {
					
					// get the values of the configuration class
					int port;
					String text;
					String id;

					this.serviceClassId = this.getClass().getName();
					// now parse the service configuration
					text = serviceConf.getId();
					if (text == null) {
						throw new NullPointerException("The id of the service " +
						                               "was not set");
					}
						
					id = text;
					text = String.valueOf(serviceConf.getPort());
					if (text == null) {
						throw new NullPointerException("No port found for the service. Please specify " +
						                               "the value of property 'qs.port' in configuration file ");
					}
						
					try {
						port = Integer.parseInt(text);
					}
					catch (Exception e) {
						throw new NetTravelerException(e.toString());
					}
					InetAddress inet = InetAddress.getLocalHost();
					this.profile = new ServiceProfile(new ID(id), this.serviceImpl,
					                                  this.serviceType, serviceConf.getIp() != null ? serviceConf.getIp() : inet.getHostAddress(), port);

					logger = conf.getLogger();
					this.logger.info("Starting up the " + this.profile.getType() + 
					                 " query service at " + this.profile.getIp());

					boolean isDebug = this.logger.isDebugEnabled();

					if (isDebug) {
						this.logger.debug(serviceClassId + " - Received logger from child class");
						this.logger.debug(serviceClassId + " - Configuring the QueryService");
						this.logger.debug(serviceClassId + " - Implementing class: " + this.serviceClassId);
						this.logger.debug(serviceClassId + " - Service type: " + this.profile.getType());
						this.logger.debug(serviceClassId + " - Service impl: " + this.profile.getImpl());
					}

					text = serviceConf.getOptimizer();
					// The optimizer choice is passed on through a system property, which every
					// service in the same JVM sees.
					System.setProperty("edu.dorvivio.admg.nettraveler.optimizer", text);

					// save the scheme to be applied
					text = serviceConf.getScheme().toString();
					// Only NONT overrides the scheme; any other configured value keeps the default
					// scheme.
					if (serviceConf.getScheme() == Scheme.NONT)
						scheme = Scheme.NONT;

					if (isDebug)
						this.logger.debug(serviceClassId + " - Scheme to be applied is " + scheme);

					// query
					text = String.valueOf(serviceConf.getQuery());
					if (text != null)
						maxQueries = Integer.parseInt(text);
				
					// logger.debug
					if (isDebug)
						this.logger.debug(serviceClassId + " - Maximum queries are " + maxQueries);

					// result
					text = String.valueOf(serviceConf.getResult());
					if (text != null)
						tuplesIteration = Integer.parseInt(text);
					System.setProperty("qs.result", Integer.toString(this.tuplesIteration));

					// logger.debug
					if (isDebug)
						this.logger.debug(serviceClassId + " - Tuples returned per iteration are " + tuplesIteration);

					// idle
					text = String.valueOf(serviceConf.getIdle());
					if (text != null)
						idleTimeNoOwner = Long.parseLong(text);

					// logger.debug
					if (isDebug)
						this.logger.debug(serviceClassId + " - Idle time for queries this service " +
						                  "doesn't own is " + idleTimeNoOwner + " ms");

					double factor = 1.5;
					// allocation
					text = String.valueOf(serviceConf.getAllocation());
					if (text != null) {
						factor = Double.parseDouble(text);
						// A factor below 1.0 falls back to 1.5.
						if (factor < 1.0)
							factor = 1.5;
					}

					// logger.debug
					if (isDebug)
						this.logger.debug(serviceClassId + " - Allocation factor is " + factor);
						
					// This sets the size of the query storage, the coordinator queue, the thread
					// pool and the worker list. For example, 10 queries at 1.5 give 15. The cast
					// truncates, so 7 at 1.5 gives 10.
					int value = (int) ((double) maxQueries * factor);

					// reroute
					text = String.valueOf(serviceConf.getReroute());
					if (text != null) {
						this.rerouteTries = Integer.parseInt(text);
						// A value below 1 falls back to 5 reroute tries.
						if (this.rerouteTries < 1)
							this.rerouteTries = 5;
					}
				
					// initialize the table that stores the queries
					this.queryStorage = new QueryStorage(value);
						
					// now initialize the PriorityQueueManager
					this.queueManager = PriorityQueueManager.getInstance();

					if (isDebug) {
						this.logger.debug(serviceClassId + " - Priority queues were generated");
					}
					
					// The catalog is opened only when the configuration asks for it.
					if (conf.initCatalog()) {
						this.catalogManager = RelationalCatalogManager.getInstance();
						catalogManager.open();
						if (isDebug) {
							logger.debug(serviceClassId + " - CatalogManager open");
						}
					}
					
					Class clazz = null;
					QueryCoordinator coordinator = null;
					clazz = conf.getCoordinatorClass();
					
					// start the number of query coordinators
					this.coordinators = new BlockableArrayQueue<QueryCoordinator>(value);
					// Every coordinator is bound to this service before it becomes available in
					// the queue.
					for (int i = 0; i < value; i++) {
						coordinator = (QueryCoordinator) clazz.newInstance();
						coordinator.setQueryService(this);
						this.coordinators.insert(coordinator);
						coordinator = null;
					}
					
					if (isDebug)
						this.logger.debug(serviceClassId + " - Number of coordinators is " + coordinators.size());
					
					// start the thread pool
					this.threadPool = new ThreadPool(WorkerThread.class, value);
					if (isDebug)
						this.logger.debug(serviceClassId + " - Number of threads is " + threadPool.getCapacity());
					
					// start the number of worker threads
					QueryWorker worker = null;
					WorkerThread workerThread = null;
					IteratorBuilder iterBuilder = null;
					clazz = conf.getWorkerClass();

					this.workers = new ArrayQueue<QueryWorker>(value);
					iterBuilder = conf.getIteratorBuilder();
					for (int i = 0; i < value; i++) {
						worker = (QueryWorker) clazz.newInstance();
						worker.setLogger(this.logger);
						worker.setQueueManager(this.queueManager);
						worker.setIterBuilder(iterBuilder);
						worker.setService(this);
							
						// now associate the worker with the thread and start
						workerThread = (WorkerThread) threadPool.getThreadInstance();
						// The worker and its thread are linked in both directions before startWork
						// runs.
						worker.setThread(workerThread);
						workerThread.setWorker(worker);
						workerThread.startWork();

						// store the worker
						this.workers.add(worker);					
					}

					if (isDebug) {
						this.logger.debug(serviceClassId + " - Workers are running ");
						this.logger.debug(serviceClassId + " - Number of workers is " + workers.size());
					}

					// This thread will periodically check for idle queries
					// sleep internal
					text = String.valueOf(serviceConf.getThread());
					if (text != null)
						innerThreadSleepTime = Long.parseLong(text);

					// The run flag is set before start, so the thread's loop does not exit
					// straight away.
					this.innerThreadRun = true;
					this.innerThread = new InnerThread();
					this.innerThread.start();
					if (isDebug) { 
						this.logger.debug(serviceClassId + " - Inner thread started");
						this.logger.debug(serviceClassId + " - Sleep time of inner thread is " +
						                  innerThreadSleepTime + " ms");
					}
					
					long end = System.currentTimeMillis();

					long total = end - start;
					this.logger.info("Startup time was: " + total + " ms");
						
				}
				catch (Exception e) {
					if (logger != null)
						logger.error("Unable to initialize service due to unexpected error:", e);
					// fin undoes whatever part of the setup already ran, and the error is then
					// rethrown.
					this.fin();
					throw new NetTravelerException(e.toString());
				}
			}
		}
		return true;
	}

	public final boolean fin()
	throws NetTravelerException {
		
		synchronized (this.lock) {
			
		    if (!this.initialized)
				throw new IllegalStateException("This service is not initialized");

			long start = System.currentTimeMillis();
			// a failed init may have set only some of the fields below
			if (this.logger != null)
				this.logger.info("Shutting down the " + this.profile.getType() + " query service");

			// The subclass is finished first, while the shared structures still exist.
			this.finish();
				
			// first send a stop to the innerThread
			this.innerThreadRun = false;
			// The flag was cleared before the interrupt. The interrupt cuts the thread's sleep
			// short, and the check after sleeping then ends its loop.
			if (this.innerThread != null)
				this.innerThread.interrupt();
			this.innerThread = null;
			// now clear and destroy the queueManager
			if (this.queueManager != null)
				this.queueManager.clear();
			this.queueManager = null;
			// Every field is null-checked because a failed init may have left it unset.
			while (this.workers != null && !this.workers.isEmpty()) {
				QueryWorker worker = this.workers.remove();
				worker.stopWorking();
			}
			
			if (threadPool != null)
				threadPool.stop();
			this.threadPool = null;
			this.workers = null;
			if (this.queryStorage != null)
				this.queryStorage.clear();
			this.queryStorage = null;
			// reroutedTable is set to null after clearing, not replaced.
			reroutedTable.clear();
			reroutedTable = null;
			// TODO -> stop the coordinators here

			long end = System.currentTimeMillis();
			long total = end - start;
			if (this.logger != null)
				this.logger.info("Service shutted down in " + total + " ms");
			// close and cleanup the logger
			if (logger instanceof Log4JLogger)
				((Log4JLogger)logger).getLogger().removeAllAppenders();
			
			// The logger is cleared only after its last message and appender removal.
			logger = null;
			
			// This is reset last, so the rest of the service still counts as initialized while
			// cleanup runs.
			this.initialized = Boolean.FALSE;
		}
		return true;
	}

	///////////////////////////////////////////////////////////////////////////
	// End QueryService interface methods 
	///////////////////////////////////////////////////////////////////////////
	
	/**
	 * Initializes this query service with the given configuration.
	 * 
	 * @param config the configuration of this query service.
	 * @return <code>true</code> if this service could be initialized.
	 * @throws NetTravelerException if there was an error initializing this service.
	 */
	protected abstract Boolean init(QueryServiceConfiguration config)
	throws NetTravelerException;
	
	/**
	 * Finalizes this service.
	 * 
	 * @return <code>true</code> if this service could be finalized successfully, 
	 * <code>false</code> otherwise.
	 * @throws NetTravelerException if an error occurs while finalizing the service.
	 */
	protected abstract boolean finish()
	throws NetTravelerException;
	
	/**
	 * Sets the implementation of this service.
	 * 
	 * @param impl the service implementation.
	 * @throws NullPointerException if <b>impl</b> is <code>null</code>.
	 */
	final void setServiceImpl(ServiceImpl impl) {
		DataVerify.VerifyObjectParam("impl", impl);
		this.serviceImpl = impl;
	}
	
	/**
	 * Sets the type of service.
	 * 
	 * @param type the service type.
	 * @throws NullPointerException if <b>type</b> is null.
	 */
	final void setServiceType(ServiceType type) {
		DataVerify.VerifyObjectParam("type", type);
		this.serviceType = type;
	}
	
	/**
	 * Gets the catalog manager of this service if it was requested.
	 * 
	 * @return the catalog manager of this service or <code>null</code> if 
	 * this service did not request one.
	 */
	CatalogManager getCatalogManager() {
		return this.catalogManager;
	}
	
	/**
	 * Gets the number of active queries of this service.
	 * 
	 * @return the number of active queries.
	 */
	public final int activeQueries() {
		
		if (!this.initialized)
			throw new IllegalStateException("QueryService not initialized");
		
		return this.queryStorage.size();
	}
	
	/**
	 * Checks if the service has reached the maximum number of concurrent queries.
	 * 
	 * @return <code>true</code> if this service has the maximum number of concurrent queries
	 * or <code>false</code> otherwise.
	 */
	public final boolean isFull() {
		
		if (!this.initialized)
			throw new IllegalStateException("QueryService not initialized");
		
		// The test is exact equality with maxQueries, not a greater-or-equal check.
		if (this.maxQueries == this.queryStorage.size())
			return true;
		return false;
	}
	
	/**
	 * Gets the size of the reroutedTable that will indicate the number
	 * of rerouted queries.
	 * 
	 * @return the number of rerouted queries.
	 */
	public final int reroutedQueries() {
		
		if (!this.initialized)
			throw new IllegalStateException("QueryService not initialized");
		
		return this.reroutedTable.size();
	}
	
	/**
	 * Gets the query service client factory of this service.
	 * 
	 * @return the client factory object.
	 */
	public final QueryServiceClientFactory getServiceClientFactory() {
		return this.clientFactory;
	}
	
	/**
	 * Gets the logger used by this service.
	 * 
	 * @return the logger used to keep the activity logs.
	 */
	public final Log getLogger() {
		if (!this.initialized)
			throw new IllegalStateException("QueryService not initialized");
		return this.logger;
	}

	/**
	 * Gets the table where the queries of this service are kept.
	 * 
	 * @return the table where the queries are kept.
	 */
	final QueryStorage getQueryStorage() {
		if (!this.initialized)
			throw new IllegalStateException("QueryService not initialized");
		return this.queryStorage;
	}
	
	/**
	 * Gets the service scheme to be used when processing queries. 
	 * 
	 * @return the service scheme.
	 */
	public final Scheme getScheme() {
		return this.scheme;
	}
	
	/**
	 * Gets the amount of time (in milliseconds) idle queries can stay 
	 * in this service if this service knows about it but doesn't own it.
	 * 
	 * @return the time queries can be idle.
	 */
	public final long getIdleTimeNoOwner() {
		return this.idleTimeNoOwner;
	}
	
	/**
	 * Gets the number of reroute tries allowed for queries.
	 * 
	 * @return the number of reroute tries.
	 */
	public final int getRerouteTries() {
		return this.rerouteTries;
	}
	
	/**
	 * Gets the table of queries rerouted to this service.
	 * 
	 * @return the rerouted table.
	 */
	public final Map<QueryId,ServiceProfile> getReroutedTable() {
		return reroutedTable;
	}
	
	public final Response remove(Request request) {
		
		DataVerify.VerifyObjectParam("request",request);
		Response response;
		
		if (!this.initialized)
			response = new NextResponse(Code.ERROR, profile.getType() + 
                                        " not initialized", Iterator.EMPTY_TUPLES);
		else {
			try {
				QueryCoordinator coor = coordinators.remove();
				try {
					response = coor.removeQuery(request);
				} finally {
					this.coordinators.insert(coor);
				}
				coor = null;
			}
			catch (Exception e) {
				logger.error("Exception: ", e);
				response = new NextResponse(Code.ERROR, "Unexpected error occurred", Iterator.EMPTY_TUPLES);
			}
		}
		return response;
	}

	/**
	 * Gets the priority queue manager of this service.
	 * 
	 * @return the priority queue manager.
	 */
	public final PriorityQueueManager getQueueManager() {
		return queueManager;
	}
	
	/**
	 * Generates a new and valid QueryId object that can be used to
	 * identify a query that is (going to be) processed 
	 * by this service.
	 * 
	 * @return the query id.
	 */
	public final synchronized QueryId generateQueryId() {
		
        // The id is the counter, the profile id and the current time joined with no separators.
        // For example, counter 3, id text s1 and time 5000 give 3s15000.
        String id = new StringBuilder(String.valueOf(++counter)).append(profile.getId().toString()).append(
        						System.currentTimeMillis()).toString();
        return new QueryId(id);
	}

	/**
	 * This thread will periodically handle the idle 
	 * queries. These are the ones the service doesn't own.
	 */
	private class InnerThread extends Thread {
		
		private final String classId = InnerThread.class.getName();
		
		MIInteger x = new MIInteger();
		QueryStatus query = null;
		boolean isDebug;
		AbstractQueryCoordinator coor = null;
		
		public void run() {
			
			// The debug flag is read once, when the thread starts.
			isDebug = logger.isDebugEnabled();
			
			while (innerThreadRun) {

				try {
					// An interrupt from fin ends the sleep early. The exception is ignored and the
					// flag check below decides whether to stop.
					sleep(innerThreadSleepTime);
				}
				catch (Exception e) {/*ignored*/}

				if (!innerThreadRun)
					break;

				if (isDebug)
					logger.debug(classId + " - Inner thread has awaken");

				// x is the scan cursor for nextActiveQuery and is reset to 0 on every wake-up, so
				// each round scans from the start.
				x.resetValue(0);
				while ((query = queryStorage.nextActiveQuery(x)) != null) {

					// Only expired queries that are not already marked are handled. Marked ones
					// are left for removal to finish.
					if (query.isMarkedForDeletion() == false &&
						query.hasExpired()) {

						if (isDebug)
							logger.debug(classId + " - Found idle query");
						// The inner thread takes a coordinator from the same queue as requests, so
						// it waits while all coordinators are busy.
						coor = (AbstractQueryCoordinator) coordinators.remove();
						if (scheme == Scheme.NT) {
							coor.evaluateQueryStatus(query);
						}
						else {
							// Outside the NT scheme an expired query is simply dropped from the
							// rerouted table and from storage.
							reroutedTable.remove(query.getQueryId());
							coor.removeQuery(query);
						}
					
						coordinators.insert(coor);
						coor =  null;						
					}
				}
			}
			if (logger != null && isDebug)
				logger.debug(classId + " - Inner Thread stopped");
		}
	}
}
