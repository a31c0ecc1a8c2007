package edu.dorvivio.admg.nettraveler.plan;

import edu.dorvivio.admg.nettraveler.metadata.ColumnMD;
import edu.dorvivio.admg.nettraveler.predicate.BucketExpression;
import edu.dorvivio.admg.nettraveler.schema.Attribute;
import edu.dorvivio.admg.nettraveler.type.MIInteger;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * This class represents a hashing strategy for the retrieval of data.
 * 
 */
public class HashAccessPlan extends AbstractPlan {


	/**
	 * Default.
	 */
	private static final long serialVersionUID = -4069809052059327450L;
	/**
	 * The relation name
	 */
	private String relationName = null;
	/**
	 * The bucket expression if on-the-fly hashing is used
	 */
	private BucketExpression expr = null;
	/**
	 * The available knownAttributes
	 */
	private Attribute[] valueAttribute = null;
	/**
	 * True if the bucket hashing was pre computed on the tables, in which case
	 * the buckets are located in {@link #buckets}.
	 */
	private boolean isPreHashed = true;
	/**
	 * The relation buckets if {@link #isPreHashed} is true.
	 */
	private MIInteger[] buckets = null;
	/**
	 * The ordered list of keys. It is important to preserve the order of the keys.
	 */
	private ColumnMD[] keys = null;
	
	/**
	 * Creates a new instance of this class.
	 * @param relation
	 * 		the relation this plan retrieves from.
	 * @param baseAttrs
	 * 		an array of base attributes for the Plan.
	 * 
	 */
	public HashAccessPlan(String relation, Attribute[] baseAttrs) {
		super(baseAttrs);
		DataVerify.VerifyObjectParam("Relation name", relation);
		this.relationName = relation;
		
	}

	/**
	 * For plan where the buckets have already been computed.
	 * 
	 * @param buckets
	 *            The buckets on which to execute this plan.
	 */
	public void setPreHashedPlan(MIInteger[] buckets) {
		DataVerify.VerifyArrayParam("Buckets", buckets);
		// The array is copied, so later changes to the caller's array do not affect this plan. The
		// elements themselves are shared.
		this.buckets = new MIInteger[buckets.length];
		System.arraycopy(buckets, 0, this.buckets, 0, this.buckets.length);
		// The expression and value attributes from an earlier on-the-fly call are not cleared. The
		// flag alone decides which data is in effect.
		isPreHashed = true;
	}
	
	/**
	 * Returns the table keys.
	 * @return
	 */
	public ColumnMD[] getKeys() {
		return keys;
	}
	/**
	 * Sets the table keys.
	 * @param keys
	 */
	public void setKeys(ColumnMD[] keys) {
		DataVerify.VerifyArrayParam("keys", keys );
		// The keys are kept in the given order, and that order must match the table's key order.
		this.keys = keys;
	}

	/**
	 * For plan where the expression is to be evaluated at each intermediate
	 * node.
	 * 
	 * @param expr
	 *            The expression to be evaluated at each node.
	 * @param valueAttribute 
	 *            The Knowns, that the bucket expressions might utilize
	 */
	public void setOnTheFlyHashPlan(BucketExpression expr, Attribute[] valueAttribute) {
		DataVerify.VerifyObjectParam("Expression", expr);
		DataVerify.VerifyObjectParam("Value Attribute", valueAttribute);
		this.expr = expr;
		this.valueAttribute = new Attribute[valueAttribute.length];
		System.arraycopy(valueAttribute, 0, this.valueAttribute, 0, this.valueAttribute.length);
		// Buckets from an earlier pre-hashed call are kept. Only the flag changes.
		isPreHashed = false;
	}

	/**
	 * Returns the bucket Expression.
	 * @return
	 */
	public BucketExpression getExpr() {
		return expr;
	}
	/**
	 * Tells me if the buckets have already been calculated.
	 * @return
	 */
	public boolean isPreHashed() {
		return isPreHashed;
	}

	/**
	 * Changes the buckets mode.
	 * @param mode
	 */
	public void setPreHashed(boolean mode) {
		// Only the flag changes. The caller must already have supplied the buckets or the
		// expression that match the chosen mode.
		this.isPreHashed = mode;
	}

	/**
	 * Returns the bucket list for this plan
	 * @return
	 */
	public MIInteger[] getBuckets() {
		// A copy is returned so that callers cannot change the stored buckets.
		MIInteger[] results = new MIInteger[this.buckets.length];
		System.arraycopy(this.buckets, 0, results, 0, results.length);
		return results;
	}
	/**
	 * Returns the name of the table.
	 * @return
	 */
	public String getRelationName() {
		return relationName;
	}
	/**
	 * Returns the values necessary to recreate the bucket expression
	 * @return
	 */
	public Attribute[] getValueAttribute() {
		return valueAttribute;
	}
	@Override
	protected void localClean() {
		relationName = null;
		expr = null;
	}
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		// Fields are restored as written, with no checks or copying.
		in.defaultReadObject();
	}
}
