package edu.dorvivio.admg.nettraveler.hpt;

import edu.dorvivio.admg.data.DSType;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.type.MDObject;
import edu.dorvivio.admg.nettraveler.type.MIBoolean;
import edu.dorvivio.admg.nettraveler.type.MIByte;
import edu.dorvivio.admg.nettraveler.type.MIDate;
import edu.dorvivio.admg.nettraveler.type.MIDouble;
import edu.dorvivio.admg.nettraveler.type.MIFloat;
import edu.dorvivio.admg.nettraveler.type.MIInteger;
import edu.dorvivio.admg.nettraveler.type.MILong;
import edu.dorvivio.admg.nettraveler.type.MIShort;
import edu.dorvivio.admg.nettraveler.type.MIString;
import edu.dorvivio.admg.nettraveler.type.MITime;
import edu.dorvivio.admg.nettraveler.type.MITimestamp;
import edu.dorvivio.admg.util.DataVerify;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A class that can manage to group tuples into partitions embedded within their
 * respective tuples.
 * 
 */
public class JDBCPartitionBuilder extends AbstractPartitionBuilder {
  /**
   * A data source type.
   */
  private DSType type = null;
  /**
   * A JDBC {@link PreparedStatement} used to write tuples into the the {@link
   * #con}.
   */
  private PreparedStatement statement = null;
  /**
   * The value of {@link #counter} at which pending inserts are committed.
   */
  private final int numTrans = 500;
  /**
   * An integer used to keep track of the number of transactions performed when
   * writing attributes to {@link #statement}.
   */
  private int counter = 0;
  /**
   * A connection used to get JDBC connections into external databases.
   */
  private Connection con = null;
  /**
   * An array of integers to hold the indexes of the {@link #keys} of the {@link
   * #table}.
   */
  private int[] idxs = null;

