/*
 * Immutable request that carries the service, client and submitter profiles, the query id and the
 * query type. Its ID is the target service's ID. The constructor checks each argument with
 * DataVerify, and readObject runs the same checks again after deserialization. A stream therefore
 * cannot produce an instance that the constructor would have rejected.
 */
package edu.dorvivio.admg.nettraveler.service.query;

import edu.dorvivio.admg.nettraveler.query.ClientProfile;
import edu.dorvivio.admg.nettraveler.query.Profile;
import edu.dorvivio.admg.nettraveler.query.QueryId;
import edu.dorvivio.admg.nettraveler.query.Request;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;

public final class ServiceRerouteRequest extends Request {
  private static final long serialVersionUID = -3802477688264567310L;
  private ServiceProfile serviceProfile = null;
  private ClientProfile  clientProfile = null;
  private QueryId        queryId = null;
  private Profile        submitterProfile = null;
  private QueryType          type = null;
  
  public ServiceRerouteRequest(ServiceProfile service, ClientProfile client,
                              Profile submitter, QueryId qId, QueryType type){
    // Java requires the super call to come first, so service.getId() runs before any of the
    // DataVerify checks below.
    super(service.getId());
    DataVerify.VerifyObjectParam( "service", service );                           
    DataVerify.VerifyObjectParam( "client", client );
    DataVerify.VerifyObjectParam( "submitter", submitter );
    DataVerify.VerifyObjectParam( "qId", qId );
    DataVerify.VerifyObjectParam( "type", type );
    serviceProfile   = service;
    clientProfile    = client;
    submitterProfile = submitter;
    queryId          = qId;
    this.type        = type;
  }

  public Profile getSubmitterProfile() {
    return submitterProfile;
  }

  public QueryId getQueryId() {
    return queryId;
  }

  public ServiceProfile getServiceProfile() {
    return serviceProfile;
  }

  public ClientProfile getClientProfile() {
    return clientProfile;
  }
  
  public QueryType getType() {
    return type;
  }
  
  /**
   * defaultReadObject fills the fields without running the constructor, so each field is checked
   * again here.
   */
  private void readObject(ObjectInputStream in) throws IOException,ClassNotFoundException{
    in.defaultReadObject();
    try{
      DataVerify.VerifyObjectParam( "Service Profile", 
                                             serviceProfile ); 
      DataVerify.VerifyObjectParam( "Client Profile", clientProfile );
      DataVerify.VerifyObjectParam( "Submitter Profile", 
                                             submitterProfile );
      DataVerify.VerifyObjectParam( "Query ID", queryId );
      DataVerify.VerifyObjectParam( "Query Type", type);
    }
    catch(Exception e){
      // Any exception from the checks is turned into InvalidObjectException, the standard
      // IOException subtype for an object that fails validation. Deserialization then stops with
      // that exception.
      throw new InvalidObjectException(e.toString());
    }
  }
}
