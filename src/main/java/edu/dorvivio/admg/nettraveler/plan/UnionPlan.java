/*
 * Union node whose every child must have base attributes equal to its own, in the same order. It
 * can only be serialized once it holds two or more children.
 */
package edu.dorvivio.admg.nettraveler.plan;

import edu.dorvivio.admg.nettraveler.schema.Attribute;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Arrays;

/**
 * Represents a union operator. By nature, this operator can have 2 or more subplans.
 * 
 */
public class UnionPlan extends AbstractPlan{

	/**
	 * for serialization.
	 */
	private static final long serialVersionUID = -5566287631622442351L;
	
	public UnionPlan(Attribute[] baseAttrs) {
		super(baseAttrs);
	}

	@Override
	protected void localClean() {}
	@Override
	public void addChild(Plan child) {
		DataVerify.VerifyObjectParam("child", child);
		// Arrays.equals compares element by element in order, so a parent with [a, b] rejects a
		// child with [b, a].
		if(!Arrays.equals(getBaseAttr(), child.getBaseAttr())){
			throw new IllegalArgumentException("Plans must be union compatible");
		}
		super.addChild(child);
	}
	
	private void writeObject(ObjectOutputStream o) throws IOException{
		// IllegalStateException is unchecked, so it leaves writeObject as it is and is not wrapped
		// as an InvalidObjectException.
		if(this.getNumChildren() < 2)throw new IllegalStateException("The Union plan must have at least 2 child plans");
		o.defaultWriteObject();
	}
}
