/*
 * Unit tests of how service profiles compare and of a next response holding its tuples.
 */
package edu.dorvivio.admg.nettraveler.query;

import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.system.Code;
import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceType;

/**
 * The profiles and responses the services exchange.
 */
public class ProfilesTest {

	@Test
	public void profileMovedToAnotherPortIsFoundInASet() {
		Set<ServiceProfile> known = new HashSet<ServiceProfile>();
		known.add(new ServiceProfile(new ID("qsb1"), ServiceImpl.AXIS_1_4, ServiceType.QSB, "127.0.0.1", 8080));
		// The same id at a different port must be found, so profile equality and hashing cannot
		// depend on the port.
		assertTrue(known.contains(new ServiceProfile(new ID("qsb1"), ServiceImpl.AXIS_1_4, ServiceType.QSB, "127.0.0.1", 8081)));
	}

	@Test
	public void nextResponseKeepsItsTuplesWhenCallerReusesTheArray() {
		Tuple first = new Tuple();
		Tuple[] batch = { first };
		NextResponse response = new NextResponse(Code.OK, "", batch);
		// Overwriting the caller's array must not reach the response, which requires the response
		// to hold its own array.
		batch[0] = new Tuple();
		assertTrue(response.getResultTuples()[0] == first);
	}
}
