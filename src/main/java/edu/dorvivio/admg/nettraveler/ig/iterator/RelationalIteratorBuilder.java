package edu.dorvivio.admg.nettraveler.ig.iterator;

import edu.dorvivio.admg.data.DataSource;
import edu.dorvivio.admg.data.JDBCDataSource;
import edu.dorvivio.admg.nettraveler.iterator.AbstractIteratorBuilder;
import edu.dorvivio.admg.nettraveler.iterator.Iterator;
import edu.dorvivio.admg.nettraveler.iterator.IteratorBuilderException;
import edu.dorvivio.admg.nettraveler.iterator.IteratorConverter;
import edu.dorvivio.admg.nettraveler.metadata.ColumnMD;
import edu.dorvivio.admg.nettraveler.plan.AccessPlan;
import edu.dorvivio.admg.nettraveler.plan.HashAccessPlan;
import edu.dorvivio.admg.nettraveler.plan.JoinPlan;
import edu.dorvivio.admg.nettraveler.plan.JoinType;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.plan.ProjectPlan;
import edu.dorvivio.admg.nettraveler.plan.SelectPlan;
import edu.dorvivio.admg.nettraveler.plan.UnionPlan;
import edu.dorvivio.admg.nettraveler.schema.Attribute;
import edu.dorvivio.admg.nettraveler.schema.BaseAttribute;
import edu.dorvivio.admg.nettraveler.service.query.QueryStatus;
import edu.dorvivio.admg.nettraveler.type.MIInteger;
import edu.dorvivio.admg.util.DataVerify;

/** An implementation of the {@link IteratorBuilder} that works with relational databases.
 * 
 *
 */
class RelationalIteratorBuilder extends AbstractIteratorBuilder {

	/** The datasource containing the data to be processed.
	 * 
	 */
	private DataSource ds = null;

	/** Constructor.
	 * 
	 * @param ds the datasource contaning all the data.
	 */
	RelationalIteratorBuilder(JDBCDataSource ds) {
		// A null datasource is rejected here, so every iterator built later always receives a
		// non-null ds.
		DataVerify.VerifyObjectParam("ds", ds);
		this.ds = ds;
	}

	/** Build an iterator from an execution plan.
	 * 
	 * @param plan the plan describing how strategy of execution.
	 * @param query the information describing how the query should be executed.
	 * @return an iterator that will process the query and return the results when called.
	 */
	public Iterator build(Plan plan, QueryStatus query)
	throws IteratorBuilderException {
		// Child plans come back through build from buildSelect, buildProject, buildUnion and
		// buildJoinPlan, so a null child is rejected here as well.
		DataVerify.VerifyObjectParam("plan", plan);
		if(executeDirectly(plan)) {
			return buildDirectIterator(plan,query);
		}
		return buildIndirectIterator(plan,query);
	}

	/** This method verifies whether a plan can be executed directly against the datasource.
	 * An example of this plan is a Join or select in a relational database. No intermediate steps.
	 * 
	 * @param plan the plan used to execute the query.
	 * @return true if a plan can be executed directly. False otherwise.
	 */
	private boolean executeDirectly(Plan plan) {
		return false;
	}

	/** Build an iterator from the plan to the iterator.
	 * The example of this plan is a Join or select in a relational database. No intermediate steps.
	 * 
	 * @param plan contains the strategy describing how to execute the plan.
	 * @param query the query to be executed.
	 * @return an iterator that will process the query and return the results when called.
	 */
	private Iterator buildDirectIterator(Plan plan, QueryStatus query)
	throws IteratorBuilderException {
		return null;
	}

