package edu.dorvivio.admg.nettraveler.query;

import edu.dorvivio.admg.nettraveler.system.Code;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;

/**
 * This class represents the response for a reroute call issued by some client
 * <code>  <QueryManager>
 *          <Operation Value="reroute">
 *          <Responses>
 *              <QueryResponse>
 *                   <ResponseCode Value="OK"/>
 *                   <Message Value="some text"/>
 *                   <ServiceProfile>
 *                       <!-- See other requests -->
 *                   </ServiceProfile>
 *              </QueryResponse>
 *          </Responses>
 *          </Operation>
 *      </QueryManager>
 * </code>
 */
public final class RerouteResponse extends Response {

    /**
     * This is the alternative SRB providing the execution service for the
     * source(s) referenced in the query.
     */
    private ServiceProfile serviceProfile = null;

    /** 
     * The serial id of this class
     */
    private static final long serialVersionUID = 8520920101559641311L;

    /**
     * The constructor of this class.
     *
     * @param code the code assigned to this particular response
     * @param message the human readable message explaining this code.
     * @param sp the service profile for the SRB to use in order to restore
     *           its execution stack.
     */
    public RerouteResponse(Code code, String message, ServiceProfile sp) {
        // Response checks the code and message first.
        super(code, message);
        // Required whatever the code. There is no setter, so outside deserialization this is the
        // only way a profile enters.
        DataVerify.VerifyObjectParam("sp", sp);
        this.serviceProfile = sp;
    }

    /**
     * Gets the service profile that contains the pointer to the SRB to
     * which the most recently failed operation should be sent to.
     * @return the service profile of the SRB that the client should use
     *         in order to send the last failed call.
     */
    public ServiceProfile getServiceProfile() {
        // Returned by reference, so the profile object is shared with the caller.
        return this.serviceProfile;
    }

    /**
     * Deserialize this object from a stream
     *
     * @param in the input stream
     * @exception IOException thrown in case of failure
     * @exception ClassNotFoundException thrown if the classes required cannot
     *            be found
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException {
        
        // Superclass state is read first, so Response's readObject has already checked the code
        // and message.
        in.defaultReadObject();

        try {
            // Repeated because deserialization skips the constructor.
            DataVerify.VerifyObjectParam("ServiceProfile", this.serviceProfile);
        } catch (Exception e) {
            // Rethrown as InvalidObjectException so the stream is rejected with the standard
            // exception.
            throw new InvalidObjectException(e.toString());
        }
    }
}
