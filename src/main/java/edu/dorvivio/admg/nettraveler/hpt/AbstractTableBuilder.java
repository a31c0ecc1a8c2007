package edu.dorvivio.admg.nettraveler.hpt;

import edu.dorvivio.admg.data.DSType;
import edu.dorvivio.admg.nettraveler.metadata.ColumnMD;
import edu.dorvivio.admg.nettraveler.metadata.DataTypeMD;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;
import edu.dorvivio.admg.nettraveler.type.MIInteger;
import edu.dorvivio.admg.util.DataVerify;

/**
 * Abstract implementation of a {@link TableBuilder}. Contains common and basic
 * functionalities shared by some implementations of a {@link TableBuilder}.
 * 
 */
public abstract class AbstractTableBuilder implements TableBuilder {
  /**
   * Table structure to be processed.
   */
  protected TableMD table = null;
  /**
   * Partition table structure to be created.
   * 
   * @see #init()
   */
  protected TableMD hashTable = null;
  /**
   * Stores the state (good/bad) in which this class has been initialized in
   * {@link #init()} .
   */
  private boolean isInit = false;

  /**
   * Constructor of this class.
   * 
   * @param table Table metadata structure representing the table to be
   * partitioned.
   */
  protected AbstractTableBuilder(TableMD table)throws PartitionException{
    DataVerify.VerifyObjectParam("table", table);
    this.table = table;
  }

  /**
   * {@inheritDoc}
   */
  public void init() throws PartitionException{
	// The partition table goes in the fixed schema nettraveler, whatever schema the source table
	// uses.
	String schema = "nettraveler";
    ColumnMD[] cols = table.getPrimaryKey();
    // One slot per primary-key column plus a trailing bucket column. With a two-column key, the
    // bucket sits at index 2.
    ColumnMD[] hashCols = new ColumnMD[cols.length + 1];
    ColumnMD bucketCol = new ColumnMD(new DataTypeMD("integer",
        MIInteger.class.getName(), 4), "bucket", table.getRelationName()
        + "_part", schema, hashCols.length - 1, false);
    for (int i = 0; i < cols.length; i++) {
      hashCols[i] = cols[i];
    }
    hashCols[hashCols.length - 1] = bucketCol;
    // The name is the source name plus _part, so table orders gives orders_part.
    hashTable = new TableMD(table.getRelationName()
        + "_part", schema, schema, 1, hashCols);

    // localInit runs after hashTable is built because subclasses read it. isInit is set only if
    // localInit returns normally, so createTable refuses to run after a failed init.
    localInit();
    isInit = true;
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
  public TableMD getHashTableMD() {
    return hashTable;
  }

  /**
   * {@inheritDoc}
   */
  public void close() throws PartitionException{
    // The fields are cleared before localClose, so subclasses must not read table or hashTable
    // there.
    table = null;
    hashTable = null;
    
    localClose();
  }

  /**
   * {@inheritDoc}
   */
  public DSType getType() {
    return localGetType();
  }

  /**
   * {@inheritDoc}
   */
  public boolean createTable() throws PartitionException{
    if (isInit)
      return localCreateTable();
    throw new PartitionException("Class "+ this.getClass().getName()
        + " is not initialized");
  }

  /**
   * Must be implemented by the data source specific class to perform initialization of the class.
   * 
   * @see #init()
   */
  protected abstract void localInit() throws PartitionException;

  /**
   * Must be implemented by the data source specific class to perform termination of the class.
   * @see #close()
   */
  protected abstract void localClose() throws PartitionException;

  /**
   * Must be implemented by the data source specific class to perform the creation of the table.
   * @see #createTable()
   */
  protected abstract boolean localCreateTable() throws PartitionException;

  /**
   * Gets the type of the data source.
   * @see #getType()
   */
  protected abstract DSType localGetType();

}
