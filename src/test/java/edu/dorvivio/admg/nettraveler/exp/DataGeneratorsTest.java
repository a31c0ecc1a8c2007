/*
 * Checks the random number generators' upper bounds and decimal cutting, and the spread of heavy
 * tickets in the generated police SQL data. The number tests take 100 draws each and test maxima,
 * so they check ranges and magnitudes rather than exact values.
 */
package edu.dorvivio.admg.nettraveler.exp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.apache.axis.utils.Options;
import org.junit.Test;

/**
 * The random data and the police SQL scripts generated for the experiments.
 */
public class DataGeneratorsTest {

	@Test
	public void numbersBetweenRangeStayWithinMaximum() {
		for (int i = 0; i < 100; i++) {
			// With the minimum and maximum both 5, each draw must stay at or below 5 once it is
			// cut to 2 decimals.
			assertTrue(RandomDataGenerator.generateRandomDoubleBetweenRange(5, 5, 2) <= 5);
			assertTrue(RandomDataGenerator.generateRandomFloatBetweenRange(5f, 5f, 2) <= 5f);
		}
	}

	@Test
	public void decimalsAreCutFromLargeNumbersWithoutLosingMagnitude() {
		double maxDouble = 0, maxRange = 0;
		float maxFloat = 0;
		for (int i = 0; i < 100; i++) {
			maxDouble = Math.max(maxDouble, RandomDataGenerator.generateRandomDouble(1e9, 2));
			maxRange = Math.max(maxRange, RandomDataGenerator.generateRandomDoubleBetweenRange(0, 1e9, 2));
			maxFloat = Math.max(maxFloat, RandomDataGenerator.generateRandomFloat(1e5f, 4));
			maxFloat = Math.max(maxFloat, RandomDataGenerator.generateRandomFloatBetweenRange(0f, 1e5f, 4));
		}
		// Over 100 draws the largest value must pass 1e7 (1% of 1e9) and 1e3 (1% of 1e5), so
		// cutting decimals must not shrink the numbers by orders of magnitude.
		assertTrue(maxDouble > 1e7);
		assertTrue(maxRange > 1e7);
		assertTrue(maxFloat > 1e3);
	}

	@Test
	public void onePercentOfEachPrecinctsDriversGetHeavyTickets() throws Exception {
		File dir = Files.createTempDirectory("police").toFile();
		new SimplePoliceSQLFilesGenerator(new Options(new String[] { "-d", dir.getPath() }), 2).generate();
		// ticket rows: (t_id, c_id, c_owner, ...); count the tickets of each driver
		Map<String, Integer> tickets = new HashMap<String, Integer>();
		for (String line : Files.readAllLines(new File(dir, "data/p1/ticket.sql").toPath()))
			tickets.merge(line.split(", ")[2], 1, Integer::sum);
		int heavy = 0;
		for (int n : tickets.values())
			if (n >= 6)
				heavy++;
		// Precinct 1 has 300 ticketed drivers, and 1% of 300 gives the 3 drivers with six or more
		// tickets each.
		assertEquals(300, tickets.size());
		assertEquals(3, heavy);
	}
}
