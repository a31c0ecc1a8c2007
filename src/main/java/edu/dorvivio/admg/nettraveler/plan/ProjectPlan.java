package edu.dorvivio.admg.nettraveler.plan;

import edu.dorvivio.admg.nettraveler.schema.Attribute;
import edu.dorvivio.admg.nettraveler.schema.ProjectionAttribute;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Concrete class for projections.
 * 
 */
public final class ProjectPlan extends AbstractPlan {

	/**
	 * For serialization.
	 */
	private static final long serialVersionUID = 8419453246910088691L;

	/**
	 * Used in place of null for empty results.
	 */
	public static final ProjectionAttribute[] EMPTY_PROJS = new ProjectionAttribute[0];

	/**
	 * The list of attributes to include in the projection.
	 */
	private ProjectionAttribute[] projAttrs = EMPTY_PROJS;

	/**
	 * For plan where user knows the projection and base attributes.
	 * 
	 * @param baseAttrs
	 *            The list of attributes that make up the base schema.
	 */
	public ProjectPlan(Attribute[] baseAttrs) {
		super(baseAttrs);
	}

	/**
	 * A second child is refused, so at most one child is ever held. The check runs before the null
	 * check in super.addChild.
	 */
	@Override
	public void addChild(Plan child) {
		if (getNumChildren() == 1)
			throw new IllegalArgumentException("A project plan cannot have more than one child plan");
		super.addChild(child);
	}

	@Override
	protected void localClean() {
		projAttrs = null;
	}

	/**
	 * Sets the projection attributes list, storing a copy of the given array.
	 * 
	 * @param projAttrs
	 *            The list of attributes that make up the projection.
	 * @throws IllegalPlanException
	 */
	public void setProjAttrs(ProjectionAttribute[] projAttrs) throws IllegalPlanException {

		// A copy is stored, so later changes to the caller's array do not reach this plan.
		DataVerify.VerifyArrayParam("projAttrs", projAttrs);
		this.projAttrs = new ProjectionAttribute[projAttrs.length];
		System.arraycopy(projAttrs, 0, this.projAttrs, 0, this.projAttrs.length);

	}

	/**
	 * Returns the projection attributes list.
	 * 
	 * @return The list of projection attributes for this plan.
	 */
	public ProjectionAttribute[] getProjAttrs() {
		return projAttrs;
	}

	/**
	 * Serializing a projection with no child is refused. The superclass has already required at
	 * least one execution site.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		if (getNumChildren() < 1)
			throw new InvalidObjectException("This plan must contain at least one child plan");
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Deserialized arrays are copied, so this plan keeps its own array. The shared empty
		// constant is left as it is.
		if (projAttrs != EMPTY_PROJS) {
			ProjectionAttribute[] temp = new ProjectionAttribute[projAttrs.length];
			System.arraycopy(projAttrs, 0, temp, 0, temp.length);
			projAttrs = temp;
			temp = null;
		}
	}
}
