package edu.dorvivio.admg.nettraveler.query;

import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;

/**
 * This class represents the request for the next set of items to be sent to some
 * client
 * <p/>
 * <code>  <QueryManager>
 *          <Operation Value="next">
 *          <RequestInformation>
 *              <QueryRequest>
 *                   <QuerySize Value="20"/>
 *                   <QueryId Value="1455"/>
 *              </QueryRequest>
 *          </RequestInformation>
 *          </Operation>
 *      </QueryManager>
 * </code>
 * </p>
 */
public class NextRequest extends Request {

    /**
     * This is an element containing a value indicating the next query to be
     * proccessed
     */
    private QueryId queryId = null;

    /**
     * The serial version id
     */
    private static final long serialVersionUID = -7545908646621694021L;

    /**
     * The constructor
     * 
     * @param clientId
     *            the identifier of the client who submitted the request
     * @param queryId
     *            the queryId to get the next
     * @param size
     *            the number of items to include in the result
     */
    public NextRequest(ID clientId, QueryId queryId, int size) {
        // Request checks the client id before the query id is examined.
        super(clientId);
        DataVerify.VerifyObjectParam("queryId", queryId);
        this.queryId = queryId;
        // Goes through the setter so the floor of 10 applies. A size of 5 or -1 is stored as 10,
        // while 25 stays 25.
        this.setResultSize(size);
    }

    /**
     * Returns the query Id for this request.
     * 
     * @return the queryId assigned to this request.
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

        // Request's readObject has already restored the client id and raised any result size below
        // 10 before this runs.
        in.defaultReadObject();

        try {
            // Deserialization skips the constructor, so the query id rule is checked again. Any
            // failure is rethrown as InvalidObjectException.
            DataVerify.VerifyObjectParam("Query ID", this.queryId);
        } catch (Exception e) {
            throw new InvalidObjectException(e.toString());
        }

    }

}
