package edu.dorvivio.admg.nettraveler.query;

import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * All resources involved in query processing are associated with some id that
 * allows later referencing, look up or verification. This class serves as the
 * base class for all other classes defining any resource in the system.<br>
 * The phrase profile refers to information associated with such resource that
 * is required to contact it from other resources in the system.
 */
public abstract class Profile implements Serializable {

    /**
     * The identifier associated with a resource.
     */
    private ID id = null;

    /**
     * <p>
     * This is the maximum period of time in milliseconds that this site 
     * can be idle without sending any other query or control message to other 
     * query processing resources.
     * </p>
     * <p>
     * "Sending a query or control message" means that the client (or any other 
     * resource for that matter) sends some query or control message to other 
     * resources in the system. 
     * </p>
     */
    private long idleTime = 30000;

    /**
     * Protected access of the constructor to the class. Creates a profile with
     * such identifier
     */
    protected Profile(ID id) {
        // Every subclass passes through here, so the id rule applies to all profiles.
        DataVerify.VerifyObjectParam("id", id);
        this.id = id;
    }

    /**
     * Returns the identifier of the resource this profile represents.
     * 
     * @return the id assigned to the resource this profile represents.
     */
    public ID getId() {
        return this.id;
    }

    /**
     * Returns the idle time for this resource. See {@link #idleTime}
     * @return the value of {@link #idleTime}
     */
    public final long getIdleTime() {
        // Defaults to 30000 milliseconds (30 seconds) when never set.
        return this.idleTime;
    }

    /**
     * Sets the idle time for this resource. See {@link #idleTime}
     * @param idleTime the new value of {@link #idleTime}
     */
    public final void setIdleTime(long idleTime) {
        // The check runs before the assignment, so if it throws, the previous idle time stays in
        // place.
        DataVerify.VerifyIntegerParam ("idleTime", idleTime, 30000);
        this.idleTime = idleTime;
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
            // Checked again because the constructor is skipped during deserialization.
            DataVerify.VerifyObjectParam("ID", this.id);
        } catch (Exception e) {
            // Wrapped so callers see the standard exception for an object that breaks its class
            // rules.
            throw new InvalidObjectException(e.toString());
        }
    }
}
