package edu.dorvivio.admg.nettraveler.system;

import java.net.URL;
import java.sql.Connection;

public final class NetTraveler {
  final static public String SEP = System.getProperty("file.separator");
  final static public String DATA_DIR = "data";
  final static public String DATA_EXT = ".ntt";
  final static public int DEFAULT_REROUTE = 5;
  final static public int DEFAULT_MAX_QUERIES = 10;
  final static public int DEFAULT_TUPLES_ITER = 10;
  final static public int DEFAULT_MAX_CONNECTIONS = 10;
  final static public int DEFAULT_PORT = 8080;
  final static public long DEFAULT_THREAD_SLEEP = 60*1000;//in milliseconds, a minute
  final static public long DEFAULT_IDLE_NO_OWNER = 5*60*1000;//5 minutes
  final static public double ALLOCATION_FACTOR = 1.5;
  final static public Scheme DEFAULT_SCHEME = Scheme.NT;
  final static public boolean DEFAULT_STATS = false;
  final static public int DEFAULT_TRANS_LEVEL = Connection.TRANSACTION_SERIALIZABLE;
  final public static String NT_RESOURCE_PACKAGE = "edu" + SEP +
  "uprm" + SEP + "admg" + SEP + "nettraveler";
  final public static String CONTEXT_ROOT = "NetTraveler-0.6";
  final public static String JAVA_CONTENT_TYPE = "application/java";
  final public static int BLOCK_SIZE_1024 = 1024;
  final public static int BLOCK_SIZE_2048 = 2048;
  final public static int BLOCK_SIZE_4096 = 4096;
  final public static int BLOCK_SIZE_8192 = 8192;
  final public static Object []EMPTY_ARRAY=new Object[0] ;

  static public URL getResource(String resource){
    Thread t = Thread.currentThread();
    ClassLoader cl = t.getContextClassLoader();
    URL url = cl.getResource(resource);
    if(url == null){
      cl = NetTraveler.class.getClassLoader();
      url = cl.getResource(resource);
      if(url == null)
        url = ClassLoader.getSystemResource(resource);
    }
    t = null;
    cl = null;
    return url;
  }
}
