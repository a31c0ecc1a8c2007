package edu.dorvivio.admg.nettraveler.schema;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import edu.dorvivio.admg.nettraveler.type.MDSmallObject;
import edu.dorvivio.admg.nettraveler.type.MIInteger;

/**
 * Tuples and the attributes they are built from.
 */
public class TupleTest {

	@Test
	public void hashFollowsAColumnChangedInPlace() throws Exception {
		Attribute[] template = { new ValueAttribute("a", new MIInteger(1)) };
		Tuple changed = new Tuple(template);
		changed.hashCode();
		changed.getAttribute(0).resetValue(new MIInteger(2));
		Tuple two = new Tuple(new Attribute[] { new ValueAttribute("a", new MIInteger(2)) });
		assertEquals(changed, two);
		assertEquals(two.hashCode(), changed.hashCode());
	}

	@Test(expected = IllegalArgumentException.class)
	public void valueAttributeRefusesANullValue() {
		new ValueAttribute("a", (MDSmallObject) null);
	}
}
