/*
 * Contract for turning a parsed statement into a Plan, given a result count, query id, service and
 * client profiles, and catalog access.
 */
package edu.dorvivio.admg.nettraveler.optimizer;

import edu.dorvivio.admg.nettraveler.catalog.CatalogManager;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.query.ClientProfile;
import edu.dorvivio.admg.nettraveler.query.QueryId;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.sqlparser.ast.Statement;

public interface Optimizer {
	/**
	 * Query errors are reported as SemanticException and other failures as OptimizerException.
	 */
	public Plan optimize(int numResults, Statement queryTree, QueryId qId,
			ServiceProfile sp, ClientProfile cp, CatalogManager cm)
			throws SemanticException, OptimizerException;
}
