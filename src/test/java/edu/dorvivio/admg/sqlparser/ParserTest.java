/*
 * Checks that Parser.parse turns SQL text into the Statement trees the optimizer reads, and that
 * malformed input throws ParserException. One join query is checked through its from list,
 * projections and where tree. Other queries check an empty where and having, and the exact class
 * returned for each statement kind. Every test goes through the parse helper, which wraps the text
 * in a StringReader. The dump helper renders a tree to text so that literal values can be searched
 * for.
 */
package edu.dorvivio.admg.sqlparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;

import org.junit.Test;

import edu.dorvivio.admg.sqlparser.ast.*;

/**
 * The statements parse to the AST that the optimizer reads; errors give ParserException.
 */
public class ParserTest {

	private static Statement parse(String sql) throws ParserException {
		return Parser.parse(new StringReader(sql));
	}

	@Test
	public void joinWithConditionsParsesToTheOptimizersAst() throws Exception {
		// The where tree expected here has AND at the top, the D.id = C.did comparison on the left
		// and a NOT over the parenthesized OR on the right. The doubled quote inside 'San ''Juan'
		// must come out as a single quote. The from list covers both alias forms, with and without
		// "as".
		Select s = (Select) parse("select D.fname, C.plate p from driver as D, car C "
				+ "where D.id = C.did and not (C.year > 2000 or D.city = 'San ''Juan');");
		assertEquals(2, s.getFrom().getLength());
		Table driver = (Table) s.getFrom().getNth(0);
		assertEquals("driver", driver.getTblName());
		assertEquals("D", driver.getAlias());
		assertEquals("C", ((Table) s.getFrom().getNth(1)).getAlias());
		assertEquals(2, s.getProjs().getLength());
		Projection plate = (Projection) s.getProjs().getNth(1);
		assertEquals("plate", ((Column) plate.getExpr()).getName());
		assertEquals("C", ((Column) plate.getExpr()).getSrcTbl());
		// The projection alias is an object whose text is read through getString, not a plain
		// String.
		assertEquals("p", plate.getAlias().getString());
		Condition where = s.getWhere();
		assertTrue(where.isAnd());
		assertTrue(((Condition) where.getLeftHand()).isEQ());
		Condition not = (Condition) where.getRightHand();
		assertTrue(not.isNot());
		// Literals are checked in the dump text rather than through getters, and the dump is the
		// assertion message, so a failure shows the whole tree.
		String dump = dump(s);
		assertTrue(dump, dump.contains("San 'Juan"));
		assertTrue(dump, dump.contains("2000"));
	}

	@Test
	public void selectWithoutWhereOrHavingGivesNoExpr() throws Exception {
		Select s = (Select) parse("SELECT * FROM hashstudents;");
		// A missing where or having clause is a no-expression condition object, not null, so
		// isNoExpr can be called directly.
		assertTrue(s.getWhere().isNoExpr());
		assertTrue(s.getHaving().isNoExpr());
		assertEquals("hashstudents", ((Table) s.getFrom().getNth(0)).getTblName());
		// A single statement covers distinct, group by, having and order by desc; a having with
		// one comparison is itself the EQ condition.
		Select g = (Select) parse("select distinct city from driver group by city having city = 'Ponce' order by city desc;");
		assertEquals(1, g.getGroupBy().getLength());
		assertTrue(g.getHaving().isEQ());
	}

	@Test
	public void otherStatementKindsParse() throws Exception {
		Object[][] cases = {
				{ "insert into t values (1, 'a', true);", Insert.class },
				{ "delete from t where a = 1;", Delete.class },
				{ "create table t (a int, b varchar(10), index (a)) type innodb;", CreateTable.class },
				{ "create database d;", CreateDatabase.class },
				{ "create index i on t (a, b);", CreateIndex.class },
				{ "drop table t;", DropTable.class },
				{ "drop database d;", DropDatabase.class },
				{ "drop index i on t;", DropIndex.class },
				{ "show databases;", ShowDatabases.class },
				{ "show tables;", ShowTables.class },
				{ "show indexes from t;", ShowIndexes.class },
				{ "describe t;", Describe.class },
				{ "use d;", UseDatabase.class },
				{ "t union u;", Union.class } };
		// assertSame on the Class objects demands the exact class, not a subclass; the SQL is the
		// failure message.
		for (Object[] c : cases)
			assertSame((String) c[0], c[1], parse((String) c[0]).getClass());
	}

	@Test
	public void syntaxErrorsGiveParserException() {
		// These inputs are, in order: a missing select list, a misspelt keyword, a trailing comma,
		// an unterminated string literal and a missing closing semicolon, so the grammar requires
		// the semicolon.
		String[] bad = { "select from;", "selec * from t;", "select a, from t;",
				"select a from t where b = 'open;", "select a from t" };
		for (String sql : bad) {
			try {
				parse(sql);
				fail("no ParserException for: " + sql);
			} catch (ParserException e) {
				// expected
			}
		}
	}

	private static String dump(TreeNode node) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		node.dump(new java.io.PrintStream(out), 0);
		return out.toString();
	}
}
