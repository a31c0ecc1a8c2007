/*
 * Holds bytes in memory as a javax.activation DataSource: data written through getOutputStream is
 * read back through getInputStream, so writing must come first. The content type is set once and
 * doubles as the name.
 */
package edu.dorvivio.admg.nettraveler.io;

import edu.dorvivio.admg.util.DataVerify;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

/**
 * Implementation of {@link javax.activation.DataSource}.
 */
public class ByteArrayDataSource implements DataSource {
	private final static int DEFAULT_SIZE = 1024;
    private String contentType = null;
    private ByteArrayOutputStream baos = null;
    private int size;
    
    /**
     * @param size The size of the buffer.
     * @param contentType The content type. Must be a MIME type.
     */
    public ByteArrayDataSource( int size, String contentType ) {
    	DataVerify.VerifyIntegerParam( "size", size, 1 );
    	DataVerify.VerifyObjectParam( "contentType", contentType );
    	this.size = size;
    	if( this.size < DEFAULT_SIZE )
    		this.size = DEFAULT_SIZE;
        this.contentType = contentType;
        this.baos = new ByteArrayOutputStream( size );
    }
    
    public String getContentType() {
    	return this.contentType;
    }
    
    /**
     * Each call makes a new stream; when the written bytes fill the buffer exactly, toByteArray
     * returns the buffer itself, not a copy.
     */
    public InputStream getInputStream() throws IOException {
        return new ByteArrayInputStream( this.baos.toByteArray() );
    }
    
    public String getName() {
    	return getContentType();
    }
    
    /**
     * Reset drops earlier bytes, so a second fetch discards what the first wrote.
     */
    public OutputStream getOutputStream() throws IOException {
        this.baos.reset();
        return this.baos;
    }
}