	/** Build an iterator from the execution plan provided.
	 * 
	 * @param plan the plan containing the strategy used to execute a query.
	 * @param query the query to be execute against the datasoruces.
	 * @return an iterator that will process the query and return the result when call.
	 */
	private Iterator buildIndirectIterator(Plan plan, QueryStatus query) throws IteratorBuilderException {
		DataVerify.VerifyObjectParam("plan", plan);
		Iterator iter = null;
		try {
			// The child count is checked first and the plan type second: leaves are scans, one
			// child means select or project, two means join or union, and more than two is
			// accepted only for a union.
			switch(plan.getNumChildren()) {
			case 0:
				if(plan instanceof AccessPlan) {
					iter = new RelationalAccessIterator(plan,ds,buildSQLScanString(((AccessPlan)plan).getBaseAttr(),
							((AccessPlan)plan).getRelationName()));
				} else if(plan instanceof HashAccessPlan) {
					// A pre-hashed relation is read only for the requested buckets through its
					// partition table. Otherwise the whole relation is scanned.
					if(((HashAccessPlan)plan).isPreHashed()) {
						iter = new RelationalHashAccessIterator(plan,ds,buildSQLBucketScanString(((HashAccessPlan)plan).getBaseAttr(),
								((HashAccessPlan)plan).getRelationName(),((HashAccessPlan)plan).getBuckets(),((HashAccessPlan)plan).getKeys()));
					} else {
						iter = new RelationalHashAccessIterator(plan,ds,buildSQLScanString(((HashAccessPlan)plan).getBaseAttr(),
								((HashAccessPlan)plan).getRelationName()));
					}
				} else {
					throw new IteratorBuilderException("Plan of type "+plan.getClass().getName()+" cannot have " +
							"0 child plans.");
				}
				break;
			case 1:
				if(plan instanceof SelectPlan) {
					iter = buildSelect((SelectPlan)plan,query);
				} else if(plan instanceof ProjectPlan) {
					iter = buildProject((ProjectPlan)plan,query);
				} else {
					throw new IteratorBuilderException("Plan of type "+plan.getClass()+" is unsupported");
				}
				break;
			case 2:
				if(plan instanceof JoinPlan) {
					iter = buildJoinPlan((JoinPlan)plan, query);
				} else if(plan instanceof UnionPlan) {
					iter = buildUnion((UnionPlan)plan,query);
				} else {
					throw new IteratorBuilderException("Plan of type "+plan.getClass()+" is unsupported");
				}
				break;
			default: 
				if(plan instanceof UnionPlan) {
					iter = buildUnion((UnionPlan)plan,query);
					break;
				}
				throw new IteratorBuilderException("Plan of type "+plan.getClass()+" is unsupported");
			}
		} catch(Exception e) {
			// Every exception from this block, including the builder exceptions thrown above, is
			// rethrown as a new IteratorBuilderException that carries only e.toString(), without
			// the original as its cause.
			throw new IteratorBuilderException(e.toString());
		}
		return iter;
	}

	/** Generate an SQL scan for a relation with a given set of attributes.
	 * 
	 * @param attr the set of attributes to be retrieved by the scan.
	 * @param relationName the name of the relation to be scanned.
	 * @return the string representation of the scan.
	 */
	private String buildSQLScanString(Attribute[] attr, String relationName) {
		// Only BaseAttribute entries become columns, and skipped entries add no comma. Example:
		// base a and b plus a non-base c on relation R give "SELECT a,b FROM R".
		StringBuffer buff = new StringBuffer();
		buff.append("SELECT ");
		boolean first = true;
		for(int i = 0; i < attr.length; i++) {
			if(attr[i] instanceof BaseAttribute) {
				if(first) {
					first = false;
				} else {
					buff.append(",");
				}
				buff.append(attr[i].getName());
			}
		}
		buff.append(" FROM "+relationName);
		return buff.toString();
	}

	/** Generate an SQL scan for the bucket of a relation with a given set of attributes.
	 * 
	 * @param attr the set of attributes to be retrieved by the scan.
	 * @param relationName the name of the relation to be scanned.
	 * @param buckets the list of buckets to be scanned.
	 * @param keys the key columns joining the relation with its partition table.
	 * @return the string representation of the scan.
	 */
	private String buildSQLBucketScanString(Attribute[] attr, String relationName, MIInteger[] buckets, ColumnMD[] keys) {
		StringBuffer buff = new StringBuffer();
		buff.append("SELECT ");
		boolean first = true;
		for(int i = 0; i < attr.length; i++) {
			if(attr[i] instanceof BaseAttribute) {
				if(first) {
					first = false;
				} else {
					buff.append(",");
				}
				// Columns are qualified with the relation name because the partition table is
				// joined in the same FROM clause.
				buff.append(relationName+"."+attr[i].getName());
			}
		}
		buff.append(" FROM "+relationName);
		buff.append(", "+relationName+"_part WHERE ");
		// Every key condition is followed by AND, so the bucket group always comes after the last
		// AND. Example: key k and buckets 3 and 5 on R give "WHERE R.k=R_part.k AND (R_part.bucket
		// = 3 OR R_part.bucket = 5);".
		for(int i = 0; i < keys.length; i++) {
			buff.append(relationName+"."+keys[i].getColumnName()+"="+relationName+"_part."+keys[i].getColumnName());
			buff.append(" AND ");
		}
		buff.append("(");
		for(int i = 0; i < buckets.length; i++) {
			buff.append(relationName+"_part.bucket = "+buckets[i].intValue());
			if(i == buckets.length-1) {
				buff.append(");");
			} else {
				buff.append(" OR ");
			}
		}
		return buff.toString();
	}

	/** Build a join plan using the provide plan and the information encapsulated began the query.
	 * 
	 * @param plan the plan to be implemented by the iterator.
	 * @param query the query to be process.
	 * @return the iterator that will be used to process results.
	 */
	public Iterator buildJoinPlan(JoinPlan plan, QueryStatus query)
	throws IteratorBuilderException {
		JoinType type = plan.getJoinType();
		try {
			// Only nested-loop joins are built, and both children are built before the conversion.
			// Any other join type falls through to the exception below.
			if(type == JoinType.NLJ) {
				return IteratorConverter.convertNLJoinPlan(plan, build(plan.getLeftChildPlan(),query),
						build(plan.getRightChildPlan(),query), false);
			} 
		} catch(Exception e) {
			throw new IteratorBuilderException(e.toString());
		}
		throw new IteratorBuilderException("Unsupported join type "+type);
	}
}
