/*
 * Holds what is needed to partition one relation on a worker thread: the owning thread, a catalog
 * manager, a MySQL JDBC connection, the relation name and a partition count. The constructor
 * checks each argument, stores it and then calls init().
 */
package edu.dorvivio.admg.util.hash;

import com.mysql.jdbc.Connection;

import edu.dorvivio.admg.nettraveler.catalog.CatalogManager;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;
import edu.dorvivio.admg.nettraveler.schema.Attribute;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.util.DataVerify;
import edu.dorvivio.admg.util.thread.Worker;

import java.sql.ResultSet;
import java.sql.Statement;

public class PartitionWorker implements Worker {

	private Thread myThread = null;
	private CatalogManager cm=null;
	private Connection con=null;
	private String relationName=null;
	private int numberOfPartitions;
	
	private Attribute[] base=null;
	private Tuple readTuple=null;
	private Statement select=null;
	private ResultSet rs=null;
	private TableMD tablesMeta = null;
	
	private HashFunction hash = null;
	
	
	public PartitionWorker(Thread parent, CatalogManager cm, Connection con, String relationName, int numPartitions) {
		DataVerify.VerifyObjectParam("Relation Name", relationName);
		DataVerify.VerifyObjectParam("Thread", parent);
		DataVerify.VerifyObjectParam("Catalog manager", cm);
		DataVerify.VerifyObjectParam("Connection", con);
		// The partition count must be at least 1, which is the same minimum that SplitTable
		// accepts for its bucket count.
		DataVerify.VerifyIntegerParam("Number Partitions", numPartitions, (long)1);
		
		myThread=parent;
		this.cm=cm;
		this.con=con;
		this.relationName=relationName;
		this.numberOfPartitions=numPartitions;
		// init() runs last, after every constructor field has been assigned.
		init();
	}
	
	public void init(){
		
	}

	public void doWork() {

	}

}
