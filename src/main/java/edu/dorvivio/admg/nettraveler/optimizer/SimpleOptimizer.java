/*
 * Stateless Optimizer, shared through one eagerly created instance, that builds a left-deep plan
 * for SELECT queries. optimize first verifies its arguments, rejects anything but a Select, and
 * refuses an empty FROM clause. It then loads each FROM table's metadata from the catalog, records
 * the table's alias on it, and runs SemanticAnalyzer over projections and WHERE. Only when that
 * passes are the metadata, projections, condition, service profile, catalog, query id and result
 * count given to LeftDeepPlanBuilder, whose Plan is returned.
 */
package edu.dorvivio.admg.nettraveler.optimizer;

import edu.dorvivio.admg.nettraveler.catalog.CatalogException;
import edu.dorvivio.admg.nettraveler.catalog.CatalogManager;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.query.ClientProfile;
import edu.dorvivio.admg.nettraveler.query.QueryId;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.sqlparser.ast.Condition;
import edu.dorvivio.admg.sqlparser.ast.Projections;
import edu.dorvivio.admg.sqlparser.ast.Select;
import edu.dorvivio.admg.sqlparser.ast.Statement;
import edu.dorvivio.admg.sqlparser.ast.Table;
import edu.dorvivio.admg.sqlparser.ast.Tables;
import edu.dorvivio.admg.util.DataVerify;

public final class SimpleOptimizer implements Optimizer {
    private static final SimpleOptimizer INSTANCE = new SimpleOptimizer();

    public static Optimizer getInstance() {
        return INSTANCE;
    }

    public Plan optimize(final int numResults, final Statement queryTree,
            final QueryId qId, final ServiceProfile sp,
            final ClientProfile cp, final CatalogManager cm)
            throws SemanticException, OptimizerException {
        
        // Arguments are verified before any catalog access, with numResults checked against a
        // bound of 1.
        DataVerify.VerifyIntegerParam("numResults", numResults, 1L);
        DataVerify.VerifyObjectParam("queryTree", queryTree);
        DataVerify.VerifyObjectParam("qId", qId);
        DataVerify.VerifyObjectParam("sp", sp);
        DataVerify.VerifyObjectParam("cp", cp);
        DataVerify.VerifyObjectParam("cm", cm);
        
        if (queryTree instanceof Select) {
            Select select = (Select) queryTree;
            Tables tables = select.getFrom();
            int numTables = tables.getLength();

            // Rejecting an empty FROM here keeps the semantic pass and plan builder from receiving
            // a zero-length metadata array.
            if (numTables < 1) {
                throw new SemanticException(
                        "You must specify at least " + "one relation in the FROM clause");
            }

            TableMD[] tablesMeta = new TableMD[numTables];
            // Get the metadata of the tables in the FROM clause
            for (int i = 0; i < numTables; i++) {
                Table table = (Table) tables.getNth(i);

                try {
                    // Metadata is looked up by table name, and a catalog failure becomes an
                    // OptimizerException rather than a SemanticException.
                    tablesMeta[i] = cm.getTableMD(table.getTblName());
                } catch (CatalogException e) {
                    throw new OptimizerException(e);
                }
                // The alias is stored on the metadata so the analyzer can catch duplicate aliases
                // and match alias-qualified columns.
                tablesMeta[i].setAliasName(table.getAlias());
            }

            Projections projs = select.getProjs();
            Condition where = select.getWhere();

            // Perform the basic semantic analysis of the query
            SemanticAnalyzer.checkQuerySemantics(projs, where, tablesMeta);

            // Build a left deep plan for the query
            return LeftDeepPlanBuilder.build(tablesMeta, projs, where, sp, cm,
                    qId, numResults);
        } else {
            throw new SemanticException(
                    "Only selection plans are currently supported");
        }
    }
}
