/*
 * Handles execute and reroute requests for a query service. coordinateQuery takes a client request
 * (parse the SQL, store the query, optimize it into a plan) or a service request (take the plan it
 * carries). It then sets the scheme and reroute tries and queues the query for workers. On any
 * failure it removes the stored query and returns the shared execError. reCoordinateQuery hands a
 * client-owned query to the DSS named in the client profile, retrying up to the query's reroute
 * limit. evaluateQueryStatus uses that reroute for client queries and otherwise drops the query.
 * All three write the inherited query field, so each call replaces the status an earlier call left
 * there.
 */
package edu.dorvivio.admg.nettraveler.qsb;

import edu.dorvivio.admg.nettraveler.client.Client;
import edu.dorvivio.admg.nettraveler.client.query.ClientExecuteRequest;
import edu.dorvivio.admg.nettraveler.client.query.ClientRerouteRequest;
import edu.dorvivio.admg.nettraveler.optimizer.OptimizerException;
import edu.dorvivio.admg.nettraveler.optimizer.OptimizerProxy;
import edu.dorvivio.admg.nettraveler.optimizer.SemanticException;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.query.ClientProfile;
import edu.dorvivio.admg.nettraveler.query.ExecuteResponse;
import edu.dorvivio.admg.nettraveler.query.QueryId;
import edu.dorvivio.admg.nettraveler.query.Request;
import edu.dorvivio.admg.nettraveler.query.RerouteResponse;
import edu.dorvivio.admg.nettraveler.query.Response;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.service.AbstractQueryCoordinator;
import edu.dorvivio.admg.nettraveler.service.QueryServiceClientFactory;
import edu.dorvivio.admg.nettraveler.service.query.QueryStatus;
import edu.dorvivio.admg.nettraveler.service.query.QueryType;
import edu.dorvivio.admg.nettraveler.service.query.ServiceExecuteRequest;
import edu.dorvivio.admg.nettraveler.service.query.ServiceRerouteRequest;
import edu.dorvivio.admg.nettraveler.system.Code;
import edu.dorvivio.admg.nettraveler.system.NetTraveler;
import edu.dorvivio.admg.nettraveler.system.NetTravelerException;
import edu.dorvivio.admg.nettraveler.system.ServiceNotSupportedException;
import edu.dorvivio.admg.nettraveler.system.ServiceType;
import edu.dorvivio.admg.sqlparser.Parser;
import edu.dorvivio.admg.sqlparser.ParserException;
import edu.dorvivio.admg.sqlparser.ast.Statement;

import java.io.StringReader;

public class QSBCoordinator extends AbstractQueryCoordinator {

    public QSBCoordinator() {
        super(QSBCoordinator.class.getName());
    }

