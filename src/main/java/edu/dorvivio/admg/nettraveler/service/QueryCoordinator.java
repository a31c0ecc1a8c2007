/*
 * Handles a query service's requests. AbstractQueryService takes one from its blocking pool per
 * call and puts it back, and can pass expired queries to evaluateQueryStatus.
 */
package edu.dorvivio.admg.nettraveler.service;

import edu.dorvivio.admg.nettraveler.query.Request;
import edu.dorvivio.admg.nettraveler.query.Response;
import edu.dorvivio.admg.nettraveler.service.query.QueryStatus;

public interface QueryCoordinator {

    Response coordinateQuery(Request request);

    Response getQueryResults(Request request);

    Response reCoordinateQuery(Request request);

    void evaluateQueryStatus(QueryStatus query);

    void setQueryService(QueryService service);

    Response removeQuery(Request request);

}
