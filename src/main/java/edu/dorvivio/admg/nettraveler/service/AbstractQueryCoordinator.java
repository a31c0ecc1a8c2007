package edu.dorvivio.admg.nettraveler.service;

import edu.dorvivio.admg.nettraveler.catalog.CatalogManager;
import edu.dorvivio.admg.nettraveler.client.Client;
import edu.dorvivio.admg.nettraveler.client.ClientFactory;
import edu.dorvivio.admg.nettraveler.iterator.Iterator;
import edu.dorvivio.admg.nettraveler.query.ExecuteResponse;
import edu.dorvivio.admg.nettraveler.query.NextRequest;
import edu.dorvivio.admg.nettraveler.query.NextResponse;
import edu.dorvivio.admg.nettraveler.query.QueryId;
import edu.dorvivio.admg.nettraveler.query.Request;
import edu.dorvivio.admg.nettraveler.query.RerouteResponse;
import edu.dorvivio.admg.nettraveler.query.Response;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.service.query.QueryStatus;
import edu.dorvivio.admg.nettraveler.service.query.QueryStorage;
import edu.dorvivio.admg.nettraveler.system.Code;
import edu.dorvivio.admg.nettraveler.system.Scheme;
import edu.dorvivio.admg.util.DataVerify;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;

/**
 * This class is a template for the different
 * possible implementations of a Query Coordinator.
 * 
 * Coordinators will mostly vary in the way
 * the query is processed. This processing method
 * will help them to vary.
 * 
 */
public abstract class AbstractQueryCoordinator implements QueryCoordinator {

	/**
	 * Attributes of the class
	 */
	protected static String classId = null;
	protected Log logger = null;
	protected Response result = null;
	/**
	 * next, query, tuples, services and subIds hold per-request state in fields. This relies on
	 * each coordinator serving one call at a time, which the service's take-and-return coordinator
	 * queue provides.
	 */
	private NextRequest next = null;
	protected QueryStatus query = null;
	private Tuple[] tuples = null;
	protected QueryStorage storage = null;
	protected Map<QueryId, ServiceProfile> rerouted = null;
	protected int rerouteTries = 0;
	protected PriorityQueueManager workQueueManager = null;
	protected AbstractQueryService queryService = null;
	protected boolean logNull = true;
	protected boolean isDebug = false;
	protected Scheme scheme = null;
	protected CatalogManager catalogManager = null;
	private List<ServiceProfile> services  = null;
	private  List<QueryId> subIds = null;
	/**
	 * These error responses are shared objects that each failure path mutates with setMessage. A
	 * returned error is therefore the same instance every time, and its message changes on the
	 * next error.
	 */
	protected ExecuteResponse execError = new ExecuteResponse(Code.ERROR, QueryId.DUMMY_QUERY_ID, "");
	protected NextResponse  nextError= new NextResponse(Code.ERROR, "", Iterator.EMPTY_TUPLES);
		
	/**
	 * Default constructor
	 * @param className Name of the class
	 */
	protected AbstractQueryCoordinator(String className) {
		DataVerify.VerifyObjectParam("className", className);
		// classId is static, so every new coordinator overwrites the name that all instances log
		// with.
		classId = className;
	}