    public Response coordinateQuery(final Request request) {
        // Logger
        if (this.logNull == false) {
            if (this.isDebug == true) {
                this.logger.debug(new StringBuilder(this.classId)
                        .append(" - Inside coordinateQuery()").toString());
            }
        }

        // Declared outside the try so the catch blocks can unstore the query; it stays null only
        // if generateQueryId throws, and then nothing was stored.
        QueryId qId = null;
        try {
            qId = this.queryService.generateQueryId();
            if (request instanceof ClientExecuteRequest) {
                ClientExecuteRequest execute = (ClientExecuteRequest) request;
                final ClientProfile cliPro = execute.getClientProfile();

                // Client queries are owned by the request's client id and typed CLIENT_QUERY,
                // which reCoordinateQuery later requires before it will reroute them.
                this.query = new QueryStatus(qId, this.queryService
                        .getServiceInfo(), cliPro, request.getClientId(),
                        QueryType.CLIENT_QUERY);

                // Parsing happens before storage.addQuery, so a parse error is raised before the
                // query is stored.
                final Statement sQuery = Parser.parse(new StringReader(execute
                        .getSqlQuery()));

                this.query.setIdleTime(cliPro.getIdleTime());
                // The query is stored before optimization, so a SemanticException or
                // OptimizerException from the optimizer is followed by removeQuery in its catch.
                this.storage.addQuery(this.query);
                final Plan fullPlan = OptimizerProxy.optimize(
                    execute.getResultSize(), sQuery, qId,
                    queryService.getServiceInfo(), cliPro, catalogManager);

                // The whole optimized plan serves as both physical plan and sub plan, since this
                // service is where the query entered.
                this.query.setPhysicalPlan(fullPlan);
                this.query.setSubPlan(fullPlan);
                execute = null;
            } else if (request instanceof ServiceExecuteRequest) {

                ServiceExecuteRequest execute = (ServiceExecuteRequest) request;
                // A query forwarded by another service uses the sender's profile as service info
                // and the sender's id as owner. It arrives already planned, so no parsing or
                // optimizing happens.
                this.query = new QueryStatus(qId, execute.getQsbProfile(),
                        execute.getClientProfile(), execute.getQsbProfile()
                                .getId(), QueryType.SERVICE_QUERY);
                this.query.setPhysicalPlan(execute.getPhysicalPlan());
                this.query.setSubPlan(execute.getSubPlan());
                // No client profile idle time applies here, so the no-owner default is used.
                this.query.setIdleTime(NetTraveler.DEFAULT_IDLE_NO_OWNER);
                
                this.storage.addQuery(this.query);
                execute = null;
                
            } else {
                // Any other request type is rejected before anything is stored, so no cleanup is
                // needed.
                if (this.logNull == false) {
                    this.logger.error(new StringBuilder(this.classId)
                            .append(" - Invalid request type ").append(
                                    request.getClass()).toString());
                }
                this.execError.setMessage("Invalid request type received");
                return this.execError;
            }

            // Both paths set the scheme and retry limit before queuing, so workers and later
            // reroutes see them.
            this.query.setScheme(this.scheme);
            this.query.setMaxRerouteTries(this.rerouteTries);
            this.workQueueManager.addQueryTask(this.query);
            // Success returns only the query id with an empty message; results come later from the
            // queued task.
            return new ExecuteResponse(Code.OK, qId, "");

        } catch (ParserException e) {
            // Each known failure gets a message prefixed with its kind and reuses the same
            // execError response object.
            this.execError.setMessage(new StringBuilder("Parse error:").append(
                    e.getMessage()).toString());
            if (qId != null) {
                this.storage.removeQuery(qId);
            }
            return this.execError;
        } catch (SemanticException e) {
            this.execError.setMessage(new StringBuilder("Semantic error:")
                    .append(e.getMessage()).toString());
            if (qId != null) {
                this.storage.removeQuery(qId);
            }
            return this.execError;
        } catch (OptimizerException e) {
            this.execError.setMessage(new StringBuilder("Optimizer error:")
                    .append(e.getMessage()).toString());
            if (qId != null) {
                this.storage.removeQuery(qId);
            }
            return this.execError;
        } catch (Exception e) {
            // Unexpected failures are logged with their stack trace, while the caller gets only a
            // generic message.
            if (this.logNull == false) {
                this.logger.error("Error while processing execute request:", e);
            }
            this.execError
                    .setMessage("There was an unexpected error while processing the request");
            if (qId != null) {
                this.storage.removeQuery(qId);
            }
            return this.execError;
        }
    }

