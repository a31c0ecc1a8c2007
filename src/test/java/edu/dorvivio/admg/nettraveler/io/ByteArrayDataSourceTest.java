package edu.dorvivio.admg.nettraveler.io;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;

import org.junit.Test;

/**
 * The data source the web service messages are written to and read back from.
 */
public class ByteArrayDataSourceTest {

	@Test
	public void inputStreamGivesOnlyTheWrittenBytes() throws Exception {
		ByteArrayDataSource ds = new ByteArrayDataSource(16, "application/java");
		ds.getOutputStream().write("abcdef".getBytes("US-ASCII"));
		// Each getOutputStream starts over, so only "xy" is read back.
		ds.getOutputStream().write("xy".getBytes("US-ASCII"));
		InputStream in = ds.getInputStream();
		byte[] read = new byte[64];
		int n = in.read(read);
		// read returns -1 at the end; max turns an empty stream into "" instead of a negative
		// length.
		assertEquals("xy", new String(read, 0, Math.max(n, 0), "US-ASCII"));
	}
}
