/*
 * Unit tests of tuples and attributes: hashing after a value changes in place, refusing a null
 * value, and refusing on deserialization an attribute whose base class is not a value class,
 * without running that class's static initializer.
 */
package edu.dorvivio.admg.nettraveler.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;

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
		// A hash is computed before the change, so a stale cached hash would make the later
		// equality of hashes fail.
		changed.hashCode();
		changed.getAttribute(0).resetValue(new MIInteger(2));
		Tuple two = new Tuple(new Attribute[] { new ValueAttribute("a", new MIInteger(2)) });
		assertEquals(changed, two);
		assertEquals(two.hashCode(), changed.hashCode());
	}

	@Test(expected = IllegalArgumentException.class)
	public void valueAttributeRefusesANullValue() {
		// The cast picks the constructor overload that takes a value object.
		new ValueAttribute("a", (MDSmallObject) null);
	}

	/**
	 * Set only by NotAValue's static initializer, so it stays false unless that class is
	 * initialized.
	 */
	static boolean notAValueLoaded = false;

	/** Not a value class of the system; notes its initialization. */
	public static class NotAValue {
		static {
			notAValueLoaded = true;
		}
	}

	@Test
	public void attributeOfAClassThatIsNoValueIsRefusedWithoutInitializingIt() throws Exception {
		BaseAttribute attr = new BaseAttribute("a", "int", MIInteger.class.getName());
		// Reflection places the non-value class in the private baseClass field, getting past the
		// checks the constructor makes.
		Field base = Attribute.class.getDeclaredField("baseClass");
		base.setAccessible(true);
		base.set(attr, NotAValue.class);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(attr);
		out.close();
		try {
			// Reading the attribute back must fail with an IOException.
			new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
			fail("a class that is not an MDObject must be refused");
		} catch (IOException e) {
			// expected
		}
		// A false flag shows the class was rejected without running its static initializer.
		assertFalse(notAValueLoaded);
	}
}
