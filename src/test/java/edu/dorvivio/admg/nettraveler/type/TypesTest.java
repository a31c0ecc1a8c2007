/*
 * Checks that MIString's copy constructor keeps a null value null, and that MITimestamp keeps all
 * of a Timestamp's nanoseconds.
 */
package edu.dorvivio.admg.nettraveler.type;

import static org.junit.Assert.assertEquals;

import java.sql.Timestamp;

import org.junit.Test;

/**
 * The column value types.
 */
public class TypesTest {

	@Test
	public void copyOfNullStringIsNull() {
		MIString copy = new MIString(new MIString());
		assertEquals(true, copy.isNull());
		assertEquals(1, copy.size());
	}

	@Test
	public void timestampKeepsItsNanoseconds() {
		// Nine fraction digits, so storing the value at millisecond precision would drop the
		// 456789 part and fail the equals.
		Timestamp read = Timestamp.valueOf("2020-01-02 03:04:05.123456789");
		MITimestamp stamp = new MITimestamp();
		stamp.resetValue(read);
		assertEquals(read, stamp.getTimestamp());
	}
}
