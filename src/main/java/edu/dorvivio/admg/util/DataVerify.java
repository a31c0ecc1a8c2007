package edu.dorvivio.admg.util;

/**
* This class contains functions to be used when verifying if a parameter has valid vaues before
* being assigned to a member attribute. Also to be used when other parameters that can not
* be checked on the specific class and that are brought in from other sources in the system which are
* called to initialize object instances. These are used by the sub-classes in order to basically
* invoke these functions, and handle the correct endpoints and behaviors on the parameters. The sub-classes
* are therefore responsible to define the boundaries and interior of the argument? parameters. They are not assumed
* by these functions.
*/
public final class DataVerify {
	/**
	 * This returns true or throws and never returns false. The argument name is put in the message
	 * so the caller can tell which parameter was null.
	 */
	public static boolean VerifyObjectParam (String argname, Object argvalue) throws IllegalArgumentException {
		if (argvalue == null) {
			throw new IllegalArgumentException ("Cannot pass argument " + argname + " as null.");
		} else {
			return true;
		}
	} // End of VerifyObjectParam
	
	/**
	 * An empty array passes. The first null element stops the check, and its index appears in the
	 * message, e.g. "names[2]".
	 */
	public static boolean VerifyArrayParam (String arrayname, Object[] arrayvalue) throws IllegalArgumentException {
		int i = 0, len = 0;
		
		if (arrayvalue == null) {
			throw new IllegalArgumentException ("Cannot pass argument " + arrayname + " as null.");
		} else {
			len = arrayvalue.length;
			
			for (i = 0; i < len; i++) {
				if (arrayvalue[i] == null) {
				       throw new IllegalArgumentException ("Cannot pass argument " + arrayname + "[" + i + "] as null.");
			        }
			}
			
			return true;
		}
	} // End of VerifyArrayParam
	
	/**
	 * constvalue is an inclusive lower bound: with constvalue 1, the value 1 passes and 0 throws.
	 */
	public static boolean VerifyIntegerParam (String numname, long numvalue, long constvalue) throws IllegalArgumentException {
		if (numvalue < constvalue) {
			throw new IllegalArgumentException ("Cannot pass argument " + numname + " less than " + constvalue + ".");
		} else {
			return true;
		}
	} // End of VerifyIntegerParam
	
	/**
	 * Both endpoints are inclusive. If endpoint1 is greater than endpoint2, every value throws.
	 */
	public static boolean VerifyIntegerRange (String numname, long numvalue, long endpoint1, long endpoint2) throws IllegalArgumentException {
		if (numvalue < endpoint1 || numvalue > endpoint2) {
			throw new IllegalArgumentException ("Cannot pass argument " + numname + " outsize of [" + endpoint1 + "," + endpoint2 + "] range.");	
		} else {
			return true;
		}
	} // End VerifyIntegerRange
	
	/**
	 * NaN compares false with everything, so NaN passes this check and the range check below.
	 */
	public static boolean VerifyRealParam (String numname, double numvalue, double constvalue) throws IllegalArgumentException {
		if (numvalue < constvalue) {
			throw new IllegalArgumentException ("Cannot pass argument " + numname + " less than " + constvalue + ".");
		} else {
			return true;
		}
	} // End VerifyRealParam
	
	public static boolean VerifyRealRange (String numname, double numvalue, double endpoint1, double endpoint2) throws IllegalArgumentException {
		if (numvalue < endpoint1 || numvalue > endpoint2) {
			throw new IllegalArgumentException ("Cannot pass argument " + numname + " outsize of [" + endpoint1 + "," + endpoint2 + "] range.");	
		} else {
			return true;
		}
	} // End VerifyRealRange
}
