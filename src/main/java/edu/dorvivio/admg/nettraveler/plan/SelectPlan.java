package edu.dorvivio.admg.nettraveler.plan;

import edu.dorvivio.admg.nettraveler.predicate.LogicalExpression;
import edu.dorvivio.admg.nettraveler.schema.Attribute;
import edu.dorvivio.admg.nettraveler.schema.ValueAttribute;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Concrete class for selects.
 * 
 */
public class SelectPlan extends AbstractPlan{

	/**
	 * For serialization.
	 */
	private static final long serialVersionUID = 3742714537523424623L;
	/**
	 * Empty list in place of null.
	 */
	private static final ValueAttribute[] EMPTY_VALUE_ATTRS = new ValueAttribute[0];
	/**
	 * The list of attributes that make up the values of this plan. This is a
	 * subset of the knowns following a order of precedence. The value
	 * information may not be sufficient to fully evaluate the selection. In
	 * such cases, the nothing special his happens in this plan. Special
	 * consideration is taken when the session is serialized and transfered to
	 * the remote application
	 */
	private ValueAttribute[] valueAttrs = EMPTY_VALUE_ATTRS;
	/**
	 * The logical expression/condition that make up this select plan.
	 */
	private LogicalExpression expression = null;
	/**
	 * initialize the base attributes
	 * 
	 * @param baseAttrs
	 *            The base attributes for the plan.
	 */
	public SelectPlan(Attribute[] baseAttrs) {
		// The expression stays null until setExpression is called, and the value list starts empty
		// rather than null.
		super(baseAttrs);
	}
	/**
	 * Returns the select expression.
	 * @return the expression.
	 */
	public final LogicalExpression getExpression() {
		return expression;
	}

	/**
	 * Sets the select expression.
	 * 
	 * @param expression
	 *            The boolean expression. The left side of the expression will
	 *            reference a raw attribute, and the right side will reference a
	 *            value.
	 */
	public final void setExpression(LogicalExpression expression) {
		DataVerify.VerifyObjectParam("expression", expression);
		this.expression = expression;
	}

	/**
	 * Returns the values that make up the conditions of this plan.
	 * @return The value attributes.
	 */
	public final ValueAttribute[] getValueAttrs() {
		return valueAttrs;
	}

	/**
	 * Sets the values that make up the conditions of this plan.
	 * @param valueAttrs
	 *            The value attributes of this plan.
	 */
	public final void setValueAttrs(ValueAttribute[] valueAttrs) {
		DataVerify.VerifyArrayParam("valueAttrs", valueAttrs);
		// The array is copied, so the caller's array can change without affecting the plan. The
		// elements are shared.
		this.valueAttrs = new ValueAttribute[valueAttrs.length];
		System.arraycopy(valueAttrs, 0, this.valueAttrs, 0, this.valueAttrs.length);
	}

	@Override
	protected void localClean() {
		// After cleaning, valueAttrs is null rather than the empty list.
		this.valueAttrs = null;
		this.expression = null;
	}
	
	private void writeObject(ObjectOutputStream out) throws IOException{
		// A select with no child plan cannot be serialized. It must have its input attached before
		// it is sent.
		if(getNumChildren() < 1)throw new InvalidObjectException("This plan must contain at least one child plan");
		out.defaultWriteObject();
	}
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		in.defaultReadObject();
		// An array read from the stream is never the static empty constant, so any non-null list
		// is copied. The plan then holds its own array, not one shared with other objects in the
		// stream.
		if(valueAttrs != EMPTY_VALUE_ATTRS){
			ValueAttribute[] temp = new ValueAttribute[valueAttrs.length];
			System.arraycopy(valueAttrs, 0, temp, 0, temp.length);
			valueAttrs = temp;
			temp = null;
		}
	}

}
