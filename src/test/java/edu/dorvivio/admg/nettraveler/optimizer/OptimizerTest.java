/*
 * Unit tests of the semantic checks and the left-deep plans, run with no services. CATALOG is a
 * reflective proxy that answers catalog calls by method name. plan() parses a query, checks it and
 * builds the plan. iterator() turns the plan into iterators whose table scans read the DRIVER and
 * CAR arrays in place of IGs. rows() drains that iterator into sorted strings, so each join test
 * can be traced by hand against the arrays.
 */
package edu.dorvivio.admg.nettraveler.optimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import edu.dorvivio.admg.nettraveler.catalog.CatalogManager;
import edu.dorvivio.admg.nettraveler.iterator.Iterator;
import edu.dorvivio.admg.nettraveler.iterator.IteratorConverter;
import edu.dorvivio.admg.nettraveler.iterator.ProjectIterator;
import edu.dorvivio.admg.nettraveler.iterator.SelectIterator;
import edu.dorvivio.admg.nettraveler.metadata.ColumnMD;
import edu.dorvivio.admg.nettraveler.metadata.DataTypeMD;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;
import edu.dorvivio.admg.nettraveler.plan.AccessPlan;
import edu.dorvivio.admg.nettraveler.plan.JoinPlan;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.plan.ProjectPlan;
import edu.dorvivio.admg.nettraveler.plan.SelectPlan;
import edu.dorvivio.admg.nettraveler.query.ClientProfile;
import edu.dorvivio.admg.nettraveler.query.ID;
import edu.dorvivio.admg.nettraveler.query.QueryId;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.schema.Attribute;
import edu.dorvivio.admg.nettraveler.schema.BaseAttribute;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceType;
import edu.dorvivio.admg.nettraveler.type.MDObject;
import edu.dorvivio.admg.sqlparser.Parser;
import edu.dorvivio.admg.sqlparser.ast.Select;
import edu.dorvivio.admg.sqlparser.ast.Table;

/**
 * Semantic checks and plans of the optimizers; join plans run here, their
 * table scans reading driver(id, fname, city) and car(id, did, year).
 */
public class OptimizerTest {

	private static final ServiceProfile QSB = site("3", ServiceType.QSB, 8093);
	private static final ServiceProfile IG1 = site("1", ServiceType.IG, 8081);
	private static final ServiceProfile IG2 = site("2", ServiceType.IG, 8082);

	/**
	 * Column order must match table("driver", ...): id, fname, city.
	 */
	private static final String[][] DRIVER = { { "1", "Joe", "Ponce" }, { "2", "Ann", "Cayey" }, { "3", "Bob", "Ponce" } };
	/**
	 * Columns are id, did, year; car 12's did 9 matches no driver, so only cars 10 and 11 join.
	 */
	private static final String[][] CAR = { { "10", "1", "1999" }, { "11", "2", "2003" }, { "12", "9", "2004" } };

