package edu.dorvivio.admg.nettraveler.servicesconfiguration;

import edu.dorvivio.admg.nettraveler.system.Scheme;
import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceType;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the order of child elements when marshalling; a property added to the class must
 * also be listed here, since JAXB rejects a non-empty propOrder that leaves a bound property out.
 */
@XmlType(name = "Service", propOrder = {
    "port",
    "type",
    "impl",
    "scheme",
    "optimizer",
    "allocation",
    "query",
    "result",
    "idle",
    "thread",
    "id",
    "reroute",
    "stats",
    "ip"
})
public class Service implements Serializable {

	/** The serial ID. */
	private static final long serialVersionUID = -119930131210865004L;
    
	/** The port number. */
	@XmlElement(type = Integer.class)
    protected int port;
    
    /** The service type. */
    protected ServiceType type;
    
    /** The service implementation (library). */
    protected ServiceImpl impl;
    
    /** The scheme. */
    protected Scheme scheme;
    
    /** The optimizer plugin. */
    protected String optimizer;
    
    /** Allocation of resources per process in the service. */
    @XmlElement(type = Double.class)
    protected double allocation;
    
    /** The maximun query plans to cache. */
    @XmlElement(type = Integer.class)
    protected int query;
    
    /** The maximum result caches to maintain. */
    @XmlElement(type = Integer.class)
    protected int result;
    
    /** The maximum number of milliseconds to keep idle. */
    @XmlElement(type = Long.class)
    protected long idle;
    
    /** The time to sleep between thread iterations. */
    @XmlElement(type = Long.class)
    protected long thread;
    
    /** The peer ID in string format for the service. */
    protected String id;
    
    /** The maximum number of process available to reroute queries. */
    @XmlElement(type = Integer.class)
    protected int reroute;
    
    /** Gather statistics or not. */
    @XmlElement(type = Boolean.class)
    protected boolean stats;
    
    /** The IP address for the service. */
    protected String ip;

    /**
     * Gets the port value for this Service.
     * 
     * @return port
     */
    public int getPort() {
        return port;
    }

    /**
     * Sets the port value for this Service.
     * 
     * @param value the port value to set
     */
    public void setPort(int value) {
        // Setters apply no checks; a value readObject would reject is accepted here and when
        // marshalling to XML.
        this.port = value;
    }

    /**
     * Gets the type value for this Service.
     * 
     * @return type
     */
    public ServiceType getType() {
        return type;
    }

    /**
     * Sets the type value for this Service.
     * 
     * @param value the type value to set
     */
    public void setType(ServiceType value) {
        this.type = value;
    }

    /**
     * Gets the impl value for this Service.
     * 
     * @return impl
     */
    public ServiceImpl getImpl() {
        return impl;
    }

    /**
     * Sets the impl value for this Service.
     * 
     * @param value the impl value to set
     */
    public void setImpl(ServiceImpl value) {
        this.impl = value;
    }

    /**
     * Gets the scheme value for this Service.
     * 
     * @return scheme
     */
    public Scheme getScheme() {
        return scheme;
    }

    /**
     * Sets the scheme value for this Service.
     * 
     * @param value the scheme value to set
     */
    public void setScheme(Scheme value) {
        this.scheme = value;
    }

    /**
     * Gets the optimizer value for this Service.
     * 
     * @return optimizer.
     */
    public String getOptimizer() {
        return optimizer;
    }

    /**
     * Sets the optimizer value for this Service.
     * 
     * @param value the optimizer value to set
     */
    public void setOptimizer(String value) {
        this.optimizer = value;
    }

    /**
     * Gets the allocation value for this Service.
     * 
     * @return allocation
     */
    public double getAllocation() {
        return allocation;
    }

    /**
     * Sets the allocation value for this Service.
     * 
     * @param value the allocation value to set
     */
    public void setAllocation(double value) {
        this.allocation = value;
    }

    /**
     * Gets the query value for this Service.
     * 
     * @return query
     */
    public int getQuery() {
        return query;
    }

