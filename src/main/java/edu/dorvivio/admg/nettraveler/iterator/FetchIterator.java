/*
 * Runs a sub-query plan on a remote execution site and streams its tuples back as a local
 * iterator. localOpen detaches the sub-plan under the fetch node and wraps it with the full
 * physical plan in a ServiceExecuteRequest. It then tries the plan's execution sites round-robin
 * until one answers OK, which yields a remote query id that is recorded in the query status.
 * localNext sends NextRequests carrying that id through the same client, buffering tuples until a
 * full batch is held or the site stops answering OK. localOpen must run first, since it sets the
 * client, query id and buffer that localNext uses.
 */
package edu.dorvivio.admg.nettraveler.iterator;

import edu.dorvivio.admg.nettraveler.client.Client;
import edu.dorvivio.admg.nettraveler.client.ClientFactory;
import edu.dorvivio.admg.nettraveler.plan.ExecutionSite;
import edu.dorvivio.admg.nettraveler.plan.FetchPlan;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.query.ExecuteResponse;
import edu.dorvivio.admg.nettraveler.query.NextRequest;
import edu.dorvivio.admg.nettraveler.query.NextResponse;
import edu.dorvivio.admg.nettraveler.query.QueryId;
import edu.dorvivio.admg.nettraveler.query.Request;
import edu.dorvivio.admg.nettraveler.query.Response;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.service.query.QueryStatus;
import edu.dorvivio.admg.nettraveler.service.query.ServiceExecuteRequest;
import edu.dorvivio.admg.nettraveler.system.Code;
import edu.dorvivio.admg.nettraveler.system.NetTravelerException;
import edu.dorvivio.admg.util.DataVerify;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper iterator for moving query execution to NetTraveler services
 */
public final class FetchIterator extends AbstractIterator {

    /**
     * Prefix that marks log messages from this class.
     */
    private static final String classId = FetchIterator.class.getName();

    private ClientFactory factory = null;
    /**
     * The client built for the site that accepted the request; localNext reuses it so results come
     * from that same site.
     */
    private Client client = null;

    /**
     * Index of the next execution site to try, taken modulo the number of sites. It is never reset
     * between opens and is left unchanged after a success, so a later open starts from the site
     * that last accepted the request.
     */
    private int current = 0;

    private QueryStatus queryStatus = null;
    /**
     * Remote query id returned by the accepting site; every NextRequest carries it.
     */
    private QueryId qId = null;

    private ServiceProfile service = null;

    private Request request;
    private Response response;
    private Code code;

    /**
     * Tuples received but not yet returned; created only when a site accepts the request.
     */
    private List<Tuple> tempList;
    private Tuple[] resultTuples;

    /**
     * Batch size for the current localNext call, reduced to the buffered count when fewer tuples
     * remain.
     */
    int resultSize;

    /**
     * Set once the site reports DONE; later calls stop contacting it and only drain the buffer.
     */
    boolean endIter = false;

    /**
     * Creates a FetchIterator using a plan that matches the one produced by the FetchPlan helper method
     * <br>It produces the tuples that results from the execution of a sub-query plan (fetchPlan parameter)
     * being sent to an execution service
     *
     * @param qsb       the service that created this iterator
     * @param query     a QueryStatus object that represents the query being executed
     * @param factory   a ClientFactory
     * @param fetchPlan a Plan object whose child sub-tree represents the sub-query that should be executed by NetTraveler services
     */
    public FetchIterator(ServiceProfile qsb, QueryStatus query, ClientFactory factory, Plan fetchPlan) {
        // No local child iterator is given, because tuples come from the remote site rather than
        // from another operator.
        super(fetchPlan, null);
        DataVerify.VerifyObjectParam("qsb", qsb);
        DataVerify.VerifyObjectParam("query", query);
        DataVerify.VerifyObjectParam("factory", factory);

        this.service = qsb;
        this.queryStatus = query;
        this.factory = factory;
    }

