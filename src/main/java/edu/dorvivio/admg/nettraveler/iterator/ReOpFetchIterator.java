/*
 * Runs the single child subplan of a fetch plan on a remote execution site and pulls its result
 * tuples back in batches. localOpen builds one execute request from the query's full physical plan
 * and the subplan, then tries the sites in turn until one answers OK; it keeps that site's client
 * and records the returned query id with the query status. localNext sends next requests carrying
 * that id through the same client and buffers tuples in tempList until a batch is full or the
 * remote side stops answering OK. endIter, set when the remote reports DONE, stops further
 * requests while buffered tuples drain. localReopen runs the open path again.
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

public final class ReOpFetchIterator extends AbstractReOpIterator {
    private static final String classId = FetchIterator.class.getName();
    
    /**
     * Builds a client for whichever execution site is being tried; replaced on every attempt in
     * localOpen.
     */
    private ClientFactory factory = null;
    
    /**
     * Client of the site that accepted the subplan; localNext sends all next requests through it.
     */
    private Client client = null;
    
    /**
     * Count of failed execute attempts, kept across opens and taken modulo the site count to
     * choose the site. Example with 3 sites and none answering: sites 0, 1 and 2 are tried and
     * current ends at 2, so the next open starts at index 2.
     */
    private int current = 0;
    
    private QueryStatus queryStatus = null;
    
    /**
     * Query id returned by the accepting site; every next request carries it.
     */
    private QueryId qId = null;
    
    private ServiceProfile service = null;
    
    private Request request;
    
    private Response response;
    
    private Code code;
    
    /**
     * Tuples received but not yet returned, in arrival order; created only by a successful
     * localOpen.
     */
    private List<Tuple> tempList;
    
    private Tuple[] resultTuples;
    
    /**
     * Batch size for the current localNext call, clamped to the number of buffered tuples before
     * the result array is built.
     */
    int resultSize;
    
    /**
     * True once the remote side reported DONE; each successful open sets it back to false.
     */
    boolean endIter = false;
    
    protected ReOpFetchIterator(ServiceProfile qsb, QueryStatus query,
        ClientFactory factory, Plan fetchPlan) {
        // No local child iterator is passed; the tuples come from the remote site.
        super(fetchPlan, null);
        // Each argument must be non-null before it is stored.
        DataVerify.VerifyObjectParam("qsb", qsb);
        DataVerify.VerifyObjectParam("query", query);
        DataVerify.VerifyObjectParam("factory", factory);
        service = qsb;
        queryStatus = query;
        this.factory = factory;
    }
    
    /**
     * @see edu.dorvivio.admg.nettraveler.iterator.AbstractReOpIterator#localClean()
     */
    protected void localClean() throws IteratorException {
        factory = null;
        client = null;
        queryStatus = null;
        qId = null;
        service = null;
        
        request = null;
        response = null;
        code = null;
        // tempList is still null if no open ever succeeded.
        if (tempList != null) {
            tempList.clear();
        }
        tempList = null;
        resultTuples = null;
    }
    
    /**
     * @see edu.dorvivio.admg.nettraveler.iterator.AbstractReOpIterator#localClose()
     */
    protected void localClose() throws IteratorException {
    }
    
    /**
     * @see edu.dorvivio.admg.nettraveler.iterator.AbstractReOpIterator#localNext()
     */
    protected Tuple[] localNext() throws IteratorException {
        resultSize = getNumResults();
        // Needs a prior successful localOpen, which sets service, qId, client and tempList.
        request = new NextRequest(service.getId(), qId, resultSize);
        try {
            // After DONE no more remote calls are made; only tuples still in the buffer are handed
            // out.
            if (!endIter) {
                do {
                    // The loop repeats only while replies are OK and the buffer is short. Example
                    // with resultSize 10: replies of 4 and then 7 tuples leave 11 buffered, 10 are
                    // returned and 1 waits for the next call.
                    response = client.next(request);
                    code = response.getCode();
                    if (code == Code.OK) {
                        // The inherited childTuples field is only scratch space here and is
                        // cleared after its tuples are copied.
                        childTuples = ((NextResponse)response).getResultTuples();
                        if (childTuples.length > 0) {
                            for (int i = 0; i < childTuples.length; i++) {
                                tempList.add(childTuples[i]);
                            }
                        }
                        childTuples = null;
                    } else if (code == Code.ERROR) {
                        if (!logNull) {
                            logger.error(new StringBuilder(classId).append(
                                " - Error while getting results. Message: ").append(
                                response.getMessage()).toString());
                        }
                        throw new IteratorException(response.getMessage());
                    } else if (code == Code.DONE) {
                        if (!logNull && isDebug) {
                            logger.debug(new StringBuilder(
                                classId).append(" - Query done executing").toString());
                        }
                        // DONE ends the loop because the code is no longer OK, and anything
                        // already buffered is still returned by this call.
                        endIter = true;
                    } else if (code == Code.REROUTED) {
                        if (!logNull && isDebug) {
                            logger.debug(new StringBuilder(
                                classId).append(" - Query was rerouted").toString());
                        }
                        
                    } else {
                        if (!logNull) {
                            logger.error(new StringBuilder(classId).append(
                                " - Unexpected message. ").append(
                                response.getMessage()).toString());
                        }
                        throw new IteratorException(
                            "Unexpected error while getting results.");
                    }
                } while (tempList.size() < resultSize && response.getCode() == Code.OK);
            }
            // An empty buffer returns the shared EMPTY_TUPLES array rather than a new array.
            if (tempList.isEmpty()) {
                return EMPTY_TUPLES;
            }
            resultSize = resultSize < tempList.size() ? resultSize : tempList.size();
            resultTuples = new Tuple[resultSize];
            for (int i = 0; i < resultTuples.length; i++) {
                // Taking index 0 each time keeps the order in which tuples arrived.
                resultTuples[i] = tempList.remove(0);
            }
            return resultTuples;
        } catch (NetTravelerException e) {
            if (!logNull) {
                logger.error(
                    new StringBuilder(classId).append(" - Exception").toString(), 
                    e);
            }
            throw new IteratorException(e.toString());
        }
    }
    
    /**
     * @see edu.dorvivio.admg.nettraveler.iterator.AbstractReOpIterator#localOpen()
     */
    protected void localOpen() throws IteratorException {
        // The plan must be a FetchPlan, or this cast throws.
        FetchPlan fetch = (FetchPlan)getPlan();
        Plan fullPlan = queryStatus.getPhysicalPlan();
        if (fullPlan == null) {
            throw new IteratorException("The query plan was not found");
        }
        
        // Only the first child is sent; it is detached from its parent before it is put into the
        // request.
        Plan subPlan = fetch.getChildren()[0];
        subPlan.removeParent();
        
        ExecutionSite[] sites = subPlan.getExecutionSites();
        if (sites.length < 1) {
            throw new IteratorException("No ExecutionSite was found for sub plan");
        }
        
        // One request object is reused for every site attempt.
        request = new ServiceExecuteRequest(service, queryStatus
            .getClientProfile(), fullPlan, subPlan);
        // Each site is tried at most once per open, starting from current modulo the site count.
        int tries = sites.length;
        boolean done = false;
        while (tries > 0) {
            try {
                ServiceProfile sp = sites[current % sites.length].getInfo();
                client = factory.buildClient(sp);
                response = client.execute(request);
                code = response.getCode();
                // OK creates a fresh buffer and clears endIter, so a reopen fetches from the
                // start, and registers the site's profile with its query id on the query status.
                if (code == Code.OK) {
                    done = true;
                    tempList = new ArrayList<Tuple>();
                    endIter = false;
                    
                    qId = ((ExecuteResponse)response).getQueryId();
                    queryStatus.addActiveService(sp, qId);
                    break;
                }
                // ERROR, FULL, DONE and unknown codes are only logged; the finally block then
                // moves on to the next site.
                if (code == Code.ERROR) {
                    if (!logNull) {
                        logger.error(new StringBuilder(
                            classId).append(" - Error while sending the ").append(
                            "ExecuteRequest to ExecutionSite: ").append(
                            sp.getIp()).append(". Message: ").append(
                            response.getMessage()).toString());
                    }
                } else if (code == Code.FULL) {
                    if (!logNull) {
                        logger.info(new StringBuilder(
                            "ExecutionSite is full. Message: ").append(
                            response.getMessage()).toString());
                    }
                } else if (code == Code.DONE) {
                    if (!logNull) {
                        logger.info(new StringBuilder(
                            "Unexpected response.").append("Message: ").append(
                            response.getMessage()).toString());
                    }
                } else {
                    if (!logNull) {
                        logger.error(new StringBuilder(
                            "Unknown execute response. Message: ").append(
                            response.getMessage()).toString());
                    }
                }
            } catch (Exception e) {
                if (!logNull) {
                    logger.error("Exception:", e);
                }
                e.printStackTrace();
            } finally {
                // Move on to the next execution site, giving up once all were tried
                if (!done) {
                    if (--tries == 0) {
                        if (!logNull) {
                            logger.error("Could not send the subplan to any ExecutionSite:");
                        }
                        for (int i = 0; i < sites.length; i++) {
                            logger.error(new StringBuilder(String.valueOf(
                                i + 1)).append(") ").append(
                                sites[i].getInfo().getIp()).toString());
                        }
                        throw new IteratorException(
                            "Could not send the subplan to any ExecutionSite");
                    }
                    current++;
                }
            }
        }
    }
    
    /**
     * @see edu.dorvivio.admg.nettraveler.iterator.AbstractReOpIterator#localReopen()
     */
    protected void localReopen() throws IteratorException {
        // Reopening calls the inherited open() instead of calling localOpen directly.
        open();
    }
}
