package edu.dorvivio.admg.nettraveler.iterator;

import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.plan.ProjectPlan;
import edu.dorvivio.admg.nettraveler.schema.GeneralizedProjectionAttribute;
import edu.dorvivio.admg.nettraveler.schema.ProjectionAttribute;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.util.DataVerify;

import java.util.ArrayList;
import java.util.List;

/**
 * A local ProjectPlan operator implementation
 * <br>This operator is used to execute regular and generalized-projections to discard unnecessary query attributes
 */
public class ProjectIterator extends AbstractIterator {

	private GeneralizedProjectionAttribute[] genProjs = null;
	/**
	 * One column index per projection attribute, in plan order; passed to keepColumns.
	 */
	private int[] projIdx = null;

	/**
	 * Child tuples buffered beyond one batch are carried over to the next call.
	 */
	private List<Tuple> tempList = null;
	private Tuple[] resultTuples = null;
	
	private int returnSize;

	/**
	 * Creates a ProjectIterator using a plan that matches the one 
	 * produced by the ProjectPlan helper method
	 * <br>It produces the tuples that results from the projection of one child iterator
	 * 
	 * @param plan
	 *            A Plan object that represents the sub-query that should be executed by this iterator
	 * @param child
	 *            an Iterator that represents the inner iterator used to retrieve tuples
	 */
	public ProjectIterator(Plan plan, Iterator child) throws IteratorException {
		super(plan, child);
		DataVerify.VerifyObjectParam("child", child);
		this.init();
	}
	
	/**
	 * Initialize the generalized projections if any exist
	 */
	private void init() throws IteratorException {
		try {
			ProjectPlan projection = (ProjectPlan) this.getPlan();
			final ProjectionAttribute[] projs = projection.getProjAttrs();
	
			List<ProjectionAttribute> gen = new ArrayList<ProjectionAttribute>();
			this.projIdx = new int[projs.length];
	
			for (int i = 0; i < projs.length; i++) {
				if (projs[i] instanceof GeneralizedProjectionAttribute) {
					((GeneralizedProjectionAttribute) projs[i]).initializeMethod();
					gen.add(projs[i]);
				}
	
				this.projIdx[i] = projs[i].getArgIdx();
			}
	
			this.genProjs = new GeneralizedProjectionAttribute[gen.size()];
	
			for (int i = 0; i < this.genProjs.length; i++) {
				// Taking from the front keeps the generalized projections in plan order.
				this.genProjs[i] = (GeneralizedProjectionAttribute) gen.remove(0);
			}
	
			this.tempList = new ArrayList<Tuple>();
			
			// set to null unused objects to reduce memory consumption
			gen = null;
			projection = null;
		} catch (Exception e) {
			// Any failure, including a plan that is not a ProjectPlan, surfaces as an
			// IteratorException carrying only the message text.
			throw new IteratorException(e.toString());
		}
	}

	/** 
	 * Operations to prepare an Iterator for execution
	 * @throws IteratorException
	 */
	@Override
	protected void localOpen() throws IteratorException {
	}

	/** 
	 * Return the next set of result tuples
	 * @return an array of Tuples
	 * @throws IteratorException
	 */
	@Override
	protected Tuple[] localNext() throws IteratorException {
		this.returnSize = getNumResults();

		// Keep pulling child batches until a full batch is buffered or the child returns an empty
		// batch, which marks end of input. For example, with batch size 100 and child batches of
		// 40, three pulls buffer 120, return 100 and keep 20.
		do {
			this.childTuples = getChildIterator().next();
			
			if (this.childTuples.length > 0) {
				for (int i = 0; i < this.childTuples.length; i++) {
					this.tempList.add(this.childTuples[i]);
				}
			}
		} while (this.tempList.size() < this.returnSize && 
								this.childTuples.length > 0);

		this.childTuples = null;

		if (this.tempList.isEmpty())
			return EMPTY_TUPLES;

		// Return min(batch size, buffered), so the last batch may be short.
		this.returnSize = this.returnSize < this.tempList.size() 
							? this.returnSize : this.tempList.size();
		this.resultTuples = new Tuple[this.returnSize];

		for (int i = 0; i < this.resultTuples.length; i++) {
			// Removing from the front preserves the child's tuple order.
			this.resultTuples[i] = this.tempList.remove(0);

			// With no projection attributes, tuples pass through unchanged.
			if (this.projIdx.length > 0) {
				if (this.genProjs.length > 0) {
					// Generalized projections run on the full tuple before keepColumns narrows it
					// to projIdx.
					try {
						for (int k = 0; k < this.genProjs.length; k++) {
							this.genProjs[k].project(this.resultTuples[i]);
						}
					} catch (Exception e) {
						throw new IteratorException(e.toString());
					}
				}

				this.resultTuples[i].keepColumns(this.projIdx);
			}
		}

		return this.resultTuples;
	}

	/** 
	 * Operations to close iterator
	 * @throws IteratorException
	 */
	@Override
	protected void localClose() throws IteratorException {
	}

	/** 
	 * Operations to cleanup the iterator
	 * @throws IteratorException
	 */
	@Override
	protected void localClean() throws IteratorException {
		this.genProjs = null;
		this.projIdx = null;
		this.tempList = null;
		this.resultTuples = null;
	}

}
