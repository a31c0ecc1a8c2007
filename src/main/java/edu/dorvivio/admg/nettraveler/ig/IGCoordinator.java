/*
 * Accepts service execute requests for the Information Gatherer. coordinateQuery turns each
 * ServiceExecuteRequest into a stored QueryStatus, queues it for the workers and answers at once
 * with the new query id rather than with results. Rerouting is refused, and evaluateQueryStatus
 * drops a query from the reroute set and from the coordinator.
 */
package edu.dorvivio.admg.nettraveler.ig;

import edu.dorvivio.admg.nettraveler.query.ExecuteResponse;
import edu.dorvivio.admg.nettraveler.query.QueryId;
import edu.dorvivio.admg.nettraveler.query.Request;
import edu.dorvivio.admg.nettraveler.query.RerouteResponse;
import edu.dorvivio.admg.nettraveler.query.Response;
import edu.dorvivio.admg.nettraveler.service.AbstractQueryCoordinator;
import edu.dorvivio.admg.nettraveler.service.query.QueryStatus;
import edu.dorvivio.admg.nettraveler.service.query.QueryType;
import edu.dorvivio.admg.nettraveler.service.query.ServiceExecuteRequest;
import edu.dorvivio.admg.nettraveler.system.Code;

public class IGCoordinator extends AbstractQueryCoordinator
{
	/**
	 * Holds the last request accepted by coordinateQuery; it is overwritten on every call.
	 */
	private ServiceExecuteRequest execute;
	
	public IGCoordinator()
    {
        super(IGCoordinator.class.getName()); 
    }

	public Response coordinateQuery(Request request) 
	{
		if (!logNull) 
        {
            if (isDebug){ logger.debug(classId 
                    + " - Inside coordinateQuery()"); }
        }
        
		QueryId qId = null;
		
		try
		{
			// Any other request type gets the shared execError response with a message, and no
			// query is created.
			if (!(request instanceof ServiceExecuteRequest))
			{
				if (!logNull) 
				{ 
					logger.error("Invalid request type " + request.getClass() 
							+ " instead of " + ServiceExecuteRequest.class); 
					}
				
				execError.setMessage("Invalid request type received");
				return execError;
			}
			
			execute = (ServiceExecuteRequest)request;

            qId = queryService.generateQueryId();
           
			// The QSB profile supplies both the profile and its id, and the query is marked as a
			// service query; idle time, plans, priority and reroute limit come from the request or
			// the service settings.
			query = new QueryStatus(qId, execute.getQsbProfile(),
                     execute.getClientProfile(), 
                     execute.getQsbProfile().getId(), QueryType.SERVICE_QUERY);
            query.setIdleTime(queryService.getIdleTimeNoOwner());
            query.setPhysicalPlan(execute.getPhysicalPlan());
            query.setSubPlan(execute.getSubPlan());
            query.setPriority(execute.getPriority());
            query.setMaxRerouteTries(queryService.getRerouteTries());
                        
            storage.addQuery(query);
            if (!logNull) 
            { 
                if (isDebug){ logger.debug(classId 
                        + " - Set query running"); }
            }
            
            workQueueManager.addQueryTask(query);

            return new ExecuteResponse(Code.OK, qId, "");
		}
		catch (Exception e)
		{
			if (!logNull) 
			{ 
				logger.error("Error while processing execute request:", e); 
				}
			
			execError.setMessage("There was an error while processing " +
					"the request");
			
			// qId stays null if the failure came before or inside generateQueryId; otherwise
			// storage is asked to remove the query so it is not left registered after an error
			// response.
			if (qId != null)
			{
	        	storage.removeQuery(qId);
			}

			return execError;
		}
	}
	
	/**
	 * Always answers with an error reroute response carrying this service's info.
	 */
	public Response reCoordinateQuery(Request request)
	{
		return new RerouteResponse(Code.ERROR, "Unsupported operation", 
									queryService.getServiceInfo());
	}

	public void evaluateQueryStatus(QueryStatus query) 
	{
		rerouted.remove(query.getQueryId());
		removeQuery(query);
		
	}
	
}
