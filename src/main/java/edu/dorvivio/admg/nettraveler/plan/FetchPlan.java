/*
 * Plan node that holds at most one child plan. Adding a ProjectPlan child first replaces this
 * plan's base attributes with a copy of that child's projection attributes. Serialization is
 * refused until the child exists.
 */
package edu.dorvivio.admg.nettraveler.plan;

import edu.dorvivio.admg.nettraveler.schema.Attribute;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class FetchPlan extends AbstractPlan {
	private static final long serialVersionUID = 1389781066031431695L;

	public FetchPlan (Attribute[] baseAttrs){
		super(baseAttrs);
	}
	@Override
	public void addChild(Plan child) {
		// A second child is rejected before the base attributes change, so a failed call leaves
		// the plan as it was.
		if(getNumChildren() == 1)throw new IllegalStateException("This plan can have only one child plan");
		if(child instanceof ProjectPlan){ 
			setBaseAttr(((ProjectPlan)child).getProjAttrs());
		}
		super.addChild(child);
	}
	@Override
	protected void localClean() {}
	private void writeObject(ObjectOutputStream out) throws IOException{
		// The superclass checks its execution sites and base attributes first, because superclass
		// data is written before this class's data.
		if(getNumChildren() < 1 )throw new InvalidObjectException("This plan must have one child plan");
		out.defaultWriteObject();
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		in.defaultReadObject();
	}
}
