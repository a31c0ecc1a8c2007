package edu.dorvivio.admg.temp;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Utility class to keep track of message transmission on the FileServer
 * 
 */
public class BandUtilityHelper {
	
	/**
	 * Created by the first getInstance call, always with maxSamples as the sample limit.
	 */
	private static BandUtilityHelper INSTANCE=null;
	
	private static int maxSamples=100;
	
	private List<MsgMetadata> samples;
	/**
	 * The number of samples kept, never above maxSamples.
	 */
	private int numSamples=maxSamples;
	
	/**
	 * Method to obtain the system wih the default number of samples
	 * @return instance of the Band Utility
	 */
	public static BandUtilityHelper getInstance(){
		if(INSTANCE==null ){
			INSTANCE = new BandUtilityHelper(maxSamples);
		}
		return INSTANCE;
	}
	
	/**
	 * Private constructor, builds samples 
	 * @param num number of samples to keep
	 */
	private BandUtilityHelper(int num) {
		samples = new LinkedList<MsgMetadata>();
		// Requests above maxSamples are clamped; for example, 250 becomes 100. Smaller values are
		// kept as given.
		numSamples= num>maxSamples ? maxSamples:num;
	}
	
	/**
	 * Method to add a message sent to the queue
	 * @param size length of message sent
	 * @param start time beginning of transmission
	 * @param end time ending of transmission
	 */
	public void addSample(long size, Date start, Date end){
		samples.add(new MsgMetadata(size, start, end));
		// Sliding window: once the list exceeds numSamples, the oldest sample is dropped.
		// LinkedList removes its head in constant time.
		if(samples.size()>numSamples)
			samples.remove(0);
	}
	
	
	/**
	 * Method to calculate the average rate of throughput of the File Server
	 * @return rate in bytes/secs
	 */
	public float getAverageRate(){
		// This is total bytes over total time, not the mean of per-message rates. Example: 500 B
		// in 200 ms plus 1500 B in 800 ms gives 2000 B / 1000 ms = 2000 B/s.
		long totalBytes=0, totalTime=0;
		float result = -1;
		for(MsgMetadata elmt:samples){
			totalBytes+=elmt.getSizeOfMsg();
			totalTime+=elmt.getEnd().getTime()-elmt.getStart().getTime();
		}
		// -1 is returned when there are no samples or the durations sum to zero.
		if(totalTime==0)
			return result;
		
		result = (1000f*totalBytes)/totalTime;
		
		return result;
	}
	
	/**
	 * Method to obtain the minimum rate of throughput for the file server
	 * @return rate in bytes/secs
	 */
	public float getMinRate(){
		// With no samples, the result stays 0.
		float result=0,temp=0;
		boolean first = true;
		for(MsgMetadata elmt:samples){
			if(first){
				result = getRate(elmt);
				first = false;
			}else{
				temp = getRate(elmt);
				result = result < temp? result:temp;
			}
		}
		return result;
	}
	
	/**
	 * Method to get the maximum rate of throughput for the file server
	 * @return rate in bytes/secs
	 */
	public float getMaxRate(){
		float result=0, temp=0;
		boolean first=true;
		for(MsgMetadata elmt:samples){
			if(first){
				result = getRate(elmt);
				first = false;
			}else{
				temp = getRate(elmt);
				result = result > temp? result:temp;
			}
		}
		return result;
	}
	
	/**
	 * Method to calculate the bytes/sec for one message
	 * A message sent within one millisecond counts as taking one millisecond.
	 * @param elmt the message to check the throughput
	 * @return the bytes/sec for the message sent
	 */
	private float getRate(MsgMetadata elmt){
		// Example: 300 bytes with equal start and end times gives 300 * 1000 / 1 = 300000 B/s. A
		// negative duration is also raised to 1 ms.
		return (1000f*elmt.getSizeOfMsg())/Math.max(1L, elmt.getEnd().getTime()-elmt.getStart().getTime());
	}
}
