package edu.dorvivio.admg.nettraveler.query;

import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceType;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;

/**
 * Representation of a NetTraveler Enactment System Service to be used internally
 * by the NetTraveller Query Engine.
 * <p>
 * A Service consists of an id for which it is identified in the enactment
 * system, a ServiceImpl object identifying the implementation it offers, a
 * String identifying the host at which the service is available and an integer
 * identifying the port at which the service is ready to do work.
 * 
 */
public final class ServiceProfile extends Profile {

	/**
	 * The Serialization id for this class
	 */
	private static final long serialVersionUID = -3265084163394548843L;

	/**
	 * The ip address identifier of the service
	 */
	private String ip;

	/**
	 * The port number of the service
	 */
	private int port;

	/**
	 * The implementation offered by the service
	 */
	private ServiceImpl impl;
	
	/**
	 * The type of this service
	 */
	private ServiceType type;

	/**
	 * The cached hashcode value of this profile
	 */
	private transient int cachedHash;

	/**
	 * Constructor requiring all the attributes of the Profile
	 * 
	 * @param serviceId
	 *            The id of the service to register
	 * @param impl
	 *            The implementation offered by the service
	 * @param type
	 *            The type of the service
	 * @param ip
	 *            The ip of the server in which the service is available
	 * @param port
	 *            The port number for the available service
	 */
	public ServiceProfile(ID serviceId, ServiceImpl impl, ServiceType type,
			String ip, int port) {
		super(serviceId);
		DataVerify.VerifyObjectParam("impl", impl);
		DataVerify.VerifyObjectParam("type", type);
		DataVerify.VerifyObjectParam("ip", ip);
		DataVerify.VerifyIntegerParam("port", port, 1L);
		this.impl = impl;
		this.type = type;
		this.ip = ip;
		this.port = port;

		this.cachedHash = generateHash();
	}

	/**
	 * Generate the string representation of this service
	 * 
	 * @return A string displaying all the information contained in this object
	 *         in a human understandable format
	 */
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("Service id = " + this.getId() + "\n");
		buff.append("Service type = " + this.type + "\n");
		buff.append("Service implementation = " + this.impl + "\n");
		buff.append("Service ip = " + this.ip + "\n");
		buff.append("Service port = " + this.port + "\n");

		return buff.toString();
	}

	/**
	 * Compare a service profile to see if it is the same
	 * 
	 * @param o
	 *            The object to compare
	 * @return Whether the object represents the same service profile
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ServiceProfile)) {
			return false;
		}
		ServiceProfile other = (ServiceProfile) o;
		if (getId().equals(other.getId()) && this.impl == other.impl
				&& this.type == other.type) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Generates the hashcode of this object
	 */
	public int hashCode() {
		return this.cachedHash;
	}

	/**
	 * Generate a hash value
	 * 
	 * @return The hash value for the object
	 */
	private int generateHash() {
		int result = 17;
		result += 37 * result + this.getId().hashCode();
		result += 37 * result + this.port;
		result += 37 * result + this.impl.hashCode();
		result += 37 * result + this.type.hashCode();

		return result;
	}

	/**
	 * Returns the ip address in which the service is available
	 * 
	 * @return Returns the ip.
	 */
	public String getIp() {
		return this.ip;
	}

	/**
	 * Returns the port number at which the service is available
	 * 
	 * @return Returns the port.
	 */
	public int getPort() {
		return this.port;
	}

	/**
	 * Returns the implementation offered by the service
	 * 
	 * @return Returns the ServiceImpl
	 */
	public ServiceImpl getImpl() {
		return this.impl;
	}
	
	/**
	 * Gets the type of this service 
	 * @return The type of the service this profile represents
	 */
	public ServiceType getType() {
		return this.type;
	}
	
	/**
	 * Validates the deserialized fields and rebuilds the cached hash.
	 * 
	 * @param in
	 *            Deserialization stream
	 * @throws IOException
	 *             Problem reading the deserialization
	 * @throws ClassNotFoundException
	 *             The class of the serialized object is not found.
	 */
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();

		try {
			DataVerify.VerifyObjectParam("Host IP", this.ip);
			DataVerify.VerifyIntegerParam("Port Number", this.port, 1L);
			DataVerify.VerifyObjectParam("Service Implementation", this.impl);
			DataVerify.VerifyObjectParam("Service Type", this.type);
			
			this.cachedHash = generateHash();
		} catch (Exception e) {
			throw new InvalidObjectException(e.toString());
		}
	}
}
