package edu.dorvivio.admg.nettraveler.iterator;

import edu.dorvivio.admg.nettraveler.plan.JoinPlan;
import edu.dorvivio.admg.nettraveler.predicate.LogicalExpression;
import edu.dorvivio.admg.nettraveler.schema.Attribute;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.util.DataVerify;

import java.util.List;

/** The {@link AbstractJoinIterator} is used to provide general join functionalities
 * when implementing different join methods.
 * 
 *
 */
public abstract class AbstractJoinIterator extends AbstractIterator {

	protected Iterator leftIterator = null;
	protected Iterator rightIterator = null;

	/** Temporary list use to store the current set of tuples retrieved.
	 * 
	 */
	protected List<Tuple> tempList = null;
	/** The tuples being returned as result of a next call.
	 * 
	 */
	protected Tuple[] resultTuples = null;
	/** Container for tuples being retrieve as part of a call to the input iterator. 
	 * 
	 */
	protected Tuple[] childTuples = null;
	/** The list of tuples from the left iterator that have already been combining based on their AttrGroup.
	 * 
	 */
	protected List<Tuple> leftTuples = null;
	/** The list of tuples from the right iterator that have already been combining based on their AttrGroup.
	 * 
	 */
	protected List<Tuple> rightTuples = null;
	/** The number of tuples expected to be return.
	 * 
	 */
	protected int numResults = 0;
	/** The tuple use to store the result of join tuples.
	 * 
	 */
	protected Tuple joinTuple = null;
	/** The template of the join tuple being generated.
	 * 
	 */
	protected Attribute[] template = null;
	/** The condition that has to be satisfied by both the left and the right tuples.
	 * 
	 */
	protected LogicalExpression joinCond = null;

	protected Tuple leftTuple = null;
	protected Tuple rightTuple = null;
	
	/** Constructor for the {@link AbstractJoinIterator}.
	 * 
	 * @param joinPlan the join plan used in the construction of the iterator.
	 * @param left the iterator from the left input.
	 * @param right the iterator from the right input.
	 */
	protected AbstractJoinIterator(JoinPlan joinPlan, Iterator left,
			Iterator right) {
		// The base class gets no child, so its open, close and clean never reach the left or right
		// iterator. Subclasses handle both inputs themselves.
		super(joinPlan,null);
		// Both inputs are required, and a null one is rejected only after the superclass has
		// checked the plan.
		DataVerify.VerifyObjectParam("left", left);
		DataVerify.VerifyObjectParam("right", right);
		leftIterator = left;
		rightIterator = right;
	}
}
