/*
 * Pairs an execution site with the plan meant for it, and serves as the value that SplitTable keys
 * by site. Both parts are checked for null when the entry is built and again after
 * deserialization, so a stream missing a site or plan fails to load rather than producing a
 * half-filled entry.
 */
package edu.dorvivio.admg.util.hash;

import edu.dorvivio.admg.nettraveler.plan.ExecutionSite;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Entry represents the ExecutionSite to accept a plan and a plan.
 * 
 */
public class TableEntry implements Serializable {

	private static final long serialVersionUID = 1344514257179786982L;
	
	private ExecutionSite site=null;
	private Plan entryPlan=null;
	
	public TableEntry(ExecutionSite site, Plan entryPlan){
		DataVerify.VerifyObjectParam("site", site);
		DataVerify.VerifyObjectParam("plan", entryPlan);
		
		this.site=site;
		this.entryPlan=entryPlan;
	}
	
	public ExecutionSite getSite(){
		return this.site;
	}
	
	public Plan getPlan(){
		return this.entryPlan;
	}
	
	/*========================
	 * Private Methods
	 *========================*/
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		in.defaultReadObject();
		
		try{
			DataVerify.VerifyObjectParam("site", site);
			DataVerify.VerifyObjectParam("plan", entryPlan);
		}catch (Exception e) {
			// Wrapping the failure as InvalidObjectException keeps it within the IOException that
			// readObject declares.
			throw new InvalidObjectException(e.toString());
		}
	}
	
}
