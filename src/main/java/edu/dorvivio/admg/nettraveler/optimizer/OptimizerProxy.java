/*
 * Entry point that chooses an Optimizer at run time and vets the query before handing it over.
 * Only Select statements get through; for them the class named by the system property is loaded,
 * or a new TestOptimizer is used when the property is unset or blank. Next, each FROM table's
 * catalog metadata is fetched and given its alias, and SemanticAnalyzer checks the projections and
 * WHERE clause against it. Class-loading and catalog errors become OptimizerException, semantic
 * errors surface as SemanticException, and only then does the chosen optimizer receive the
 * original arguments unchanged.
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

public class OptimizerProxy {
    public static Plan optimize(int num, Statement stmt, QueryId qId,
            ServiceProfile sp, ClientProfile cp, CatalogManager cm)
            throws SemanticException, OptimizerException {
        Optimizer proxy = null;
        
        if (stmt instanceof Select) {
            String name = System.getProperty("edu.dorvivio.admg.nettraveler.optimizer");
            try {
                // Class.forName needs the fully qualified name of a class with a public
                // no-argument constructor; a loaded class that does not implement Optimizer fails
                // the cast and is wrapped by the catch too.
                proxy = (name == null || name.trim().length() == 0) ? new TestOptimizer()
                        : (Optimizer) Class.forName(name.trim()).newInstance();
            } catch (Exception e) {
                throw new OptimizerException(e);
            }
            Select select = (Select) stmt;
            Tables tables = select.getFrom();
            int numTables = tables.getLength();
            TableMD[] tablesMeta = new TableMD[numTables];
            
            // Get the metadata of the tables in the FROM clause
            for (int i = 0; i < numTables; i++) {
                Table table = (Table) tables.getNth(i);

                try {
                    tablesMeta[i] = cm.getTableMD(table.getTblName());
                } catch (CatalogException e) {
                    throw new OptimizerException(e);
                }
                tablesMeta[i].setAliasName(table.getAlias());
            }

            Projections projs = select.getProjs();
            Condition where = select.getWhere();

            // Perform the basic semantic analysis of the query
            SemanticAnalyzer.checkQuerySemantics(projs, where, tablesMeta);
        } else {
            // Any non-Select statement is rejected here, before an optimizer is loaded or the
            // catalog is touched.
            throw new SemanticException("Only Selection plans are supported");
        }

        // The optimizer repeats nothing from the proxy's work; it receives the same statement,
        // catalog and profiles and builds the plan itself.
        return proxy.optimize(num, stmt, qId, sp, cp, cm);
    }
}
