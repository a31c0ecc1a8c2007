package edu.dorvivio.admg.nettraveler.iterator;

import edu.dorvivio.admg.nettraveler.plan.ExchangePlan;
import edu.dorvivio.admg.nettraveler.plan.JoinPlan;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.plan.ProjectPlan;
import edu.dorvivio.admg.nettraveler.plan.SelectPlan;
import edu.dorvivio.admg.nettraveler.plan.UnionPlan;
import edu.dorvivio.admg.nettraveler.service.query.QueryStatus;

/** This class provides a mechanism for building iterators for all but the join plan.
 * The iteration for join plan is specific to the implementation and its optimizer.
 * 
 *
 */
public abstract class AbstractIteratorBuilder implements IteratorBuilder {
	
	/** Build a project iterator using the project plan and the query information given.
	 * 
	 * @param plan the plan for which an iterator has to be built.
	 * @param query the query to be execute.
	 * @return an iterator that can be used to retrieve the result of processing the plan.
	 * @throws IteratorBuilderException if something goes wrong during the creation of the iterator.
	 * @throws IteratorException if something goes wrong during the building process.
	 */
	protected Iterator buildProject(ProjectPlan plan, QueryStatus query)
	throws IteratorBuilderException, IteratorException {
		// Only the first child of a project plan is built, and it goes through build, so it
		// follows the same dispatch as a top-level plan.
		return IteratorConverter.convertProjectPlan(plan, build(plan.getChildren()[0],query));
	}
	
	/** Build a select iterator using the select plan and the query information given.
	 * 
	 * @param plan the select plan to be used when building a select iterator.
	 * @param query a set of parameters describing the requirements of the query.
	 * @return an iterator that can be used to retrieve the result of processing the plan.
	 * @throws IteratorBuilderException if something goes wrong during the creation of the iterator.
	 * @throws IteratorException if something goes wrong during the building process.
	 */
	protected Iterator buildSelect(SelectPlan plan, QueryStatus query) throws IteratorBuilderException, IteratorException {
		// Any child after index 0 of a select plan is ignored.
		return IteratorConverter.convertSelectPlan(plan, build(plan.getChildren()[0],query));
	}
	
	/** Build a union iterator using the union plan provided and query information.
	 * 
	 * @param plan the union plan used to build the union iterator.
	 * @param query the information of the query to be executed.
	 * @return the iterator to be used to process the query.
	 * @throws IteratorBuilderException if something happens during the building process.
	 */
	protected Iterator buildUnion(UnionPlan plan, QueryStatus query) throws IteratorBuilderException {
		// One iterator is built per child, in child order. If any child fails, the exception
		// propagates and no union iterator is created.
		Plan[] childPlan = plan.getChildren();
		Iterator[] childIter = new Iterator[childPlan.length];
		for(int i=0;i<childPlan.length;i++) {
			childIter[i] = build(childPlan[i],query);
		}
		return new UnionIterator(plan, childIter);
	}
	
	/** Build an exchange iterator with the given plan and query information.
	 * 
	 * @param plan the plan to be execute by the iterator.
	 * @param query the query informationt be processed.
	 * @return the exchange iterator required to accomplish the execution of the plan.
	 * @throws IteratorBuilderException if something happen during the building process.
	 */
	protected Iterator buildExchange(ExchangePlan plan, QueryStatus query) throws IteratorBuilderException {
		// The children are built here but not opened. The exchange iterator passes them to its
		// manager only in localOpen.
		Plan[] childPlan = plan.getChildren();
		Iterator[] childIter = new Iterator[childPlan.length];
		for(int i=0;i<childPlan.length;i++) {
			childIter[i] = build(childPlan[i],query);
		}
		return new ExchangeIterator(plan, childIter);
	}
	
	/* (non-Javadoc)
	 * @see edu.dorvivio.admg.nettraveler.iterator.IteratorBuilder#buildJoinPlan(edu.dorvivio.admg.nettraveler.plan.JoinPlan, edu.dorvivio.admg.nettraveler.service.query.QueryStatus)
	 */
	abstract public Iterator buildJoinPlan(JoinPlan plan, QueryStatus query) throws IteratorBuilderException;
	
}
