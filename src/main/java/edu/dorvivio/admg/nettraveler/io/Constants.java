/*
 * Fixes shared file-system locations and buffer sizes, reading the working directory and file
 * separator from system properties once, when the class loads.
 */
package edu.dorvivio.admg.nettraveler.io;

/**
 * Constants used by the Cafe System.
 * 
 */
public class Constants {

	public static final String SEP = System.getProperty( "file.separator" );
	
	public static final String CAFE_PATH = System.getProperty( "user.dir" );

	/**
	 * With working directory W and separator /, this is W/database; CONF_PATH likewise ends in
	 * conf.
	 */
	public static final String DATABASES_PATH = CAFE_PATH + SEP + "database";
	
	public static final String CONF_PATH = CAFE_PATH + SEP + "conf";
	
	public static final String SCHEMA_DIR = "schema";
	
	public static final String DATA_DIR = "data";

	public static final String SCHEMA_EXT = ".sf";

	public static final String DATA_FILE_EXT = ".data";

	//Buffer sizes
	public static final int BUFFER_SIZE_1024 = 1024;
	public static final int BUFFER_SIZE_2048 = 2048;
	public static final int BUFFER_SIZE_4096 = 4096;
	public static final int BUFFER_SIZE_8192 = 8192;
	
}
