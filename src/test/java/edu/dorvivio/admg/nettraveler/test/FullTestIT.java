/*
 * Starts the deployment once, then runs FullTest.main with standard input and output swapped for
 * in-memory streams, feeding it one query and capturing everything it prints. The captured text is
 * echoed to the real console and then checked: each of the ten driver rows must appear exactly
 * once, along with the total line and the completion line.
 */
package edu.dorvivio.admg.nettraveler.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import edu.dorvivio.admg.nettraveler.Deployment;

/**
 * FullTest, the console SQL loop, answers a query typed on its standard input
 * with the table's rows, and ends at the end of its input.
 */
public class FullTestIT {

	@BeforeClass
	public static void startServices() throws Exception {
		Deployment.startAll();
	}

	@Test(timeout = 120000)
	public void answersAQueryTypedOnItsInput() throws Exception {
		InputStream stdin = System.in;
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			// One query line and nothing more, so the loop meets end of input right after
			// answering it.
			System.setIn(new ByteArrayInputStream("select * from driver;\n".getBytes("UTF-8")));
			System.setOut(new PrintStream(printed, true, "UTF-8"));
			FullTest.main(new String[0]);
		} finally {
			System.setIn(stdin);
			System.setOut(stdout);
		}
		String out = printed.toString("UTF-8");
		System.out.print(out);

		String[] rows = { "850001.0 Joe Vargas Ponce 1960-03-14", "850002.0 Maria Pereira San Juan 1971-07-22",
				"850003.0 Homer Smith Carolina 1958-11-02", "850004.0 Lisa Johnson Bayamon 1983-05-19",
				"850005.0 Arturo Becerra Cayey <NULL>", "850006.0 Phoebe Brown Guaynabo 1979-02-11",
				"850007.0 Frodo Iverson Caguas 1975-12-24", "850008.0 Carmen Rodriguez Canovanas 1969-06-06",
				"850009.0 Peter Parker Ponce 1981-10-15", "850010.0 Jane Melendez San Juan 1963-01-29" };
		for (String row : rows)
			assertEquals(out, 1, out.split(Pattern.quote(row), -1).length - 1);
		assertTrue(out, out.contains("Total tuples: 10"));
		assertTrue(out, out.contains("Full test done"));
	}
}
