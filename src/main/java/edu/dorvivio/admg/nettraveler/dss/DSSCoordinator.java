/*
 * Accepts rerouted client queries for the DSS service. Each one becomes a disk-file query status
 * backed by a file in the service's data directory, is stored, and is then queued for a DSSWorker
 * to fill with tuples. Any other request, or a failure during setup, returns the shared execError
 * response with a message. Re-coordination is always refused, and evaluating a finished query
 * drops it from rerouted and removes it.
 */
package edu.dorvivio.admg.nettraveler.dss;

import edu.dorvivio.admg.nettraveler.dss.query.DiskFileQueryStatus;
import edu.dorvivio.admg.nettraveler.query.ExecuteResponse;
import edu.dorvivio.admg.nettraveler.query.QueryId;
import edu.dorvivio.admg.nettraveler.query.Request;
import edu.dorvivio.admg.nettraveler.query.RerouteResponse;
import edu.dorvivio.admg.nettraveler.query.Response;
import edu.dorvivio.admg.nettraveler.service.AbstractQueryCoordinator;
import edu.dorvivio.admg.nettraveler.service.query.QueryStatus;
import edu.dorvivio.admg.nettraveler.service.query.QueryType;
import edu.dorvivio.admg.nettraveler.service.query.ServiceRerouteRequest;
import edu.dorvivio.admg.nettraveler.system.Code;
import edu.dorvivio.admg.nettraveler.system.NetTraveler;

public class DSSCoordinator extends AbstractQueryCoordinator{
	
	public DSSCoordinator(){
		
		super(DSSCoordinator.class.getName());
	}

	public Response coordinateQuery(Request request){

		if(!logNull && isDebug){

			logger.debug(classId + " - Inside coordinateQuery()");
		}

		// Declared outside the try so the catch can undo the storage entry once the id is known.
		QueryId qId =null;

		try{

			if(request instanceof ServiceRerouteRequest){

				ServiceRerouteRequest reroute = (ServiceRerouteRequest)request;

				if(reroute.getType() == QueryType.CLIENT_QUERY){

					qId = reroute.getQueryId();

					query = new DiskFileQueryStatus(qId,
							reroute.getServiceProfile(),
							reroute.getClientProfile(),
							reroute.getSubmitterProfile().getId(),
							QueryType.CLIENT_QUERY);

					// 3600000 ms is one hour, so 3600000*24*3 = 259200000 ms, or three days; the
					// product still fits in an int.
					query.setIdleTime(3600000*24*3);
					
					query.setPriority(25);

					// The file is named after the query id, e.g. dataDir + SEP + id + DATA_EXT, so
					// each query writes to its own file.
					String file = ((DSS)queryService).getDataDir() + NetTraveler.SEP+
							reroute.getQueryId()+NetTraveler.DATA_EXT;
							
					((DiskFileQueryStatus)query).setFileName(file);

					// The query is stored before it is queued; if queuing throws, the catch
					// removes it again by qId.
					this.storage.addQuery(query);

					this.workQueueManager.addQueryTask(query);

					return new

					ExecuteResponse(Code.OK, reroute.getQueryId(), "");
				}
				else{
					// unsupported query type
					execError.setMessage("Unsupported request received");

					// execError is an inherited shared instance; its message is overwritten on
					// each failure before it is returned.
					return execError;
				}
			}
			else{

				execError.setMessage("Unsupported request received");
				
				return execError;
			}

		}catch(Exception e){

			if(!logNull){

				logger.error("Error while processing execute request:", e);
			}

			execError.setMessage("There was an error while processing the request");

			if(qId!=null) this.storage.removeQuery(qId);

			return execError;
		}
	}

	public Response reCoordinateQuery(Request request){
		return new RerouteResponse(Code.ERROR, "Unsupported operation", queryService.getServiceInfo());
	}

	public void evaluateQueryStatus(QueryStatus query){

		rerouted.remove(query.getQueryId());

		removeQuery(query);
	}
}
