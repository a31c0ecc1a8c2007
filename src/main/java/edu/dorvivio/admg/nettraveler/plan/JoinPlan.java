package edu.dorvivio.admg.nettraveler.plan;

import edu.dorvivio.admg.nettraveler.predicate.LogicalExpression;
import edu.dorvivio.admg.nettraveler.schema.Attribute;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * This plan joins two other plans.
 * 
 */
public final class JoinPlan extends AbstractPlan {

	/**
	 * For serialization.
	 */
	private static final long serialVersionUID = -2608808532012551496L;

	/**
	 * The condition for the join.
	 */
	private LogicalExpression joinCondition = null;

	/**
	 * The two plans the join uses. Left plan = children[0]
	 * and Right plan = children[1]
	 */
	private Plan[] children = new Plan[2];
	/**
	 * The type of join algorithm this plan uses
	 */
	private JoinType joinType = null;

	/**
	 * Creates a join plan with the given base attributes.
	 * 
	 * @param baseAttrs
	 */
	public JoinPlan(Attribute[] baseAttrs) {
		super(baseAttrs);
	}

	/**
	 * Throws an exception. A join plan can only have two children.
	 * 
	 * @param child
	 *            Not used.
	 */
	@Override
	public void addChild(Plan child) {
		// Two fixed slots replace the appendable list, so appending is always refused.
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the left child plan.
	 * 
	 * @return A child of this plan.
	 */
	public Plan getLeftChildPlan() {
		return children[0];
	}

	/**
	 * Sets the left child plan.
	 * 
	 * @param child
	 *            A child of this plan.
	 */
	public void setLeftChildPlan(Plan child) {
		// Unlike AbstractPlan.addChild, this does not set the child's parent plan. A second call
		// replaces the left child.
		DataVerify.VerifyObjectParam("child", child);
		children[0] = child;
	}

	/**
	 * Returns the right child plan.
	 * 
	 * @return A child of this plan.
	 */
	public Plan getRightChildPlan() {
		return children[1];
	}

	/**
	 * Sets the right child plan.
	 * 
	 * @param child
	 *            A child of this plan.
	 */
	public void setRightChildPlan(Plan child) {
		DataVerify.VerifyObjectParam("child", child);
		children[1] = child;
	}

	/**
	 * Returns the condition for the join.
	 * @return
	 */
	public LogicalExpression getJoinCondition() {
		return joinCondition;
	}

	/**
	 * Sets the condition for the join.
	 * @param cond
	 *            The condition.
	 */
	public void setJoinCondition(LogicalExpression cond) {
		DataVerify.VerifyObjectParam("cond", cond);
		this.joinCondition = cond;
	}

	@Override
	public void localClean() {
		joinCondition = null;
		children = null;
	}
	/**
	 * Returns the join type.
	 * @return
	 */
	public JoinType getJoinType() {
		return joinType;
	}
	/**
	 * Sets the join type.
	 * @param joinType
	 */
	public void setJoinType(JoinType joinType) {
		DataVerify.VerifyObjectParam("joinType", joinType);
		this.joinType = joinType;
	}
	/**
	 * Returns the number of children this plan has.
	 * @return
	 */
	@Override
	public int getNumChildren() {
		// The count runs from 0 to 2, one for each slot that is filled. With only a right child
		// set, it returns 1.
		int child = 0;
		if (children[0] != null)
			child++;
		if (children[1] != null)
			child++;
		return child;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Both children and the join type must be set to write the plan. The join condition is not
		// checked. Failures, including IOException from the stream, are rethrown as
		// InvalidObjectException.
		try {
			DataVerify.VerifyObjectParam("Left Child Plan", this.children[0]);
			DataVerify.VerifyObjectParam("Right Child Plan", this.children[1]);
			DataVerify.VerifyObjectParam("Join Type", this.joinType);
			out.defaultWriteObject();
		} catch (Exception e) {
			throw new InvalidObjectException(e.toString());
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// The write checks are repeated, so a stream missing either child or the join type is
		// rejected.
		in.defaultReadObject();
		try {
			DataVerify.VerifyObjectParam("Left Child Plan", this.children[0]);
			DataVerify.VerifyObjectParam("Right Child Plan", this.children[1]);
			DataVerify.VerifyObjectParam("Join Type", this.joinType);
		} catch (Exception e) {
			throw new InvalidObjectException(e.toString());
		}
	}
}
