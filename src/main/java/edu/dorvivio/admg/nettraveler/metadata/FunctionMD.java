package edu.dorvivio.admg.nettraveler.metadata;

/**
 * Metadata description of a function.
 * 
 */
public class FunctionMD extends OperatorMD {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Functions are operators tagged FUNCTION; the checks on names, arguments and result live in
	 * OperatorMD.
	 */
	public FunctionMD( String functName, String cName, String mName, ArgumentMD[] args,
			ResultMD res ) {
		super( MetadataElmt.FUNCTION, functName, cName, mName, args, res );
	}
	
	/**
	 * Returns the name of the function described by this object.
	 */
	public String getFuncName() {
		return super.getName();
	}

}
