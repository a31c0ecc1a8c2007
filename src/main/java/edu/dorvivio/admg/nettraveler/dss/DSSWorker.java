/*
 * Drains the DSS work queue. Each client query task is served by pulling tuples from the query's
 * coordinator with repeated next calls and writing them to the query's disk file. The loop ends
 * when the queue yields null or work is cleared. The writer is released after each fetch, whatever
 * its outcome; a fetch that threw is marked for deletion, and a remove request is sent to the
 * service under the owner's id.
 */
package edu.dorvivio.admg.nettraveler.dss;

import edu.dorvivio.admg.nettraveler.client.Client;
import edu.dorvivio.admg.nettraveler.dss.query.DiskFileQueryStatus;
import edu.dorvivio.admg.nettraveler.query.NextRequest;
import edu.dorvivio.admg.nettraveler.query.NextResponse;
import edu.dorvivio.admg.nettraveler.query.QueryId;
import edu.dorvivio.admg.nettraveler.query.Response;
import edu.dorvivio.admg.nettraveler.service.QueryServiceClientFactory;
import edu.dorvivio.admg.nettraveler.service.QueryWorker;
import edu.dorvivio.admg.nettraveler.service.query.QueryType;
import edu.dorvivio.admg.nettraveler.system.Code;
import edu.dorvivio.admg.nettraveler.system.ServiceNotSupportedException;
import edu.dorvivio.admg.util.DataVerify;

public final class DSSWorker extends QueryWorker{

	@Override
	public void doWork(){
		
		try{
			
			// All three inherited collaborators must be set before the loop starts; a failed check
			// is logged and rethrown, which ends the worker.
			DataVerify.VerifyObjectParam(queueManager.getClass().getName(), queueManager);
			
			DataVerify.VerifyObjectParam(thread.getClass().getName(), thread);
			
			DataVerify.VerifyObjectParam(service.getClass().getName(), service);
			
		}catch(IllegalArgumentException e){

			if(logger!=null) logger.error("Exception: ", e);
			
			throw e;
		}

        while(this.work){
        	
			if(logger!=null && isDebug) logger.debug(classId + " - Inside doWork() ");
			
			// A null task, or work cleared in the meantime, stops this worker permanently.
			this.queryStatus = queueManager.getQueryTask();
			
			if(this.work && this.queryStatus!=null){
				
				if(logger!=null && isDebug) logger.debug(classId+" - Got query task.");
				
				if(this.queryStatus.getQueryType()==QueryType.CLIENT_QUERY){
					
					// Relies on DSSCoordinator creating each CLIENT_QUERY status as a
					// DiskFileQueryStatus.
					attendClientReroute((DiskFileQueryStatus)this.queryStatus);
					
				}else{
					
					if(logger!=null){
						
						logger.debug(classId+" - Rerouting of service-submitted queries "+
								"is still unsupported" );
 
						logger.error("Rerouting of service-submitted queries is still unsupported" );
					}
				}
			}else{
				
				this.work = false;
				
				break;
			}
        }
	}
	
	// a continuacion el código para atender reroute clientes
	
	private void attendClientReroute(DiskFileQueryStatus query){
		
		if(logger!=null && isDebug) logger.debug(classId+" - Inside attendClientReroute()");
		
		Client client = null;
		NextRequest req = null;
		Response res = null;
		boolean failed = false;
		
		try{

			client = QueryServiceClientFactory.getInstance().buildClient(query.getCoordinatorProfile());
			
			// The request is sent under this service's id; the same query id and count are reused
			// with the owner's id for the remove request below.
			req = new NextRequest(service.getServiceInfo().getId(), query.getQueryId(), 10);
			
			do{

				// Repeats until a reply's code is not OK. An ERROR reply ends the loop but, unlike
				// a thrown exception, leaves failed false, so that query is not marked for
				// deletion.
				res = client.next(req);

				if(res instanceof NextResponse){

					if(res.getCode()==Code.OK){

						query.writeTuples(((NextResponse)res).getResultTuples());

					}else if(res.getCode()==Code.ERROR){

						if(logger!=null)

							logger.error("Error while getting tuples "+res.getMessage());
					}

				}else{

					if(logger!=null)

						logger.error("Error while getting tuples:  Unexpected response type "+res.getClass());
				}

			}while(res.getCode()==Code.OK);

		}catch(ServiceNotSupportedException e){
			
			failed = true;
			if(logger!=null)
				
				logger.error("Could not contact the QSB at "+query.getCoordinatorProfile().getId(), e);
		
		}catch(Exception e){
			
			failed = true;
			if(logger!=null)
			
				logger.error("Exception:", e);
			
		}finally{
			
			// Cleanup errors are logged here, so they do not escape into doWork and stop the
			// worker loop.
			try{
				
				// A fetch that failed (the remote next call or the disk write threw) is
				// marked for deletion and removed, so that its reader gets an error and
				// not a short result.
				if(failed) query.setMarkedForDeletion();
				QueryId id = query.getQueryId(); // a reader woken below may clean the query
				
				client = null;
				req = null;
				res = null;

				// Runs on every path, so a waiting reader is released whether or not any tuples
				// arrived.
				query.removeWriter();
				
				// Only failed fetches ask the service to remove the query; the request uses the
				// owner id and the id saved before removeWriter.
				if(failed) service.remove(new NextRequest(query.getOwnerId(), id, 10));
				
			}catch(Exception e){
				
				if(logger!=null)
					
					logger.error("Exception:", e);
			}
		}
	}
}