    /** 
     * Operations to prepare an Iterator for execution
     * @throws IteratorException
     */
    @Override
    protected void localOpen() throws IteratorException {
        // The cast relies on the plan being a FetchPlan, which is what
        // IteratorConverter.convertFetchPlan passes in.
        final FetchPlan fetch = (FetchPlan) this.getPlan();
        final Plan fullPlan = this.queryStatus.getPhysicalPlan();
        ServiceProfile sp = null;

        if (fullPlan == null)
            throw new IteratorException("The query plan was not found");

        // The first child of the fetch node is the sub-query to run remotely; removeParent
        // detaches it from the fetch node before it goes into the request.
        Plan subPlan = fetch.getChildren()[0];
        subPlan.removeParent();

        final ExecutionSite[] sites = subPlan.getExecutionSites();
        if (sites.length < 1)
            throw new IteratorException("No ExecutionSite was found for sub plan");

        // The request carries both the full physical plan and the sub-plan to execute.
        this.request = new ServiceExecuteRequest(this.service, 
        				this.queryStatus.getClientProfile(), fullPlan, subPlan);
        // One attempt per execution site. Example: with 3 sites and current at 1, sites 1, 2 and 0
        // are tried in that order until one returns OK.
        int tries = sites.length;
        boolean done = false;

        // try to send the ExecuteRequest to all candidates ExecutionSites (tries times)
        while (tries > 0) {
            try {
                
                // The modulo keeps the index inside the array even though current keeps growing
                // across failures and opens.
                sp = sites[this.current % sites.length].getInfo();
                this.client = this.factory.buildClient(sp);
                this.response = this.client.execute(this.request);
                this.code = this.response.getCode();

                // Only OK counts as success; every other code, and any exception, falls through to
                // the finally block, which uses up one try and moves on to the next site.
                if (this.code == Code.OK) {
                    this.tempList = new ArrayList<Tuple>();
                    this.endIter = false;
                    // The cast to ExecuteResponse is made only on OK, where the reply carries the
                    // query id that later NextRequests need.
                    this.qId = ((ExecuteResponse) this.response).getQueryId();
                    // Registers the accepting site and its query id with the query status as an
                    // active service.
                    this.queryStatus.addActiveService(sp, this.qId);
                    done = true;

                    break;
                }

                // error sending request to execution site
                if (this.code == Code.ERROR) {
                    if (!this.logNull)
                        logger.error(FetchIterator.classId + " - Error while sending the "
                                        + "ExecuteRequest to ExecutionSite: " + sp.getIp() 
                                        + ". Message: " + this.response.getMessage());
                } 
                // destination response that it is at full capacity and cannot
                // handle the request
                else if (this.code == Code.FULL) {
                    if (!this.logNull)
                        logger.info("ExecutionSite is full. Message: " + this.response.getMessage());
                } 
                // destination reports the execution as already done
                else if (this.code == Code.DONE) {
                    if (!this.logNull)
                        logger.info("Unexpected response." + "Message: " + this.response.getMessage());
                } 
                // unrecognized response from the ExecutionSite
                else {
                    if (!this.logNull)
                        logger.error("Unknown execute response. Message: " + this.response.getMessage());
                }
            } catch (Exception e) {
                if (!this.logNull)
                    logger.error("Exception:", e);
                e.printStackTrace();
            } finally {
                // On success done is true, so the break leaves the loop without using up a try or
                // advancing current.
                if (!done) {
                    // When the last try fails, every site's address is logged and open fails with
                    // an IteratorException.
                    if (--tries == 0) {
                        if (!this.logNull)
                            logger.error("Could not send the subplan to any ExecutionSite:");

                        for (int i = 0; i < sites.length; i++) {
                            logger.error((i + 1) + ") " + sites[i].getInfo().getIp());
                        }

                        throw new IteratorException("Could not send the subplan "
                                + "to any ExecutionSite");
                    }

                    this.current++;
                }
            }
        }
    }