    /**
     * Moves a client-owned query from this service to the DSS in the client's profile. Only
     * ClientRerouteRequest is handled, and any other request gets an error response. On success
     * the response is REROUTED and carries the DSS profile, telling the client where the query now
     * lives.
     */
    public Response reCoordinateQuery(final Request request) {

        // Logger
        if (this.logNull == false) {
            if (this.isDebug == true) {
                this.logger.debug(new StringBuilder(this.classId)
                        .append(" - Inside reCoordinateQuery()").toString());
            }
        }

        try {
            if (request instanceof ClientRerouteRequest) {

                final ClientRerouteRequest reroute = (ClientRerouteRequest) request;
                // Three checks run in order: the query must be stored here, be a client query, and
                // be owned by the requesting client id. Each failure returns an error before the
                // query is marked as being rerouted.
                this.query = this.storage.getQuery(reroute.getQueryId());
                // is this service the owner of the query?
                if (this.query == null) {
                    return new RerouteResponse(Code.ERROR,
                            "Query does not exists in this service",
                            this.queryService.getServiceInfo());
                }
                if (this.query.getQueryType() != QueryType.CLIENT_QUERY) {
                    return new RerouteResponse(Code.ERROR,
                            "Operation unsupported",
                            this.queryService.getServiceInfo());
                }
                if (reroute.getClientId().equals(this.query.getOwnerId()) == false) {
                    return new RerouteResponse(Code.ERROR,
                            "Cannot reroute query since it does belong to issuer",
                            this.queryService.getServiceInfo());
                }

                // try to reroute the query
                this.query.setBeingRerouted();
                // The client profile fills two argument positions. The request also carries this
                // service's info and the query's id and type.
                final ServiceRerouteRequest req = new ServiceRerouteRequest(
                        this.queryService.getServiceInfo(), this.query
                                .getClientProfile(), this.query
                                .getClientProfile(), this.query.getQueryId(),
                        this.query.getQueryType());
                try {
                    // Verify that the profile of the DSS is correct
                    final ServiceProfile dss = this.query.getClientProfile()
                            .getDssProfile();
                    // Every error exit after setBeingRerouted calls setRerouted(false) to clear
                    // that mark.
                    if (dss.getType() != ServiceType.DSS) {
                        this.query.setRerouted(false);
                        return new RerouteResponse(Code.ERROR,
                                new StringBuilder(
                                        "Service to reroute query must be of type ")
                                        .append(ServiceType.DSS).toString(),
                                this.queryService.getServiceInfo());
                    }

                    // Building a client for a DSS type the factory cannot handle throws
                    // ServiceNotSupportedException, which the catch below turns into an error
                    // response.
                    final Client client = QueryServiceClientFactory
                            .getInstance().buildClient(dss);
                    // Try to reroute the query 'tries' times
                    for (int tries = this.query.getMaxRerouteTries(); tries > 0; tries--) {
                        try {
                            final Response res = client.execute(req);
                            if (res.getCode() == Code.OK) {
                                // The DSS is recorded in rerouted and becomes the owner, so a
                                // later ownership check on this query compares against the DSS id.
                                this.rerouted
                                        .put(this.query.getQueryId(), dss);
                                this.query.setOwnerId(dss.getId());
                                this.query.setRerouted(true);
                                return new RerouteResponse(Code.REROUTED, "",
                                        this.query.getClientProfile()
                                                .getDssProfile());
                            } else if (res.getCode() == Code.ERROR) {
                                if (this.logNull == false) {
                                    if (this.isDebug == true) {
                                        this.logger
                                                .debug(new StringBuilder(
                                                        this.classId)
                                                        .append(
                                                                " - Error while rerouting query ")
                                                        .append(
                                                                res.getMessage())
                                                        .toString());
                                    }
                                    this.logger
                                            .error(new StringBuilder(
                                                    "Error: While rerouting a client's query: ")
                                                    .append(res.getMessage())
                                                    .toString());
                                }
                            }
                        } catch (final NetTravelerException e) {
                            if (this.logNull == false) {
                                if (this.isDebug == true) {
                                    this.logger
                                            .debug(new StringBuilder(
                                                    this.classId)
                                                    .append(
                                                            " - Error while rerouting query ")
                                                    .toString(), e);
                                }
                                this.logger
                                        .error(
                                                "Error:  While rerouting client's query: ",
                                                e);
                            }
                        }
                    }
                    // Reached only when every try failed or no try was made.
                    this.query.setRerouted(false);
                    return new RerouteResponse(Code.ERROR, new StringBuilder(
                            "Cannot reroute query after ").append(
                            this.query.getMaxRerouteTries()).append(
                            " tries. Query has been removed ").append(
                            "from this service").toString(),
                            this.queryService.getServiceInfo());
                } catch (final ServiceNotSupportedException e) {
                    this.query.setRerouted(false);
                    if (this.logNull == false) {
                        this.logger.info(new StringBuilder(
                                "DSS implementation type ").append(
                                this.query.getClientProfile().getDssProfile()
                                        .getType()).append(
                                " is not supported by this service.")
                                .toString());
                    }
                    return new RerouteResponse(Code.ERROR,
                            new StringBuilder("DSS implementation type ")
                                    .append(
                                            this.query.getClientProfile()
                                                    .getDssProfile().getType())
                                    .append(
                                            " is not supported by this service.")
                                    .toString(), this.queryService
                                    .getServiceInfo());
                }
            }

            // Any request that is not a ClientRerouteRequest, a ServiceRerouteRequest included,
            // ends here.
            return new RerouteResponse(Code.ERROR, "Unsupported request received",
                    this.queryService.getServiceInfo());
        } catch (final Exception e) {
            if (this.logNull == false) {
                this.logger.error("Error while processing reroute request:", e);
            }
            // The null check covers a failure before any query has ever been assigned to the
            // shared field.
            if (this.query != null) {
                this.query.setRerouted(false);
            }
            return new RerouteResponse(Code.ERROR,
                    "There was an error while processing the request",
                    this.queryService.getServiceInfo());

        }
    }

    /**
     * Decides what happens to a query whose status is being evaluated. A client query is offered
     * to its DSS through reCoordinateQuery, using the client profile's id as issuer. Only a
     * REROUTED answer keeps the query, now with the no-owner idle time. Any other answer, and any
     * service query, clears the rerouted entry and removes the query. Queries of other types are
     * left untouched.
     */
    public void evaluateQueryStatus(QueryStatus query) {
        // Logger
        if (this.logNull == false) {
            if (this.isDebug == true) {
                this.logger.debug(new StringBuilder(this.classId)
                        .append(" - Inside evaluateQueryStatus").toString());
            }
        }

        if (query.getQueryType() == QueryType.CLIENT_QUERY) {
            // The client profile's id must equal the stored owner id, or the ownership check
            // returns an error and the query is removed.
            final Response res = reCoordinateQuery(new ClientRerouteRequest(
                query.getClientProfile().getId(), query.getQueryId()));
            if (res.getCode() != Code.REROUTED) {
                this.rerouted.remove(query.getQueryId());
                removeQuery(query);
            } else {
                // The DSS owns the query now; keep it for the client's next
                query.setIdleTime(this.queryService.getIdleTimeNoOwner());
            }
        } else if (query.getQueryType() == QueryType.SERVICE_QUERY) {
            // Forwarded service queries are never rerouted from here; they are simply dropped.
            this.rerouted.remove(query.getQueryId());
            removeQuery(query);
        }
    }
}
