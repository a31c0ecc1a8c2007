package edu.dorvivio.admg.util.hash;

import edu.dorvivio.admg.nettraveler.schema.Tuple;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Hash function system.
 * Will produce a value between 0 to something ('seed') and according to the value of a field.
 * 
 */
public class HashFunction implements Serializable {

	private static final long serialVersionUID = 6832092753935202863L;
	private int[] attribIdx=null;
	private int seed;
	
	/**
	 * Constructor
	 * @param seed maximum number of partitions meaning that we will have hashes 0 to 'seed'
	 * @param attribIdx index of arribute to hash
	 */
	public HashFunction(int seed, int[] attribIdx){
		this.seed=seed;
		this.attribIdx=attribIdx;
	}
	
	/**
	 * Method that will hash or partition the tuple according to the attribute(s) provided in the constructor.
	 * @param src tuple to hash
	 * @return value of hash
	 */
	public int hashTuple(Tuple src){
		long result=0;
		for(int i=0; i<attribIdx.length; i++){
			// Widening to long before abs keeps Integer.MIN_VALUE positive: abs(-2147483648L) =
			// 2147483648. Each attribute must be non-null.
			result+=Math.abs((long)src.getAttribute(attribIdx[i]).hashCode());
		}
		// The result is in 0..seed-1; seed must be positive, and 0 throws ArithmeticException.
		// Example: hash codes 7 and 12 with seed 4 give 19 % 4 = 3.
		result%=seed;
		
		// The cast is lossless because the value is below seed.
		return (int)result;
	}
	
	
	/*====================
	 * Seriliaze methods 
	 ====================*/
	private void writeObject(ObjectOutputStream out) throws IOException{
		// Default serialization writes both seed and attribIdx.
		out.defaultWriteObject();
	}
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		in.defaultReadObject();
	}
}
