/*
 * Loads an entire file into a byte array when constructed, then serves it from memory; each
 * getInputStream call returns an independent stream starting at the first byte.
 */
package edu.dorvivio.admg.nettraveler.io;

import edu.dorvivio.admg.util.DataVerify;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Obtains data from a file and store it in memory.
 *
 */
public class MemoryFile {

	private byte[] memFile = null;

	public MemoryFile( String file ) throws IOException {
		open( file );
	}

	private void open( String f ) throws IOException {
		DataVerify.VerifyObjectParam( "f", f );
		File file = new File( f );
		// A missing path fails here with FileNotFoundException before any stream is opened.
		if( !file.exists() ) {
			throw new FileNotFoundException( f );
		}

		InputStream is = new FileInputStream( file );
		java.io.ByteArrayOutputStream baos = 
			new java.io.ByteArrayOutputStream( (int)file.length() );
		byte[] buf = new byte[ Constants.BUFFER_SIZE_8192 ];
		int read = 0;
		do {
			read = is.read( buf );
			if( read != -1 ) {
				baos.write( buf, 0, read );
			}
		} while( read > 0 );
		memFile = baos.toByteArray();

		is.close();
		is = null;
		baos = null;
		file = null;
		buf = null;
	}

	public InputStream getInputStream() {
		return new ByteArrayInputStream( this.memFile );
	}

}