	/**
	 * The proxy dispatches on the method name only. Any table other than "driver" gets car's
	 * metadata and site, and unlisted methods get an empty profile array.
	 */
	private static final CatalogManager CATALOG = (CatalogManager) Proxy.newProxyInstance(
			OptimizerTest.class.getClassLoader(), new Class[] { CatalogManager.class }, (p, m, a) -> {
				switch (m.getName()) {
				case "getTableMD":
					// A new TableMD is built on each call, so the alias plan() sets on it does not
					// carry over to later queries.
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
			// This goes through the optimizer's own entry point rather than plan(), so the
			// TestOptimizer's own checking is what must reject the column.
			new TestOptimizer().optimize(1, s, new QueryId("q"), QSB, new ClientProfile(new ID("c"), QSB), CATALOG);
			fail("no SemanticException");
		} catch (SemanticException e) {
			// expected
		}
	}

	@Test
	public void constantIsProjectedOverAJoin() throws Exception {
		// D.id = C.did pairs Joe with car 10 and Ann with car 11, and the constant 5 is typed as a
		// number, so it prints as 5.0.
		assertEquals(Arrays.asList("Ann 5.0", "Joe 5.0"), rows("select D.fname, 5 from driver D, car C where D.id = C.did;"));
	}

	@Test
	public void joinKeepsRowsOfTheOtherBranchOfAnOr() throws Exception {
		// Ponce drivers Joe and Bob pass the OR for all three cars, while Ann passes only with car
		// 11 (did 2). K.id = C.id makes K the same car as C, which gives 3 + 3 + 1 = 7 rows.
		assertEquals(Arrays.asList("Ann 11.0", "Bob 10.0", "Bob 11.0", "Bob 12.0", "Joe 10.0", "Joe 11.0", "Joe 12.0"),
				rows("select D.fname, K.id from driver D, car C, car K where (D.id = C.did or D.city = 'Ponce') and K.id = C.id;"));
	}

	@Test
	public void notOverAConditionOfTwoTablesIsNotPushedInPart() throws Exception {
		// Ann (Cayey) passes for every car, and so does Bob (id 3, no car has did 3). Joe fails
		// only with car 10, whose did is 1, which gives 8 rows.
		assertEquals(Arrays.asList("Ann 10.0", "Ann 11.0", "Ann 12.0", "Bob 10.0", "Bob 11.0", "Bob 12.0", "Joe 11.0", "Joe 12.0"),
				rows("select D.fname, K.id from driver D, car C, car K where not (D.city = 'Ponce' and D.id = C.did) and K.id = C.id;"));
	}

	@Test
	public void orOverConstantsOfTwoTablesApplies() throws Exception {
		// The join gives (1, 10, 1999) and (2, 11, 2003). Joe fails both branches, since 1999 is
		// not above 2003 and his name is not Ann, so only Ann's row is left.
		assertEquals(Arrays.asList("2.0 11.0"),
				rows("select D.id, C.id from driver D, car C where D.id = C.did and ((D.city = 'Ponce' and C.year > 2003) or D.fname = 'Ann');"));
	}

	private static ServiceProfile site(String id, ServiceType type, int port) {
		// Only the id, the type and the port differ between these sites; the implementation is the
		// enum's first constant.
		return new ServiceProfile(new ID(id), ServiceImpl.values()[0], type, "127.0.0.1", port);
	}

	/** Columns are numbers, as the catalog types them, unless their name ends in ":s". */
	private static TableMD table(String name, String... cols) {
		ColumnMD[] c = new ColumnMD[cols.length];
		for (int i = 0; i < cols.length; i++) {
			String type = cols[i].endsWith(":s") ? "MIString" : "MIDouble";
			// The final flag is true only for the first column, and the column's position is its
			// index in cols.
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
		// One TableMD per FROM entry, each given its alias so that qualified names such as D.id
		// resolve against it.
		TableMD[] tables = new TableMD[s.getFrom().getLength()];
		for (int i = 0; i < tables.length; i++) {
			Table t = (Table) s.getFrom().getNth(i);
			tables[i] = CATALOG.getTableMD(t.getTblName());
			tables[i].setAliasName(t.getAlias());
		}
		// The checks run before the build, and a SemanticException from either step is what
		// assertSemanticError waits for.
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

	/** The rows of the query, each its columns joined by spaces, sorted. */
	private static List<String> rows(String sql) throws Exception {
		Iterator it = iterator(plan(sql));
		it.open();
		List<String> rows = new ArrayList<String>();
		// next() returns batches, and an empty array marks the end of the results.
		for (Tuple[] ts = it.next(); ts.length > 0; ts = it.next())
			for (Tuple t : ts) {
				StringBuilder b = new StringBuilder();
				for (int i = 0; i < t.getNumAttributes(); i++)
					b.append(i > 0 ? " " : "").append(t.getAttribute(i));
				rows.add(b.toString());
			}
		Collections.sort(rows);
		return rows;
	}

	/** The iterators the QSB and the IGs build, the table scans reading the arrays above. */
	private static Iterator iterator(Plan p) throws Exception {
		if (p instanceof ProjectPlan)
			return new ProjectIterator(p, iterator(p.getChildren()[0]));
		if (p instanceof SelectPlan)
			return new SelectIterator(p, iterator(p.getChildren()[0]));
		if (p instanceof JoinPlan)
			return IteratorConverter.convertNLJoinPlan((JoinPlan) p, iterator(((JoinPlan) p).getLeftChildPlan()),
					iterator(((JoinPlan) p).getRightChildPlan()), false);
		// Any other plan kind adds no iterator of its own and passes through to its first child.
		if (!(p instanceof AccessPlan))
			return iterator(p.getChildren()[0]);
		// Every relation other than driver reads the CAR array.
		String[][] data = ((AccessPlan) p).getRelationName().equals("driver") ? DRIVER : CAR;
		Attribute[] base = p.getBaseAttr();
		List<Tuple> tuples = new ArrayList<Tuple>();
		for (String[] row : data) {
			Tuple t = new Tuple(base);
			// Values are taken from the row by position, so the base attributes must be in the
			// array's column order. Each value is built through its attribute class's String
			// constructor; for example, "1999" becomes a number that prints as 1999.0.
			for (int i = 0; i < base.length; i++)
				if (base[i] instanceof BaseAttribute)
					t.setAttributeValue(i, (MDObject) base[i].getBaseClass().getConstructor(String.class).newInstance(row[i]));
			tuples.add(t);
		}
		final Tuple[] all = tuples.toArray(new Tuple[0]);
		return (Iterator) Proxy.newProxyInstance(OptimizerTest.class.getClassLoader(), new Class[] { Iterator.class },
				new java.lang.reflect.InvocationHandler() {
					// The first next() after open returns every row and later calls return none,
					// and open clears the flag so the scan can be read again.
					private boolean read;

					public Object invoke(Object proxy, java.lang.reflect.Method m, Object[] a) {
						if (m.getName().equals("open"))
							read = false;
						if (!m.getName().equals("next"))
							return m.getName().equals("getNumResults") ? Integer.valueOf(100) : null;
						Tuple[] r = read ? Iterator.EMPTY_TUPLES : all;
						read = true;
						return r;
					}
				});
	}
}
