package edu.dorvivio.admg.nettraveler.ws.admin;

import java.io.Serializable;

import edu.dorvivio.admg.nettraveler.servicesconfiguration.Service;

/**
 * The state of the node's service as the admin pages show it: its name, port,
 * whether it exists and runs, a status message and its configuration.
 */
public class ServiceStatus implements Serializable {
	/**
	 * Kept fixed so that a serialized instance, such as one kept in a session, still reads back
	 * after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private int port;
	private boolean running;
	private boolean exists;
	private String status;
	/**
	 * Serializing an instance includes this field, so a non-null Service must itself be
	 * serializable or writing fails.
	 */
	private Service service;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public boolean isExists() {
		return exists;
	}

	public void setExists(boolean exists) {
		this.exists = exists;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Service getService() {
		return service;
	}

	public void setService(Service service) {
		this.service = service;
	}
}
