package edu.dorvivio.admg.nettraveler.hpt;

import edu.dorvivio.admg.data.DSType;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;
import edu.dorvivio.admg.nettraveler.schema.BaseAttribute;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.type.MDObject;
import edu.dorvivio.admg.util.DataVerify;

/**
 * Abstract implementation of the {@link TableReader} with a common logic for most
 * implementations.
 *
 */
public abstract class AbstractTableReader implements TableReader {
  /**
   * Table metadata structure with the definition of the underlying table to be
   * partitioned.
   */
  protected TableMD table = null;
  /**
   * An array of {@link BaseAttribute} representing the read attributes of this
   * implementation.
   */
  protected BaseAttribute[] base = null;
  /**
   * A {@link Tuple} object used to read attributes of tuples.
   * 
   * @see #localSetValue(String, MDObject)
   */
  protected Tuple readTuple = null;
  /**
   * An empty array of {@link Tuple}'s
   */
  protected final Tuple[] EMPTY_TUPLES = new Tuple[0];
  /**
   * An array of {@link Tuple}'s to store tuples read from a data source.
   */
  protected Tuple[] results = null;
  /**
   * Keeps track of the number of tuples read thus far.
   */
  protected int numResults;
  /**
   * Signals if the {@link #init()} method has been called yet.
   */
  private boolean isInit = false;

  /**
   * Constructor of this class.
   * 
   * @param table A metadata representation of the table to be read.
   */
  protected AbstractTableReader(TableMD table) throws PartitionException {
    DataVerify.VerifyObjectParam("table", table);
    this.table = table;
  }

  /**
   * {@inheritDoc}
   */
  public void init() throws PartitionException {
    // Base attributes are built before localInit() so that subclasses can use base during their
    // own setup.
    getBaseAttributes(table.getNumColumns(), table);
    localInit();
    // Set only after localInit() returns normally; if initialization throws, getNext() keeps
    // refusing to read.
    isInit = true;
  }

  /**
   * Builds the base attributes of the columns of a table and stores them in
   * {@link #base}.
   * 
   * @param attribs An integer greater than 0 with the number of attributes to
   * be read from the table.
   * @param tablesMeta A table metadata structure where attributes are to be
   * read.
   */
  private void getBaseAttributes(int attribs, TableMD tablesMeta) {
    // One attribute per column, in column index order; a table with no columns yields an empty
    // array.
    base = new BaseAttribute[attribs];
    for (int i = 0; i < attribs; i++) {
      base[i] = new BaseAttribute(tablesMeta.getColumn(i).getColumnName(),
          tablesMeta.getColumn(i).getTypeMD().getTypeName(),
          tablesMeta.getColumn(i).getTypeMD().getClassName());
    }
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
  public void close() throws PartitionException{
    // Fields are cleared before localClose() runs, so subclass cleanup must not rely on table,
    // base, readTuple or results.
    table = null;
    base = null;
    readTuple = null;
    results = null;
    localClose();
  }

  /**
   * {@inheritDoc}
   */
  public Tuple[] getNext()  throws PartitionException{
    // Any failure from localGetNext(), a PartitionException included, is wrapped in a new
    // PartitionException.
    if (isInit)
	  try {
		return localGetNext();
	  } catch (Exception e) {
		throw new PartitionException(e);
	  }
    throw new PartitionException(
		  "Class " + this.getClass().getName() + " is not initialized");
  }

  /**
   * Sets the value of an attribute, wrapping any error in a
   * {@link PartitionException}.
   * 
   * @param name The name of the attribute.
   * @param colTuple The value to be set.
   * 
   * @see #localSetValue(String, MDObject)
   */
  protected void setValue(final String name, final MDObject colTuple)
  		throws PartitionException {
	try {
	  // Lets subclasses throw any exception while callers only ever handle PartitionException.
	  localSetValue(name, colTuple);
	} catch (Exception e) {
	  throw new PartitionException(e);
	}
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void finalize() throws Throwable {
	// This also runs after an explicit close(), so localClose() must tolerate being called a
	// second time.
	try{ close(); } 
	finally { super.finalize(); }
  }

  /**
   * Should be used by extended classes to establish an association between the
   * name of an attribute and the value to be read for it.
   * 
   * @param name The name of the attribute.
   * @param colTuple The value to be set.
   * 
   * @throws Exception If the value cannot be set.
   */
  protected abstract void localSetValue(final String name, final MDObject colTuple) 
  		throws Exception;

  /**
   * To be implemented by the specific data source class to perform
   * initialization of the class.
   * @see #init()
   */
  protected abstract void localInit() throws PartitionException;

  /**
   * To be implemented by the specific data source class to retrieve the type
   * of the data source.
   * @see #getType()
   */
  protected abstract DSType localGetType();

  /**
   * To be implemented by the specific data source class to retrieve data
   * (records) from the given data source.
   * 
   * @see #getNext()
   */
  protected abstract Tuple[] localGetNext() throws Exception;

  /**
   * To be implemented by the specific data source class to perform termination
   * of the class.
   * @see #close()
   */
  protected abstract void localClose() throws PartitionException;
}
