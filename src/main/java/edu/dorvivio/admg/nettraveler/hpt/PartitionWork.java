/*
 * Runs one partitioning job as a Worker. The constructor obtains a table builder, a table reader
 * and a partition builder for the same connection, table and type, and doWork creates the
 * partition table and then fills it through the reader.
 */
package edu.dorvivio.admg.nettraveler.hpt;

import edu.dorvivio.admg.data.DSType;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;
import edu.dorvivio.admg.util.hash.ExchangeProducerWork;
import edu.dorvivio.admg.util.thread.Worker;

import java.sql.Connection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PartitionWork implements Worker {
	
	private Connection con = null;
	private TableMD table = null;
	private int numPartitions;
	private DSType type = null;
	private TableReader reader = null;
	private TableBuilder builder = null;
	private PartitionBuilder partBuilder = null;
	
	private Log logger = LogFactory.getLog(PartitionWork.class);
	
	private boolean logNull = false;
	
	private boolean isDebug = false; 
	
	private static final String classId = ExchangeProducerWork.class.getName();
	
	
	public PartitionWork(Connection con, TableMD table,
			int numPartitions, DSType type) throws PartitionException {
		this.con = con;
		this.table = table;
		this.numPartitions = numPartitions;

		this.type = type;
		
		builder = TableBuilderFactory.getInstance(this.con, this.table, this.type);
		reader = TableReaderFactory.getInstance(this.con, this.table, this.type);
		// The reader is created first because the partition builder takes it as its data source;
		// an unsupported type makes a factory throw here.
		partBuilder = PartitionBuilderFactory.getInstance(this.con, this.table, this.numPartitions, reader, this.type);
	}
	
	/*
	 * 1) Build the Partition Table
	 * 2) Populate the Partition Table
	 */
	public void doWork() {
		try {
			builder.init();
			if (builder.createTable()) {
				reader.init();
				partBuilder.init();
				// A false result becomes an exception so it reaches the same logging path as other
				// failures; doWork never rethrows, so callers cannot observe a failure.
				if (!partBuilder.populateTable()) {
					throw new PartitionException();
				}
			}
		} catch (PartitionException e) {
			if (!logNull) {
				logger
				.error(classId
						+ "Error at creation of Hashed Table "
						+ this.getClass().getName(), e);
			}
		}
	}
	
}
