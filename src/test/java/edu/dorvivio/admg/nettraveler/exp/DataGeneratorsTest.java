package edu.dorvivio.admg.nettraveler.exp;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The random data and the police SQL scripts generated for the experiments.
 */
public class DataGeneratorsTest {

	@Test
	public void numbersBetweenRangeStayWithinMaximum() {
		for (int i = 0; i < 100; i++) {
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
		assertTrue(maxDouble > 1e7);
		assertTrue(maxRange > 1e7);
		assertTrue(maxFloat > 1e3);
	}
}
