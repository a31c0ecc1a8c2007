package edu.dorvivio.admg.nettraveler.plan;

import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.serviceschema.Service;
import edu.dorvivio.admg.nettraveler.system.ServiceType;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * This class is an holder for {@link ServiceProfile}.
 * 
 */
public final class ExecutionSite implements Serializable {

	/**
	 * For serialization.
	 */
	private static final long serialVersionUID = -1568778873547512200L;
	/**
	 * The service profile for this execution site
	 */
	private ServiceProfile info;
	/**
	 * The service associated with this execution site
	 */
	private Service siteInfo = null;

	/**
	 * Creates a new instance of this class.
	 * 
	 * @param info
	 *            The service profile for this execution site
	 */
	public ExecutionSite(ServiceProfile info) {
		DataVerify.VerifyObjectParam("info", info);
		// A copy is kept so that later changes to the caller's profile do not alter this site.
		defensiveCopy(info);
	}
	
	/**
	 * Returns the service associated with this execution site.
	 * @return
	 */
	public Service getService(){
		return siteInfo;
	}
	
	/**
	 * Associates a service to this execution site 
	 * @param service
	 */
	public void setService(Service service){
		DataVerify.VerifyObjectParam("info", service);
		siteInfo = service;
	}
	/**
	 * Stores a defensive copy of the given service profile.
	 * @param profile
	 */
	private void defensiveCopy(ServiceProfile profile){
		this.info = new ServiceProfile(profile.getId(), profile.getImpl(), profile.getType(), profile.getIp(), profile.getPort());
		// Idle time is copied separately because the constructor used here does not take it.
		this.info.setIdleTime(profile.getIdleTime());
	}
	/**
	 * Returns the service profile for this execution site.
	 * @return
	 */
	public ServiceProfile getInfo() {
		return info;
	}

	/**
	 * Returns the service type.
	 * @return the type
	 */
	public ServiceType getType() {
		return info.getType();
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		in.defaultReadObject();
		try{
			// After default deserialization the profile must be non-null, and it is replaced by a
			// fresh copy. Any failure is rethrown as InvalidObjectException.
			DataVerify.VerifyObjectParam("Service Profile", info);
			defensiveCopy(info);
		}catch(Exception e){
			throw new InvalidObjectException(e.toString());
		}
	}
	@Override
    public int hashCode() { 
        int result = 17; 
        // Hash and equality depend only on the profile. The attached service is ignored, so sites
        // with equal profiles are equal whatever their services.
        result += 37*info.hashCode();
        return result;
    }
    
    @Override
    public boolean equals(Object o){
    	if(this == o) return true;
    	if(!(o instanceof ExecutionSite))return false;
    	ExecutionSite other = (ExecutionSite)o;
    	return info.equals(other.info);
    }
}