	/**
	 * @see edu.dorvivio.admg.nettraveler.service.QueryCoordinator#getQueryResults(edu.dorvivio.admg.nettraveler.query.Request)
	 */
	@Override
	public final Response getQueryResults(Request request){
		// logNull stays true until setQueryService finds a logger, and every log call checks it
		// first.
		if (!logNull && isDebug) {
			logger.debug(classId + " - Inside getQueryResults()");
		}
		try {
			if (!(request instanceof NextRequest)) {
				nextError.setMessage("Invalid request type received");
				return nextError;
			}
			// make a type cast
			next = (NextRequest) request;
			// get query from storage
			query = storage.getQuery(next.getQueryId());
			// if there is not query with such id
			if (query == null || query.isMarkedForDeletion()) {
				// build the warn message
				if (!logNull && isDebug) {
					logger.debug(classId + " - Query with id: "
							+ next.getQueryId()
							+ " is not running in this service");
				}
				nextError.setMessage("Query does not exists in the " + queryService.getServiceInfo().getType() + " service at " + queryService.getServiceInfo().getIp());
				return nextError;
			}
			// See if the query was rerouted and it is not coming from
			// who was rerouted to
			if (query.isRerouted() && !next.getClientId().equals(query.getOwnerId())) {
				// Set the service profile to which the query was rerouted
				// from the rerouted table
				ServiceProfile sp = rerouted.get(query.getQueryId());
				// remove from table
				rerouted.remove(query.getQueryId());
				// if the query is not active, remove it from storage
				if(!query.isActive()){
					// The rerouted entry was removed above, so only the first non-owner request
					// gets the profile; a later one gets a reroute response with a null profile.
					// An inactive query is also dropped at this point.
					this.removeQuery(query);
				}
				// send rerouted response
				return new RerouteResponse(Code.REROUTED, "Query was previously rerouted", sp);
			// if the user that is asking is not the one that executed the first message
			// we got to tell him he cannot ask for results from a different user
			} else if (!next.getClientId().equals(query.getOwnerId())) {
				nextError.setMessage("Cannot ask for results of a query you do not own");
				return nextError;
			}

			// Query is in the system, user is owner, not re-routed, now we execute the query
			try {
				// give the user its next bunch of records for this query
				tuples = query.readTuples(next.getResultSize());
			} catch (Exception e) {
				// When reading fails, the query is dropped from both the rerouted table and
				// storage, so the owner cannot ask for more results.
				if (!logNull) {
					logger.error(classId
							+ " - Exception while returning results for "
							+ "query with id: " + query.getQueryId(), e);
				}
				rerouted.remove(query.getQueryId());
				removeQuery(query);
				nextError.setMessage("Unexpected error while executing query. " + "Query has been removed from service");
				return nextError;
			}
			// check if remains some records
			if (tuples.length > 0) {
				return new NextResponse(Code.OK, "", tuples);
			} else {
				// An empty batch means the results are finished. The query stays in storage only
				// while it is still listed in the rerouted table.
				tuples = null;
				// if this query was not re-routed remove it from the storage
				if (!rerouted.containsKey(query.getQueryId())) {
					this.removeQuery(query);
				}
				// all the data was already read
				return new NextResponse(Code.DONE, "Results are over", Iterator.EMPTY_TUPLES);
			}

		} catch (Exception e) {
			// log error but dont stop service
			if (!logNull) {
				logger.error("Error while processing execute request:", e);
			}
			nextError.setMessage("There was an error while processing next request");
			return nextError;
		}

	}

	/**
	 * This method will allow to check if a query exists
	 * in the data structure in the system
	 * @param qId The ID of the desired query
	 * @return true if the query exists, false otherwise
	 */
	protected boolean queryExists(QueryId qId) {
		return storage.hasQuery(qId);
	}
	
	/**
	 * Removes a query from the query storage
	 * in the system
	 * @param query The query to remove
	 */
	protected void removeQuery(QueryStatus query) {
		// Order matters here: the query leaves storage first so later lookups miss it, then it is
		// marked, then its resources are released.
		if (!logNull && isDebug) {
			logger.debug(classId + " - Inside removeQuery()");
		}
		//remove from storage
		this.storage.removeQuery(query.getQueryId());
		// mark for delete
		query.setMarkedForDeletion();
		// release the query resources
		query.clean();
	}
	
