package edu.dorvivio.admg.temp;

import edu.dorvivio.admg.util.DataVerify;

import java.util.Date;

/**
 * Metadata class that encapsulates information about a message sent through file server. Includes when it was 
 * sent and when it ended its transmission and length.
 * 
 */
public class MsgMetadata {
	
	/**
	 * Length in bytes, checked against a minimum of 1 in the constructor.
	 */
	private long sizeOfMsg;
	private Date start, end;
	
	/**
	 * Metadata Constructor
	 * @param size length of message
	 * @param start time when message transmission started
	 * @param end time when message transmission ended
	 */
	public MsgMetadata(long size, Date start, Date end){
		// Both dates must be non-null and the size at least 1, so a zero-length message is
		// rejected before any field is set.
		DataVerify.VerifyObjectParam("Start", start);
		DataVerify.VerifyObjectParam("End", end);
		DataVerify.VerifyIntegerParam("Size", size,(long)1);
		
		sizeOfMsg=size;
		this.start=start;
		this.end=end;
	}
	
	/**
	 * Time message transmission ended
	 * @return Date of end
	 */
	public Date getEnd() {
		return end;
	}

	/**
	 * Length of message in bytes
	 * @return size in bytes
	 */
	public long getSizeOfMsg() {
		return sizeOfMsg;
	}

	/**
	 * Time of Message transmission started
	 * @return Date of start of transmission
	 */
	public Date getStart() {
		return start;
	}
	
	
}
