package edu.dorvivio.admg.nettraveler.metadata;

/**
 * Metadata Information for representing an aggregation operator.
 * 
 * All of the information herein is used to load an aggregation implementation
 * using reflection.
 * 
 *
 */
public class AggregateMD extends OperatorMD {

	/**
	 * Aggregates are operators tagged AGGREGATE; name, class, method, arguments and result are all
	 * checked by OperatorMD.
	 */
	private static final long serialVersionUID = -7683473175136164481L;

	public AggregateMD( String aggrName, String cName, String mName,
			ArgumentMD[] args, ResultMD res ) {
		super( MetadataElmt.AGGREGATE, aggrName, cName, mName, args, res );
	}
	
	/**
	 * Returns the name of aggregation represented by this object.
	 */
	public String getAggrName() {
		// Same value as getName, under an aggregate-specific name.
		return super.getName();
	}
	
}
