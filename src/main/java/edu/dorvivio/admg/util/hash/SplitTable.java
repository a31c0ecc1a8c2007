package edu.dorvivio.admg.util.hash;

import edu.dorvivio.admg.nettraveler.plan.ExecutionSite;
import edu.dorvivio.admg.nettraveler.type.MIInteger;
import edu.dorvivio.admg.util.DataVerify;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * SplitTable class that will contain the information for the plans scheduled and
 * the buckets that still need to be scheduled.
 * Will contain a list with the available list of buckets as well as a keep track
 * of the plans that the sites will have available.
 */
public class SplitTable implements Serializable{

	private static final long serialVersionUID = 6983323220364534161L;
	
	private Map<ExecutionSite,TableEntry> siteEntries = null;
	private List<MIInteger> bucketsRemains = null;
	
	private int numPartitions=0;
	
	/**
	 * Starts with every bucket unassigned and no site entries; for example, 3 partitions give
	 * buckets 0, 1 and 2.
	 */
	public SplitTable(int numPartitions){
		DataVerify.VerifyIntegerParam("Number of Partitions", numPartitions, (long)1);
		siteEntries = new Hashtable<ExecutionSite,TableEntry>();
		bucketsRemains = new LinkedList<MIInteger>();
		
		this.numPartitions=numPartitions;
		init();
	}
	
	/**
	 * Method to create the buckets available for planning
	 */
	private void init(){
		// Buckets go in ascending order, so removeFirst hands them out lowest first.
		for(int i=0;i<numPartitions;i++){
			bucketsRemains.add(new MIInteger(i));
		}
	}
	
	/*========================
	 * Public methods
	 ========================*/
	
	
	/**
	 * Method to add a new TableEntry to the SplitTable.
	 * Replaces any entry already kept for the same execution Site.
	 * @param entry entry to store under its execution site
	 */
	public void addEntry(TableEntry entry){
		// A null entry fails on getSite, and Hashtable rejects null keys, so every stored entry
		// has a site.
		siteEntries.put(entry.getSite(),entry);
	}
	
	public int getNumberOfPartitions(){
		return numPartitions;
	}

	/**
	 * Method that will verify if there are lists of buckets remaining for
	 *  distruting the planning
	 * @return true if there are such buckets, else false
	 */
	public boolean hasAvailable(){
		if(bucketsRemains.size()>0){
			return true;
		}
		return false;
	}
	
	/**
	 * Method to return the slots remaining in a list.
	 * @return the list of the MIInteger value of the available slots
	 */
	public List<MIInteger> getBuckets(){
		// Returns a copy, so callers can change it without touching the remaining buckets.
		List<MIInteger> result = new LinkedList<MIInteger>();
		result.addAll(bucketsRemains);
		
		return result;
	}
	
	public boolean containsBucket(MIInteger bucket){
		// Matching uses MIInteger.equals, not identity.
		return bucketsRemains.contains(bucket);
	}
	
	public int bucketsRemains(){
		return bucketsRemains.size();
	}
	
	/**
	 * Takes the lowest remaining bucket out of the pool and throws when the pool is empty instead
	 * of returning null.
	 */
	public MIInteger removeFirst() throws NoSuchElementException{
		if(!bucketsRemains.isEmpty()){
			return bucketsRemains.remove(0);
		}else{
			throw new NoSuchElementException("There are no Buckets");
		}
	}
	
	/**
	 * Method to get the designated entry of the site space.
	 * works similarly to the get method of the java.utils.Hashtable class, but
	 * will remove the entry from the hashtable
	 * @param site ExecutionSite to verify if we has a plan
	 */
	public TableEntry getEntry(ExecutionSite site){
		TableEntry result = null;
		
		// The entry is removed, so a second call for the same site returns null until an entry is
		// added again.
		if(siteEntries.containsKey(site)){
			result = siteEntries.remove(site);
		}
		
		return result;
	}
	
	/**
	 * Unlike getEntry, this leaves the entry in place.
	 */
	public boolean hasEntryForSite(ExecutionSite site){
		return siteEntries.containsKey(site);
	}
}
