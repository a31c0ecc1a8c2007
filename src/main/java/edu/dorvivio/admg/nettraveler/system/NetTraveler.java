package edu.dorvivio.admg.nettraveler.system;

import java.net.URL;
import java.sql.Connection;

/**
 * Static class that keeps the most important data constants for NetTraveler.
 *
 */
public final class NetTraveler {

	/* PATHS AND FOLDER NAME SECTION */

	/** The system dependent separator. */
	public final static String SEP = System.getProperty("file.separator");
	
	/** The data dir. */
	public final static String DATA_DIR = "data";
	
	/** The data file extension. */
	public final static String DATA_EXT = ".ntt";
	

	/* DEFAULT VALUES SECTION */

	/** The default number of maximum processes to reroute queries to. */
	public static final int DEFAULT_REROUTE = 5;
	
	/** The default caching size for query plans. */
	public static final int DEFAULT_MAX_QUERIES = 10;
	
	/** The default number of tuples to display per iteration on the client. */
	public static final int DEFAULT_TUPLES_ITER = 10;
	
	/** The default number of max connections to accept. */
	public static final int DEFAULT_MAX_CONNECTIONS = 10;
	
	/** The default port to start using when creating NetTraveler. */
	public static final int DEFAULT_PORT = 8080;
	
	/** The default number of milliseconds to wait on threaded verifications. */
	public static final long DEFAULT_THREAD_SLEEP = 60000;
	
	/** The default number of milliseconds to leave the connection up 
	 * while no owner of the query is coming back. */
	public static final long DEFAULT_IDLE_NO_OWNER = 300000;
	
	/** The default allocation possible for using by queries on now. 
	 * It's a multiplicative factor.*/
	public static final double ALLOCATION_FACTOR = 1.5;
	
	/** The default scheme for the service. */
	public static final Scheme DEFAULT_SCHEME = Scheme.NT;
	
	/** The default for gathering statistics. */
	public static final boolean DEFAULT_STATS = false;
	
	/** The default transactional level. */
	public static final int DEFAULT_TRANS_LEVEL = 
			Connection.TRANSACTION_SERIALIZABLE;
	

	/* RESOURCE, PATH PACKAGE, AND ROOT SECTION */

	/** Resource package to use when search for resources. */
	public static final String NT_RESOURCE_PACKAGE =  "edu" + SEP + "uprm" + SEP + "admg" + SEP + "nettraveler";
	
	/** The context root for any of the web environments. */
	public static final String CONTEXT_ROOT = 	"nettraveler"; 
	

	/* CONTENT TYPES, BLOCK, AND MISC CONFIG SECTION */

	/** The MIME type for java. */
	public static final String JAVA_CONTENT_TYPE = "application/java";
	
	/** 1024. */
	public static final int BLOCK_SIZE_1024 = 1024;
	
	/** 2048. */
	public static final int BLOCK_SIZE_2048 = 2048;
	
	/** 4096. */
	public static final int BLOCK_SIZE_4096 = 4096;
	
	/** 8192. */
	public static final int BLOCK_SIZE_8192 = 8192;
	
	/** An empty {@link Object Array}. */
	public static final Object[] EMPTY_ARRAY = {};
	
	/**
	 * Gets the resource based as a file.
	 * 
	 * @param resource the resource to use
	 * 
	 * @return the resource
	 */
	public static URL getResource(String resource) { 
		// Lookup order is the thread's context class loader, then this class's own loader, then
		// the system loader; the first non-null URL wins.
		Thread	t = Thread.currentThread();
		ClassLoader cl = t.getContextClassLoader();
		URL url = cl.getResource(resource);
		if(url == null) {
			// This class's loader can see resources the context loader cannot when they differ, as
			// in containers with separate loaders.
			cl = NetTraveler.class.getClassLoader();
			url = cl.getResource(resource);
			if(url == null)
				url = ClassLoader.getSystemResource(resource);
		}
		t = null;
		cl = null;
		// Null when none of the three loaders finds the resource.
		return url;
	}
}
