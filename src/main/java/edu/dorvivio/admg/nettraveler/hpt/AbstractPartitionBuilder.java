package edu.dorvivio.admg.nettraveler.hpt;

import edu.dorvivio.admg.data.DSType;
import edu.dorvivio.admg.nettraveler.metadata.ColumnMD;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.util.DataVerify;
import edu.dorvivio.admg.util.hash.HashFunction;

import java.sql.Connection;

/**
 * Abstract implementation of a {@link PartitionBuilder}, to be extended by
 * specific data model implementations.
 * 
 */
public abstract class AbstractPartitionBuilder implements PartitionBuilder {
  /**
   * A connection object that gives the means to access the DBMS.
   */
  protected Connection con = null;
  /**
   * A table metadata object that contains information about the table to be
   * partitioned.
   */
  protected TableMD table = null;
  /**
   * An integer indicating the number of partitions to partition the underlying
   * tuple data.
   */
  protected int numPartitions;
  /**
   * A hash function for partitioning an {@link AbstractTableReader}'s tuples
   * accordingly.
   */
  protected HashFunction hash = null;
  /**
   * The name of the table to be partitioned.
   */
  protected String tableName = null;
  /**
   * A {@link AbstractTableReader} implementation with which data from a table
   * read can be obtained.
   */
  protected TableReader reader = null;
  /**
   * Boolean indicating if this class has been initialized.
   */
  protected boolean isInit = false;
  /**
   * An array of columns that represent the primary key of the {@link #table}.
   */
  protected ColumnMD[] keys = null;

  /**
   * Constructor of this class. Sets the table metadata, number of partitions
   * and the table reader to be partitioned and read, respectively.
   * 
   * @param table The table to be partitioned.
   * @param numPartitions The number of partitions, at least 1.
   * @param reader The reader used to obtain the table's tuples.
   */
  protected AbstractPartitionBuilder(TableMD table, int numPartitions,
      TableReader reader) throws PartitionException{
    // All three are checked before any field is set. The partition count must be at least 1 for
    // the hash function.
    DataVerify.VerifyObjectParam("Reader", reader);
    DataVerify.VerifyObjectParam("table", table);
    DataVerify.VerifyIntegerParam("Partitions", numPartitions, 1L);
    this.table = table;
    this.numPartitions = numPartitions;
    this.reader = reader;
    // The primary key is read once here for subclasses, and init reads it again to build the hash.
    keys = table.getPrimaryKey();
  }

  /**
   * {@inheritDoc}
   */
  public void init() throws PartitionException{
    ColumnMD[] cols = table.getPrimaryKey();
    int[] indexes = new int[cols.length];
    for (int i = 0; i < indexes.length; i++)
      indexes[i] = cols[i].getColumnIdx();
    // The hash is built over the primary-key column indexes.
    hash = new HashFunction(numPartitions, indexes);
    tableName = table.getRelationName();
    indexes = null;
    cols = null;
    
    // The reader is initialised before localInit so subclass setup can rely on it. isInit is set
    // last, so a failure in either step leaves populateTable refusing to run.
    reader.init();
    localInit();
    isInit = true;
  }

  /**
   * {@inheritDoc}
   */
  public int getNumberPartitions() {
    return numPartitions;
  }

  /**
   * {@inheritDoc}
   */
  public TableMD getTableMD() {
    return table;
  }

  /**
   * {@inheritDoc}
   */
  public boolean populateTable() throws PartitionException{
    // Populating before init would use a null hash, so it is refused.
    if (isInit)
      return localPopulateTable();
    throw new PartitionException("Class " + this.getClass().getName() + 
		  " is not initialized");
  }

  /**
   * {@inheritDoc}
   */
  public void close() throws PartitionException{
    // The builder is not reusable after close, because init would read the cleared table.
    hash = null;
    table = null;
    tableName = null;
    localClose();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void finalize() throws Throwable {
    // Calls close when the object is collected, so close can run a second time after an explicit
    // close.
    try{ close(); } 
    finally { super.finalize(); }
  }
  
  /**
   * Returns this table builder's type.
   * 
   * @return A {@link DSType} value.
   */
  public abstract DSType getType();

  /**
   * Called by {@link #populateTable()}. Must be implemented by the specific
   * data source's class.
   * 
   * @return Whether the table was populated.
   */
  protected abstract boolean localPopulateTable() throws PartitionException;

  /**
   * Called by {@link #init()}. Must be implemented by the specific data
   * source's class.
   */
  protected abstract void localInit() throws PartitionException;

  /**
   * Called by {@link #close()} . Must be implemented by the specific data
   * source's class.
   */
  protected abstract void localClose() throws PartitionException;

  /**
   * Returns the result of hashing a given tuple.
   * 
   * @param readTuple
   *          A tuple to be hashed.
   * 
   * @return An integer representing the hash-key for this tuple.
   */
  protected int hashTuple(Tuple readTuple) {
    // Returns the partition number for the tuple. It is valid only between init and close.
    return hash.hashTuple(readTuple);
  }

}
