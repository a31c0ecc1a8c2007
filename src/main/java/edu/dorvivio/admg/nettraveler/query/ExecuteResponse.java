package edu.dorvivio.admg.nettraveler.query;

import edu.dorvivio.admg.nettraveler.system.Code;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;

/**
 * This class represents the response for an execute operation issued by some
 * client
 * <p/>
 * <code>  <QueryManager>
 *          <Operation Value="execute">
 *          <Responses>
 *              <QueryResponse>
 *                   <ResponseCode Value="OK"/>
 *                   <QueryId Value="1437948abc77"/>
 *                   <Message Value="some text"/>
 *              </QueryResponse>
 *          </Responses>
 *          </Operation>
 *      </QueryManager>
 * </code>
 * </p>
 */
public final class ExecuteResponse extends Response {

    /**
     * This is the serial id of this class. This serial id is required for
     * serialization and deserialization. It has to be changed if the structure
     * of this class changes
     */
    private static final long serialVersionUID = -3740512828159102103L;

    /**
     * This is an operation-specific part of the response that contains the query
     * id assigned to the query submitted by the client.
     */
    private QueryId queryId = null;

    /**
     * The constructor of this class.
     * 
     * @param code
     *            the code assigned to this particular response
     * @param queryId
     *            the query Id assigned to the query.
     * @param message
     *            the human readable message explaining this code.
     */
    public ExecuteResponse(Code code, QueryId queryId, String message) {
        // Response checks the code and message before the query id is looked at.
        super(code, message);
        // Required even for error codes. Callers with no real query can pass
        // QueryId.DUMMY_QUERY_ID.
        DataVerify.VerifyObjectParam("queryId", queryId);
        this.queryId = queryId;
    }

    /**
     * Returns the QueryId assigned to the query submitted. This query identifies
     * which particular query plan is associated with this execution
     * 
     * @return an instance of {@link QueryId}
     */
    public QueryId getQueryId() {
        return this.queryId;
    }

    /**
     * Deserialize this object from a stream
     * 
     * @param in
     *            the input stream
     * @exception IOException
     *                thrown in case of failure
     * @exception ClassNotFoundException
     *                thrown if the classes required cannot be found
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Superclass state is read first, so code and message are already checked when this runs.
        in.defaultReadObject();

        // verify queryId
        if (this.queryId == null) {
            // Deserialization bypasses the constructor, so a stream with no query id is rejected
            // here with the standard exception for invalid objects.
            throw new InvalidObjectException("Query id cannot be null");
        }
    }
}