    /** 
     * Return the next set of result tuples
     * @return an array of Tuples
     * @throws IteratorException
     */
    @Override
    protected Tuple[] localNext() throws IteratorException {
        // The batch size is re-read from getNumResults on each call and sent with the request.
        this.resultSize = getNumResults();
        this.request = new NextRequest(this.service.getId(), this.qId, this.resultSize);

        try {
            if (!this.endIter) {
                // Keeps asking while the buffer holds fewer than resultSize tuples and the last
                // code was OK. Example: resultSize 100 with 40 tuples per reply buffers 40, 80,
                // then 120 after three calls; 100 are returned and 20 are kept for the next
                // localNext.
                do {
                    this.response = this.client.next(this.request);
                    this.code = this.response.getCode();

                    // response is okay
                    if (this.code == Code.OK) {
                        childTuples = ((NextResponse) this.response).getResultTuples();

                        if (childTuples.length > 0) {
                            for (int i = 0; i < childTuples.length; i++) {
                                this.tempList.add(childTuples[i]);
                            }
                        }
                        childTuples = null;
                    } 
                    // an error has ocurred
                    else if (this.code == Code.ERROR) {
                        if (!this.logNull) {
                            logger.error(FetchIterator.classId + " - Error while getting"
                                            + " results. Message: " 
                                            + this.response.getMessage());
                        }

                        // An ERROR reply aborts the call; tuples already buffered stay in
                        // tempList.
                        throw new IteratorException(this.response.getMessage());
                    } 
                    // query execution is done
                    else if (this.code == Code.DONE) {
                        if (!this.logNull && isDebug)
                            logger.debug(FetchIterator.classId + " - Query done executing");

                        // DONE ends the loop here and on every later call, which then only hands
                        // out what is buffered.
                        this.endIter = true;
                    } 
                    // query was rerouted
                    else if (this.code == Code.REROUTED) {
                        // REROUTED is only logged. Because the loop condition needs OK, it ends
                        // fetching for this call, and the next localNext asks again since endIter
                        // stays false.
                        if (!this.logNull && isDebug)
                            logger.debug(FetchIterator.classId + " - Query was rerouted");
                    } 
                    // unexpected response from destination
                    else {
                        if (!this.logNull)
                            logger.error(FetchIterator.classId + " - Unexpected message. "
                                            + this.response.getMessage());

                        throw new IteratorException("Unexpected error while getting results.");
                    }
                } while (this.tempList.size() < this.resultSize
                        && this.response.getCode() == Code.OK);
            }

            // Returned when nothing is buffered, for example after DONE once the buffer is
            // drained.
            if (this.tempList.isEmpty()) {
                return EMPTY_TUPLES;
            }

            // At most resultSize tuples are returned; any extra stay buffered for the next call.
            this.resultSize = this.resultSize < this.tempList.size() 
							? this.resultSize : this.tempList.size();
            this.resultTuples = new Tuple[this.resultSize];

            for (int i = 0; i < this.resultTuples.length; i++) {
                // Removing from the front hands tuples out in the order they arrived.
                this.resultTuples[i] = this.tempList.remove(0);
            }
        } catch (NetTravelerException e) {
            if (!this.logNull)
                logger.error(FetchIterator.classId + " - Exception", e);

            // Failures from the client calls are logged and rethrown as IteratorException carrying
            // the original exception's text.
            throw new IteratorException(e.toString());
        }

        return this.resultTuples;
    }

    /** 
     * Operations to close iterator
     * @throws IteratorException
     */
    @Override
    protected void localClose() throws IteratorException {
    }

    /** 
     * Operations to cleanup the iterator
     * @throws IteratorException
     */
    @Override
    protected void localClean() throws IteratorException {
    	// Releases the client, query status, request state and buffered tuples.
    	this.factory = null;
        this.client = null;

        this.queryStatus = null;
        this.qId = null;

        this.service = null;

        this.request = null;
        this.response = null;
        this.code = null;

        // tempList is still null if no site ever accepted the request, hence the check.
        if (this.tempList != null)
            this.tempList.clear();
        this.tempList = null;

        this.resultTuples = null;
    }
}
