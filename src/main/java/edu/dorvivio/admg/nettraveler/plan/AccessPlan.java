package edu.dorvivio.admg.nettraveler.plan;

import edu.dorvivio.admg.nettraveler.schema.Attribute;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;

/**
 * This class represents an access plan for a particular relation
 * 
 */
public final class AccessPlan extends AbstractPlan{
	

	/**
	 * For serialization.
	 */
	private static final long serialVersionUID = 8414710901700898042L;
	
	/**
	 * The relation this access plan deals with
	 */
	private String relationName = null;
	/**
	 * Instantiate an access plan.
	 * 
	 * @param relation
	 *            The relation name
	 * @param baseAttrs
	 * 			  The base attributes of this plan
	 */
	public AccessPlan(String relation, Attribute[] baseAttrs) {
		// The superclass validates the base attributes before the relation is checked, so a bad
		// array fails first.
		super(baseAttrs);
		DataVerify.VerifyObjectParam("relation", relation);
		this.relationName = relation;
	}
	/**
	 * Returns the relation name
	 * @return
	 */
	public String getRelationName() {
		return relationName;
	}
	@Override
	protected void localClean() {
		this.relationName = null;
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		// AbstractPlan.readObject has already checked sites and base attributes. Any failure from
		// the null check becomes an InvalidObjectException, so deserialization stops.
		in.defaultReadObject();
		try{
			DataVerify.VerifyObjectParam("Relation", relationName);
		}catch(Exception e){
			throw new InvalidObjectException(e.toString());
		}
	}
}
