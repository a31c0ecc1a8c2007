package edu.dorvivio.admg.nettraveler.query;

import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.system.Code;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;

/**
 * This class represents the response for the execution of a "next" call to be
 * sent to some client
 * <p>
 * <code>
 *          <QueryManager>
 *          <Operation Value="next">
 *          <Responses>
 *              <QueryResponse>
 *                   <ResponseCode Value="OK">
 *                   <Message Value="some">
 *                   <RequestedTuples>
 *                       <Tuple id="1">
 *                       <Tuple id="2">
 *                   </RequestedTuples>
 *              </QueryResponse>
 *          </Responses>
 *          </Operation>
 *      </QueryManager>
 * </code>
 * </p>
 */
public final class NextResponse extends Response {

    /**
     * This is the serial id of this class. This serial id is required for
     * serialization and deserialization. It has to be changed if the structure
     * of this class changes
     */
    private static final long serialVersionUID = 7783814520815428197L;

    /**
     * This is an operation specific part of the response that contains the
     * tuples returned by this call.
     */
    private Tuple[] tuples = null;

    /**
     * The constructor of this class.
     * 
     * @param code
     *            the code of the operation
     * @param message
     *            the message associated with the code
     * @param tuples
     *            the actual tuples to be sent in this result set.
     */
    public NextResponse(Code code, String message, Tuple[] tuples) {
        super(code, message);
        // tuples must not be null here. Only the array is copied; the Tuple objects themselves
        // stay shared with the caller.
        DataVerify.VerifyObjectParam("tuples", tuples);
        this.tuples = new Tuple[tuples.length];
        System.arraycopy(tuples, 0, this.tuples, 0, this.tuples.length);
    }

    /**
     * Gets the tuples in this result. If the query was not successful, then,
     * the result could be <code>null</code>
     * 
     * @return the tuples present in the result.
     */
    public Tuple[] getResultTuples() {
        // Returns the internal array, so callers can change this response's tuples.
        return this.tuples;
    }

    /**
     * Returns the number of tuples in this response
     * 
     * @return the number of tuples in this response
     */
    public int getResultSize() {
        // For a non-OK response read from a stream, tuples is not checked and may be null.
        return tuples.length;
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

        in.defaultReadObject();

        // Tuples are only required for successful responses
        if (this.getCode() == Code.OK) {
            // The array read from the stream is copied so this response holds its own. Any check
            // failure is reported as InvalidObjectException, the standard signal for invalid
            // serialized data.
            try {
                DataVerify.VerifyObjectParam("Tuples", tuples);
                Tuple[] temp = new Tuple[this.tuples.length];
                System.arraycopy(tuples, 0, temp, 0, temp.length);
                this.tuples = temp;
                temp = null;
            } catch (Exception e) {
                throw new InvalidObjectException(e.toString());
            }
        }
    }
}
