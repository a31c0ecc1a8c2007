package edu.dorvivio.admg.nettraveler.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The metadata of the catalog: data types.
 */
public class MetadataTest {

	/** Not a value class of the system; counts its constructions. */
	public static class NotAValue {
		static int built = 0;

		public NotAValue() {
			built++;
		}
	}

	@Test
	public void dataTypeOfAClassThatIsNoValueIsRefusedWithoutBuildingIt() {
		try {
			// The class name is passed as a string, so refusing it must happen before anything
			// loads or calls its constructor.
			new DataTypeMD("notavalue", NotAValue.class.getName(), 4);
			fail("a class that is not an MDObject must be refused");
		} catch (RuntimeException e) {
			// expected
		}
		// Zero builds proves the class was refused without any instance being made.
		assertEquals(0, NotAValue.built);
	}
}
