package edu.dorvivio.admg.nettraveler.query;

import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceType;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;

/**
 * This class represents the description of a service instance: its
 * identifier, implementation, type, and the IP address and port at which it
 * can be contacted. Two profiles are equal if they share the same id,
 * implementation and type.
 */
public final class ServiceProfile extends Profile {

    /**
     * The serial version id of this class
     */
    private static final long serialVersionUID = -3265084163394548843L;

    /**
     * The IP address of the host running the service.
     */
    private String ip;

    /**
     * The port number in which this service component maybe accessed from.
     */
    private int port;

    /**
     * The instance being served by this particular service component.
     */
    private ServiceImpl impl;

    /**
     * The type associated with the service component.
     */
    private ServiceType type;

    /**
     * The cached hash code for this object, computed from the id,
     * implementation and type so that it can be stored in hash-like
     * structures.
     */
    private transient int cachedHash;

    /**
     * This is the constructor of this class.
     * 
     * @param serviceId
     *            identifier of the service.
     * @param impl
     *            the implementation associated with this service.
     * @param type
     *            the type of service. See the {@link ServiceType} class for
     *            more information.
     * @param ip
     *            the IP address of the running service.
     * @param port
     *            The port number associated with the service; at least 1.
     */
    public ServiceProfile(ID serviceId, ServiceImpl impl, ServiceType type, String ip, int port) {
        super(serviceId);
        DataVerify.VerifyObjectParam("impl", impl);
        DataVerify.VerifyObjectParam("type", type);
        DataVerify.VerifyObjectParam("ip", ip);
        DataVerify.VerifyIntegerParam("port", port, 1L);

        this.impl = impl;
        this.type = type;
        this.ip = ip;
        this.port = port;
        // Computed only after all fields are set, because the hash reads the id, impl and type.
        this.cachedHash = this.generateHash();
    }

    /**
     * Returns a string contatenation of the relevant data in the profile
     */
    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append(this.type + " id = " + this.getId() + " (" + this.ip + ":" + this.port + ")");
        return buff.toString();
    }

    /**
     * Checks whether this profile and some other are equals
     * 
     * @param o
     *            the other object against which the comparison is to be tested.
     * @return true is both are equal, false otherwise
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ServiceProfile)) {
            return false;
        }
        ServiceProfile other = (ServiceProfile) o;
        // ip and port are not compared, so two profiles for the same service at different
        // addresses are equal.
        if (!this.getId().equals(other.getId()) || impl != other.impl || type != other.type) {
            return false;
        }

        return true;
    }

    /**
     * Hash method for this class.
     * 
     * @return the cached hashcode for this object.
     */
    @Override
    public int hashCode() {
        // This stays consistent with equals because both use only the id, impl and type.
        return this.cachedHash;
    }

    /**
     * Generates the hash code of this object
     * 
     * @return cached hash code
     */
    private int generateHash() {
        // Since += adds the old value again, each step is result = 38 * result + h; after the id
        // step that is 646 plus the id's hash. Int overflow wraps silently, which hashing
        // tolerates.
        int result = 17;
        result += 37 * result + this.getId().hashCode();
        result += 37 * result + impl.hashCode();
        result += 37 * result + type.hashCode();
        return result;
    }
    
    /**
     * Gets the contact address of this host that the service is running at.
     * 
     * @return the address of the calling host.
     */
    public String getIp() {
        return this.ip;
    }

    /**
     * Gets the port associated with this service.
     * 
     * @return the value of the port for this service.
     */
    public int getPort() {
        return this.port;
    }

    /**
     * Gets the service impl associated with this service.
     * 
     * @return the value of the impl of this service.
     */
    public ServiceImpl getImpl() {
        return this.impl;
    }

    /**
     * Gets the service type for this profile.
     * 
     * @return the service type for this instance of the service.
     */
    public ServiceType getType() {
        return this.type;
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
        // cachedHash is transient and reads back as 0, so it must be recomputed here once the
        // fields are checked. The same checks as the constructor keep a stream from yielding a
        // profile the constructor would reject.
        in.defaultReadObject();

        try {
            DataVerify.VerifyObjectParam("Host IP", ip);
            DataVerify.VerifyIntegerParam("Port Number", port, 1L);
            DataVerify.VerifyObjectParam("Service Implementation", impl);
            DataVerify.VerifyObjectParam("Service Type", type);
            this.cachedHash = this.generateHash();
        } catch (Exception e) {
            throw new InvalidObjectException(e.toString());
        }
    }
}
