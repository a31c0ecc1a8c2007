package edu.dorvivio.admg.nettraveler.query;

import edu.dorvivio.admg.nettraveler.system.Code;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * This class represent the base class of any response issued by the system.
 * Every request from some client or service component has an associated
 * response, that informs its clients (callees) that the operation was
 * successful or unsuccessful. In the later case, it also indicates the root of
 * the failure. For instance, many calls may fail because some resource cannot be
 * accessed. The response code indicates so.
 */
public abstract class Response implements Serializable {

    /**
     * This is an empty string message to be wrapped in the absence of certain
     * messages.
     */
    public static final String DUMMY_MESSAGE = "";

    /**
     * The Response code is a value associated with the operation that is being
     * requested. It tells whether the operation succeeded or why it failed.
     */
    private Code code = null;

    /**
     * The message is a text that the client may display as a description of the
     * response. This is just text and is unstructured.
     */
    private String message = null;

    /**
     * This is the constructor of this class.
     * 
     * @param code
     *            the code assigned to this particular response
     * @param message
     *            the human readable message explaining this code.
     */
    protected Response(Code code, String message) {
        DataVerify.VerifyObjectParam("code", code);
        // Required even when there is no text. DUMMY_MESSAGE exists for that case.
        DataVerify.VerifyObjectParam("message", message);
        this.code = code;
        this.message = message;
    }

    /**
     * Gets the object containing the actual coding assigned to this operation.
     * External classes may not set this code directly.
     * 
     * @return code
     */
    public final Code getCode() {
        // Final, with no setter, so the code cannot change after construction.
        return this.code;
    }

    /**
     * Gets the message assigned to this operation
     * 
     * @return the message of this operation
     */
    public final String getMessage() {
        return this.message;
    }

    /**
     * Sets the message attribute. This is designed on purpose because the
     * message can be updated.
     * 
     * @param message
     *            the new message to be replaced.
     */
    public final void setMessage(String message) {
        // No check is made here, so the value is stored as given.
        this.message = message;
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
        // Runs before the readObject of ExecuteResponse or RerouteResponse, since superclass state
        // is read first.
        in.defaultReadObject();
        try {
            DataVerify.VerifyObjectParam("Code", this.code);
            // The message is checked too, because deserialization skips the constructor and the
            // stream could hold any value.
            DataVerify.VerifyObjectParam("Message", this.message);
        } catch (Exception e) {
            // Any failure becomes InvalidObjectException, the standard signal for an object that
            // breaks its class rules.
            throw new InvalidObjectException(e.toString());
        }
    }
}
