package edu.dorvivio.admg.nettraveler.query;

import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * This class encapsulates the general properties associated with requests sent
 * by a client.
 */
public abstract class Request implements Serializable {

    /**
     * The Id of the client who has submitted this query. This Id uniquely
     * identifies this client to an external viewer.
     */
    private ID clientId = null;

    /**
     * The number of elements that the client is expecting in a response. This
     * number is to be considered an upper bound of what to expect. The minimum
     * being 10.
     */
    private int resultSize = 10;

    /**
     * The constructor of this call.
     * 
     * @param client
     *            the id of the client submitting the request.
     */
    protected Request(ID client) {
        // Every request must carry a client id. There is no setter, so it is fixed from here on.
        DataVerify.VerifyObjectParam("client", client);
        this.clientId = client;
    }

    /**
     * Returns the Client ID associated with this request.
     * 
     * @return the clientId that identifies the source of this request.
     */
    public ID getClientId() {
        return this.clientId;
    }

    /**
     * Returns the size expected for the ResultSet in a response to this
     * query.
     * 
     * @return the resultSize the size of the Result Set that the client is
     *         expecting in the response to this request.
     */
    public int getResultSize() {
        return this.resultSize;
    }

    /**
     * Sets the number of elements expected in a response.
     * 
     * @param resultSize
     *            the resultSize to set. If the value is less than 10, then, 10
     *            is assigned.
     */
    public void setResultSize(int resultSize) {
        // A floor, not a rejection: 3 becomes 10, while 10 and 500 are kept. No upper bound is
        // applied.
        if (resultSize < 10) {
            this.resultSize = 10;
        } else {
            this.resultSize = resultSize;
        }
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
        // Runs before any subclass readObject, since superclass state is read first.
        in.defaultReadObject();
        try {
            DataVerify.VerifyObjectParam("Client ID", this.clientId);
            // Deserialization skips setResultSize, so the floor of 10 is reapplied. A stored 0
            // comes back as 10 rather than failing.
            if (this.resultSize < 10) {
                this.resultSize = 10;
            }
        } catch (Exception e) {
            // Only the client id check can fail here, and its failure becomes
            // InvalidObjectException.
            throw new InvalidObjectException(e.toString());
        }
    }
}