	/**
	 * @see edu.dorvivio.admg.nettraveler.service.QueryCoordinator#setQueryService(edu.dorvivio.admg.nettraveler.service.QueryService)
	 */
	@Override
	public final void setQueryService(QueryService queryService) {
		DataVerify.VerifyObjectParam("queryService", queryService);
		// The coordinator needs the package-level getters of AbstractQueryService, so other
		// QueryService types are rejected.
		if (!(queryService instanceof AbstractQueryService)) {
			throw new IllegalArgumentException("Expected object of type " + AbstractQueryService.class);
		}
		this.queryService = (AbstractQueryService)queryService;
		// Obtain the logger to know if we are in debug mode or not
		this.logger = this.queryService.getLogger();
		// The debug flag is read once, so a later change to the logger level is not seen here.
		if (logger != null) {
			logNull = false;
			isDebug = logger.isDebugEnabled();
		}
		this.storage = this.queryService.getQueryStorage();
		this.catalogManager = this.queryService.getCatalogManager();
		this.scheme = this.queryService.getScheme();
		// This is the service's shared synchronized map, also modified by the service's inner
		// thread.
		this.rerouted = this.queryService.getReroutedTable();
		this.workQueueManager = this.queryService.getQueueManager();
		this.rerouteTries = this.queryService.getRerouteTries();
	}

	/**
	 * @see edu.dorvivio.admg.nettraveler.service.QueryCoordinator#removeQuery(edu.dorvivio.admg.nettraveler.query.Request)
	 */
	@Override
	public final Response removeQuery(Request request) {
		if (!logNull && isDebug) {
			logger.debug(classId + " - Inside removeQuery()");
		}
		try {
			if (!(request instanceof NextRequest)) {
				nextError.setMessage("Invalid request type received");
				return nextError;
			}
			// make a type cast
			next = (NextRequest) request;
			// get query from storage
			query = storage.getQuery(next.getQueryId());
			// if there is not query with such id
			if (query == null) {
				// build the warn message
				if (!logNull && isDebug) {
					logger.debug(classId + " - Query with id: "
							+ next.getQueryId()
							+ " is not running in this service");
				}
				// Removing an unknown query still answers DONE, so repeating a remove does not
				// fail.
				return new NextResponse(Code.DONE, "Query removed", Iterator.EMPTY_TUPLES);
			} else if (!next.getClientId().equals(query.getOwnerId())) {
				nextError.setMessage("Cannot ask for results of a query you do not own");
				return nextError;
			}
			// if this query is running in other services we need to tell them to remove it
			services = query.getServices();
			if(services != null){
				// The wrappers are views, so the removals made by the threads reach the lists
				// returned by the query.
				services = Collections.synchronizedList(services);
				subIds = Collections.synchronizedList(query.getSubIds());
				int n = services.size();
				for(int i = 0 ; i < n; i++){
					// One thread is started per remote service. The count is taken before any
					// thread runs, and each thread consumes exactly one entry.
					new Thread(new Runnable(){
						public void run(){
							remoteQueryRemove();
						}
					}).start();
				}
			}
			// remove from storage
			removeQuery(query);

			return new NextResponse(Code.DONE, "Query was removed", Iterator.EMPTY_TUPLES);

		} catch (Exception e) {
			// log error but dont stop service
			if (!logNull) {
				logger.error("Error while processing execute request:", e);
			}
			nextError.setMessage("There was an error while processing remove request");
			return nextError;
		}
	}
	
	/**
	 * This will tell a remote service to remove a 
	 * query that was previously sent. The service and
	 * sub query id are taken from the pending lists.
	 */
	private void remoteQueryRemove() {
		ClientFactory cf = this.queryService.getServiceClientFactory();
		Client c = null;
		QueryId qId = null;
		try{
			// Both removes happen under the services lock. Service i is then always paired with
			// sub id i, as long as the two lists line up by index.
			synchronized(services){
				c = cf.buildClient(services.remove(0));
				qId = subIds.remove(0);
			}
			// The request carries this service's id as the client id, so the remote side sees this
			// service as the owner.
			Response res = c.remove(new NextRequest(this.queryService.profile.getId(), qId, 10));
			if(res.getCode() == Code.ERROR){
				if (!logNull) {
					logger.error("Error: " + res.getMessage());
				}
			}
			// clean to help the garbage collector
			c = null;
			cf = null;
			qId = null;
			
		}catch(Exception e){
			if (!logNull) {
				logger.error("Error: ", e);
			}
		}
	}

	

}
