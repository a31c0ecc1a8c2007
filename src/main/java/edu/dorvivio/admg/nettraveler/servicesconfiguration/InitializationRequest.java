package edu.dorvivio.admg.nettraveler.servicesconfiguration;

import edu.dorvivio.admg.nettraveler.query.ID;
import edu.dorvivio.admg.nettraveler.query.Request;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;

/**
 * It's initialization request for a service.
 */
public class InitializationRequest extends Request {

	/** The serial ID for serialization. */
	private static final long serialVersionUID = 7090754530133487291L;

	/** The service configuration. */
	private Service serviceConf = null;
	
	/**
	 * Instantiates a new initialization request.
	 * 
	 * @param client peer ID from the client
	 */
	protected InitializationRequest(ID client) {
		// Leaves serviceConf null until setService is called; the public constructor sets it at
		// once.
		super(client);
	}

	/**
	 * Instantiates a new initialization request.
	 * 
	 * @param client peer ID from the client
	 * @param serviceConf the service configuration
	 */
	public InitializationRequest(ID client, Service serviceConf) {
		super(client);
		// Stored as given with no check; the only verification of serviceConf runs in readObject
		// during deserialization.
		this.serviceConf = serviceConf;
	}
	
	/**
	 * Gets the service configuration.
	 * 
	 * @return the service configuration
	 */
	public Service getService() {
		return this.serviceConf;
	}
	
	/**
	 * Sets the service configuration.
	 * 
	 * @param serviceConf the new service configuration
	 */
	public void setService(Service serviceConf) {
		this.serviceConf = serviceConf;
	}
	
	/**
	 * Reads the initialization request from the stream.
	 * 
	 * @param in the {@link ObjectInputStream}
	 * @throws IOException on I/O errors
	 * @throws ClassNotFoundException on class loading errors
	 */
	private void readObject(ObjectInputStream in) 
		throws IOException, ClassNotFoundException {
		
		// Fields must be restored from the stream before the check below can see them.
		in.defaultReadObject();
		try {
			/* Doing a basic verification of parameters. */
			DataVerify.VerifyObjectParam("Service configuration", 
					this.serviceConf);
		} catch(Exception e) {
			// Any failure, checked or runtime, becomes InvalidObjectException so deserialization
			// fails as a stream error; the cause survives only as its toString text, without its
			// stack trace.
			throw new InvalidObjectException(e.toString());
		}
	}
}