    /**
     * Sets the query value for this Service.
     * 
     * @param value the query value to set
     */
    public void setQuery(int value) {
        this.query = value;
    }

    /**
     * Gets the result value for this Service.
     * 
     * @return result
     */
    public int getResult() {
        return result;
    }

    /**
     * Sets the result value for this Service.
     * 
     * @param value the result value to set
     */
    public void setResult(int value) {
        this.result = value;
    }

    /**
     * Gets the idle value for this Service.
     * 
     * @return idle
     */
    public long getIdle() {
        return idle;
    }

    /**
     * Sets the idle value for this Service.
     * 
     * @param value the idle value to set
     */
    public void setIdle(long value) {
        this.idle = value;
    }

    /**
     * Gets the thread value for this Service.
     * 
     * @return thread
     */
    public long getThread() {
        return thread;
    }

    /**
     * Sets the thread value for this Service.
     * 
     * @param value the thread value to set
     */
    public void setThread(long value) {
        this.thread = value;
    }

    /**
     * Gets the id value for this Service.
     * 
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the id value for this Service.
     * 
     * @param value the id value to set
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the reroute value for this Service.
     * 
     * @return reroute
     */
    public int getReroute() {
        return reroute;
    }

    /**
     * Sets the reroute value for this Service.
     * 
     * @param value the reroute value to set
     */
    public void setReroute(int value) {
        this.reroute = value;
    }

    /**
     * Gets the stats value for this Service.
     * 
     * @return stats
     */
    public boolean isStats() {
        return stats;
    }

    /**
     * Sets the stats value for this Service.
     * 
     * @param value the stats value to set
     */
    public void setStats(boolean value) {
        this.stats = value;
    }

    /**
     * Gets the ip value for this Service.
     * 
     * @return ip
     */
    public String getIp() {
        return ip;
    }

    /**
     * Sets the ip value for this Service.
     * 
     * @param value the ip value to set
     */
    public void setIp(String value) {
        this.ip = value;
    }
    
    /**
     * Reads the service and perform a little verification on it.
     * 
     * @param in the {@link ObjectInputStream} to read from
     * @throws IOException In case of I/O errors
     * @throws ClassNotFoundException If the {@link Class} can't be loaded.
     */
	private void readObject(ObjectInputStream in)
    	throws IOException, ClassNotFoundException {
    		
		// These checks run only for Java deserialization; objects unmarshalled from XML or built
		// with the setters never pass through them. Fields absent from the stream keep their
		// defaults of 0, false or null and are checked as such.
		in.defaultReadObject();
		// Checks run in the listed order and stop at the first failure, so the message names only
		// that field. stats has no check here.
		try {
			/* Doing a basic verification of parameters. */
			DataVerify.VerifyIntegerParam("Port Number", this.port, 1L);
			DataVerify.VerifyObjectParam("Service Implementation", this.impl);
			DataVerify.VerifyObjectParam("Service Type", this.type);
			DataVerify.VerifyObjectParam("Scheme", this.scheme);
			DataVerify.VerifyObjectParam("Optimizer", this.optimizer);
			// allocation is the only real-valued field and is checked against 0.0, while the
			// integer counts and times use 1.
			DataVerify.VerifyRealParam("allocation", this.allocation, 0.0);
			DataVerify.VerifyIntegerParam("query", this.query, 1L);
			DataVerify.VerifyIntegerParam("result", this.result, 1L);
			DataVerify.VerifyIntegerParam("idle", this.idle, 1L);
			DataVerify.VerifyIntegerParam("thread", this.thread, 1L);
			DataVerify.VerifyObjectParam("id", this.id);
			DataVerify.VerifyIntegerParam("reroute", this.reroute, 1L);
			DataVerify.VerifyObjectParam("ip", this.ip);
		} catch(Exception e) {
			// Every exception from the checks is rethrown as InvalidObjectException so the caller
			// sees a rejected stream; the original class and message are kept only as text.
			throw new InvalidObjectException(e.toString());
		}
    }
}
