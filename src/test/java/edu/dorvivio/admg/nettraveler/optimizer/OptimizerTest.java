package edu.dorvivio.admg.nettraveler.optimizer;

import static org.junit.Assert.fail;

import java.io.StringReader;
import java.lang.reflect.Proxy;

import org.junit.Test;

import edu.dorvivio.admg.nettraveler.catalog.CatalogManager;
import edu.dorvivio.admg.nettraveler.metadata.ColumnMD;
import edu.dorvivio.admg.nettraveler.metadata.DataTypeMD;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.query.ClientProfile;
import edu.dorvivio.admg.nettraveler.query.ID;
import edu.dorvivio.admg.nettraveler.query.QueryId;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceType;
import edu.dorvivio.admg.sqlparser.Parser;
import edu.dorvivio.admg.sqlparser.ast.Select;
import edu.dorvivio.admg.sqlparser.ast.Table;

/**
 * Semantic checks and plans of the optimizers, over a catalog of
 * driver(id, fname, city) and car(id, did, year).
 */
public class OptimizerTest {

	private static final ServiceProfile QSB = site("3", ServiceType.QSB, 8093);
	private static final ServiceProfile IG1 = site("1", ServiceType.IG, 8081);
	private static final ServiceProfile IG2 = site("2", ServiceType.IG, 8082);

	private static final CatalogManager CATALOG = (CatalogManager) Proxy.newProxyInstance(
			OptimizerTest.class.getClassLoader(), new Class[] { CatalogManager.class }, (p, m, a) -> {
				switch (m.getName()) {
				case "getTableMD":
					return a[0].equals("driver") ? table("driver", "id", "fname:s", "city:s") : table("car", "id", "did", "year");
				case "getSitesForRelation":
					return new ServiceProfile[] { a[0].equals("driver") ? IG1 : IG2 };
				case "getAllKnownIgs":
					return new ServiceProfile[] { IG1, IG2 };
				case "getIgQsbs":
					return new ServiceProfile[] { QSB };
				case "getAllSites":
					return new ServiceProfile[] { QSB, IG1, IG2 };
				default:
					return new ServiceProfile[0];
				}
			});

	@Test
	public void negatingANonNumberIsASemanticError() throws Exception {
		assertSemanticError("select -fname from driver;");
	}

	@Test
	public void arithmeticOnStringsIsASemanticError() throws Exception {
		assertSemanticError("select fname + city from driver;");
	}

	@Test
	public void qualifiedColumnMustBeInItsOwnTable() throws Exception {
		assertSemanticError("select D.did from driver D, car C;");
		assertSemanticError("select other.driver.id from driver;");
	}

	@Test
	public void testOptimizerRejectsAnUnknownProjectedColumn() throws Exception {
		Select s = parse("select nosuch from driver;");
		try {
			new TestOptimizer().optimize(1, s, new QueryId("q"), QSB, new ClientProfile(new ID("c"), QSB), CATALOG);
			fail("no SemanticException");
		} catch (SemanticException e) {
			// expected
		}
	}

	private static ServiceProfile site(String id, ServiceType type, int port) {
		return new ServiceProfile(new ID(id), ServiceImpl.values()[0], type, "127.0.0.1", port);
	}

	/** Columns are numbers, as the catalog types them, unless their name ends in ":s". */
	private static TableMD table(String name, String... cols) {
		ColumnMD[] c = new ColumnMD[cols.length];
		for (int i = 0; i < cols.length; i++) {
			String type = cols[i].endsWith(":s") ? "MIString" : "MIDouble";
			c[i] = new ColumnMD(new DataTypeMD(type, "edu.dorvivio.admg.nettraveler.type." + type, 4),
					cols[i].replace(":s", ""), name, "public", i, i == 0);
		}
		return new TableMD(name, "nettraveler", "public", 1, c);
	}

	private static Select parse(String sql) throws Exception {
		return (Select) Parser.parse(new StringReader(sql));
	}

	private static Plan plan(String sql) throws Exception {
		Select s = parse(sql);
		TableMD[] tables = new TableMD[s.getFrom().getLength()];
		for (int i = 0; i < tables.length; i++) {
			Table t = (Table) s.getFrom().getNth(i);
			tables[i] = CATALOG.getTableMD(t.getTblName());
			tables[i].setAliasName(t.getAlias());
		}
		SemanticAnalyzer.checkQuerySemantics(s.getProjs(), s.getWhere(), tables);
		return LeftDeepPlanBuilder.build(tables, s.getProjs(), s.getWhere(), QSB, CATALOG, new QueryId("q"), 100);
	}

	private static void assertSemanticError(String sql) throws Exception {
		try {
			plan(sql);
			fail("no SemanticException for: " + sql);
		} catch (SemanticException e) {
			// expected
		}
	}

}