  /**
   * Constructor of this class. Verifies parameters and if they meet the
   * specified conditions, initializes the data members of this class.
   * 
   * @param con
   *          JDBC connection to database for reading/writing tuples.
   * @param table
   *          Structure representation of the table to be processed.
   * @param type
   *          Data source type (e.g.: JDBC, Pig, etc)
   * @param numPartitions
   *          Number of partitions for which function will be used.
   * @param reader
   *          Table reader
   * 
   * @throws PartitionException If the builder cannot be created.
   */
  public JDBCPartitionBuilder(final Connection con, final TableMD table, final DSType type,
      final int numPartitions, final TableReader reader) throws PartitionException {
    // The superclass checks reader, table and partition count before this class checks its own
    // arguments.
    super(table, numPartitions, reader);
    DataVerify.VerifyObjectParam("Connection", con);
    DataVerify.VerifyObjectParam("type", type);
    this.con = con;
    this.type = type;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public DSType getType() {
    return type;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean localPopulateTable() throws PartitionException {
    // Reads batches until the reader returns a zero-length array. That array, not null, ends the
    // loop, and any SQL failure aborts the whole run.
    Tuple[] readTuples = null;
    int i = 0;
    do {
      readTuples = reader.getNext();
      for (i = 0; i < readTuples.length; i++) {
        try {
          insertTuple(readTuples[i]);
        } catch (SQLException e) {
          throw new PartitionException(e);
        }
      }
    } while (readTuples.length != 0);
    // Auto-commit is off, so inserts since the last batch commit are still pending. A zero counter
    // means the batch commit in insertTuple already covered them.
    if (counter != 0) {
      try {
        con.commit();
      } catch (SQLException e) {
        throw new PartitionException(e);
      }
    }
    return true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void localInit() throws PartitionException {
    // Builds INSERT INTO name VALUES (?,?,?); with one placeholder per column of the table, so
    // three columns give three placeholders.
    StringBuilder query = new StringBuilder();
    int i = 0;
    query.append("INSERT INTO ");
    query.append(tableName);
    query.append(" ");
    query.append("VALUES (");
    for (i = 0; i < table.getNumColumns(); i++) {
      query.append("?");
      if (i == table.getNumColumns() - 1)
        query.append(");");
      else
        query.append(",");
    }

    try {
      System.out.println(query.toString());
      // Auto-commit is switched off so that insertTuple and localPopulateTable commit inserts in
      // batches.
      con.setAutoCommit(false);
      statement = con.prepareStatement(query.toString());
    } catch (SQLException e) {
      throw new PartitionException(e);
    }

    // Primary-key column positions in the tuple, in key order. insertTuple binds them to
    // placeholders 1..n.
    idxs = new int[keys.length];
    for (i = 0; i < idxs.length; i++)
      idxs[i] = keys[i].getColumnIdx();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void localClose() throws PartitionException {

    try {
      // The builder owns the reader, the statement and the connection, and closes all three. It
      // cannot be used afterwards.
      reader.close();
      statement.close();
      if (!con.isClosed())
        con.close();
    } catch (SQLException e) {
      throw new PartitionException(e);
    }
    reader = null;
    statement = null;
    con = null;
    idxs = null;
    type = null;
  }

  /**
   * Private method used to write all the necessary data into the {@link #con}.
   * 
   * @param readTuple A {@link Tuple} object with information to be written to
   * the DBMS.
   * 
   * @throws SQLException If an error occurs trying to write data to the {@link
   * #con}.
   */
  private void insertTuple(Tuple readTuple) throws SQLException {
    int bucket = hashTuple(readTuple);

    // Key attributes fill placeholders 1..n and the bucket takes n+1. With a two-column key, the
    // bucket is parameter 3.
    for (int i = 0; i < idxs.length; i++)
      insertAttribute(readTuple.getAttribute(idxs[i]), i + 1);
    insertAttribute(new MIInteger(bucket), idxs.length + 1);

    statement.execute();

    // Every insert either increments the counter or commits and resets it, which bounds the number
    // of pending inserts by numTrans.
    if (counter == numTrans) {
      con.commit();
      counter = 0;
    } else
      counter++;
  }

  /**
   * Sets an attribute as a parameter of the insert statement.
   * 
   * @param attrib An MDObject to be written to the DBMS.
   * @param index The 1-based parameter index in {@link #statement}.
   * 
   * @throws SQLException If an error occurs trying to write the attribute to
   * the DBMS.
   */
  private void insertAttribute(final MDObject attrib, final int index)
      throws SQLException {
    // Each value type maps to its typed setter. Any other type, including null, raises
    // SQLException, which localPopulateTable wraps in PartitionException.
    if (attrib instanceof MIBoolean)
      statement.setBoolean(index, ((MIBoolean) attrib).getBoolean());
    else if (attrib instanceof MIByte)
      statement.setByte(index, ((MIByte) attrib).byteValue());
    else if (attrib instanceof MIDate)
      statement.setDate(index, ((MIDate) attrib).getDate());
    else if (attrib instanceof MIDouble)
      statement.setDouble(index, ((MIDouble) attrib).doubleValue());
    else if (attrib instanceof MIFloat)
      statement.setFloat(index, ((MIFloat) attrib).floatValue());
    else if (attrib instanceof MIInteger)
      statement.setInt(index, ((MIInteger) attrib).intValue());
    else if (attrib instanceof MILong)
      statement.setLong(index, ((MILong) attrib).longValue());
    else if (attrib instanceof MIShort)
      statement.setShort(index, ((MIShort) attrib).shortValue());
    else if (attrib instanceof MIString)
      statement.setString(index, ((MIString) attrib).getString());
    else if (attrib instanceof MITime)
      statement.setTime(index, ((MITime) attrib).getTime());
    else if (attrib instanceof MITimestamp)
      statement.setTimestamp(index, ((MITimestamp) attrib).getTimestamp());
    else
      throw new SQLException("Objects of type " + MDObject.class + " "
			  + "are still unsupported");
  }

}
