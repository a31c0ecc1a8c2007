package edu.dorvivio.admg.nettraveler.io;

/**
 * Exposes a mechanism to return the internal buffer of the stream as an array
 * of bytes.
 */
public class ByteArrayOutputStream extends java.io.ByteArrayOutputStream {

	public ByteArrayOutputStream() {
		super();
	}

	public ByteArrayOutputStream( int size ) {
		super( size );
	}

	/**
	 * Uses the caller's array as the initial buffer without copying it. Writes fill it in place
	 * until the stream has to grow.
	 */
	public ByteArrayOutputStream( byte[] buf ) {
		if( buf == null ) {
			throw new NullPointerException( "Passed array cannot be null" );
		}
		
		// An empty array is rejected, so the stream always starts with at least one byte of
		// capacity.
		if( buf.length == 0 ) {
			throw new IllegalArgumentException( 
				"The size of the passed array cannot be less than 1" );
		}
		
		super.buf = buf;
	}
	
	/**
	 * Returns the internal buffer itself, without copying it, when the
	 * written bytes fill it; otherwise a copy of the written bytes.
	 */
	public synchronized byte[] toByteArray() {
		// When the written bytes fill the buffer exactly, the caller shares the array with the
		// stream, and later changes through either are seen by both.
		return super.count == super.buf.length ? super.buf : super.toByteArray();
	}
}
