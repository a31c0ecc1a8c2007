/*
 * Exercises the nested-loop join, union, exchange and reopen operators against small in-memory
 * children. Rows hands out all its rows as one batch per open, Broken fails in open or in next,
 * and Leaf keeps the plan it was reopened with. drain reads batches until it gets an empty one and
 * counts the tuples, and assertFails expects an IteratorException to come out of that loop. Each
 * test points nettraveler.home at a fresh temporary folder that holds an empty data directory.
 */
package edu.dorvivio.admg.nettraveler.iterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;

import org.apache.commons.logging.Log;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import edu.dorvivio.admg.nettraveler.plan.FetchPlan;
import edu.dorvivio.admg.nettraveler.plan.JoinPlan;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.plan.UnionPlan;
import edu.dorvivio.admg.nettraveler.schema.Attribute;
import edu.dorvivio.admg.nettraveler.schema.BaseAttribute;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.type.MIInteger;

/**
 * The operators a service runs a plan with: nested-loop join, union, exchange and reopening.
 */
public class IteratorsTest {

	private static final Attribute A = new BaseAttribute("a", "int", MIInteger.class.getName());
	private static final Attribute B = new BaseAttribute("b", "int", MIInteger.class.getName());

	/**
	 * JUnit creates a new folder before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder home = new TemporaryFolder();
	private File data;

	@Before
	public void setHome() {
		data = new File(home.getRoot(), "data");
		data.mkdir();
		// Set before each test, so that any file an operator writes under the home directory lands
		// in this test's folder.
		System.setProperty("nettraveler.home", home.getRoot().getPath());
	}

	@Test
	public void joinWithEmptyInnerInputReturnsNoRows() throws Exception {
		// The outer input has one row and the inner none, so there is no pair to return.
		Iterator join = join(new Rows(row(A, 1)), new Rows());
		join.open();
		assertEquals(0, drain(join));
		join.close();
	}

	@Test
	public void closedJoinLeavesNoTemporaryFile() throws Exception {
		Iterator join = join(new Rows(row(A, 1)), new Rows(row(B, 2)));
		join.open();
		drain(join);
		join.close();
		// The data directory was empty after setHome, so any file left in it came from the join.
		assertEquals(0, data.list().length);
	}

	@Test
	public void reopenedJoinReadsItsInnerInputAgain() throws Exception {
		// 2 outer rows times 3 inner rows give 6 pairs, and the test expects all 6.
		Iterator join = join(new Rows(row(A, 1), row(A, 2)), new Rows(row(B, 3), row(B, 4), row(B, 5)));
		join.open();
		assertEquals(6, drain(join));
		join.close();
		// Reopening resets each Rows child's sent flag, so the second pass must read the inner
		// input again and give 6 rows again.
		join.open();
		assertEquals(6, drain(join));
	}

	@Test
	public void unionReportsAFailingChild() throws Exception {
		// The first child yields a row and the second throws in next; that failure must reach
		// drain and not be swallowed.
		Iterator union = new UnionIterator(new UnionPlan(new Attribute[] { A }), new Iterator[] { new Rows(row(A, 1)), new Broken(false) });
		union.open();
		assertFails(union);
	}

	@Test
	public void exchangeReportsAChildFailingToProduce() throws Exception {
		Iterator exchange = new ExchangeIterator(new UnionPlan(new Attribute[] { A }), new Iterator[] { new Rows(row(A, 1)), new Broken(false) });
		exchange.open();
		assertFails(exchange);
	}

	@Test(expected = IteratorException.class)
	public void exchangeReportsAChildFailingToOpen() throws Exception {
		// A child that throws in open must make the exchange's own open throw.
		new ExchangeIterator(new UnionPlan(new Attribute[] { A }), new Iterator[] { new Broken(true) }).open();
	}

	@Test
	public void reopenGivesTheChildTheNewPlansChild() throws Exception {
		Leaf leaf = new Leaf();
		// The local hooks do nothing, so only the base class's reopen decides what the child
		// receives.
		AbstractReOpIterator op = new AbstractReOpIterator(withChild(), leaf) {
			protected void localClean() {}
			protected void localReopen() {}
			protected void localClose() {}
			protected void localOpen() {}
			protected Tuple[] localNext() { return EMPTY_TUPLES; }
		};
		op.open();
		op.close();
		Plan next = withChild();
		op.reopen(next);
		// After open and close, reopen with a new plan must hand the leaf that plan's first child,
		// the same object, not the plan itself.
		assertSame(next.getChildren()[0], leaf.reopenedWith);
	}

	private static Iterator join(Iterator outer, Iterator inner) {
		return new NLJoinIterator(new JoinPlan(new Attribute[] { A, B }), outer, inner);
	}

	/**
	 * A fetch with one fetch child, so getChildren()[0] exists for reopen to pass on.
	 */
	private static Plan withChild() {
		Plan plan = new FetchPlan(new Attribute[] { A });
		plan.addChild(new FetchPlan(new Attribute[] { A }));
		return plan;
	}

	private static Tuple row(Attribute attr, int value) throws Exception {
		Tuple t = new Tuple(new Attribute[] { attr });
		t.setAttributeValue(0, new MIInteger(value));
		return t;
	}

	private static int drain(Iterator it) throws IteratorException {
		int n = 0;
		// An empty batch ends the loop; every other batch adds its length, so one batch of 6
		// counts 6.
		for (Tuple[] t = it.next(); t.length > 0; t = it.next())
			n += t.length;
		return n;
	}

	private static void assertFails(Iterator it) {
		try {
			drain(it);
			fail("the failure of a child must reach the reader");
		} catch (IteratorException e) {
			// expected
		}
	}

	/** A child that hands out its rows in one batch after each open. */
	private static class Rows implements Iterator {
		private final Tuple[] rows;
		private boolean sent = false;

		Rows(Tuple... rows) {
			this.rows = rows;
		}

		public void open() throws IteratorException {
			// Clearing the flag lets a reopened child send its rows again, which
			// reopenedJoinReadsItsInnerInputAgain relies on.
			sent = false;
		}

		public Tuple[] next() throws IteratorException {
			if (sent)
				return EMPTY_TUPLES;
			sent = true;
			return rows;
		}

		public void close() {}
		public void clean() {}
		/**
		 * Fixed answers; getNumResults returns 10 whatever the number of rows.
		 */
		public IteratorState getIteratorState() { return null; }
		public void setLog(Log logger) {}
		public int getNumResults() { return 10; }
	}

	/** A child that fails to open or to read. */
	private static class Broken extends Rows {
		/**
		 * next always throws; this flag only decides whether open throws first.
		 */
		private final boolean onOpen;

		Broken(boolean onOpen) {
			this.onOpen = onOpen;
		}

		public void open() throws IteratorException {
			if (onOpen)
				throw new IteratorException("open failed");
		}

		public Tuple[] next() throws IteratorException {
			throw new IteratorException("read failed");
		}
	}

	/** A reopenable child that keeps the plan it was reopened with. */
	private static class Leaf extends Rows implements ReopenableIterator {
		/**
		 * Null until reopen is called; the test compares it by identity with the new plan's child.
		 */
		private Plan reopenedWith = null;

		public void reopen(Plan plan) {
			reopenedWith = plan;
		}
	}
}
