/*
 * Reads every row of the tempmeasures table and writes a second table, tempmeasures_part, that
 * pairs each row's first column with a hash of the whole row. partitionTable first asks the
 * catalog for the table's column metadata and builds one reusable Tuple from it. It then opens a
 * JDBC data source, streams the rows through setValue into that Tuple, and inserts one (int, hash)
 * pair per row. It commits in batches and closes everything at the end. The fields hold state
 * shared between partitionTable and setValue, so setValue works only after partitionTable has set
 * rs and readTuple.
 */
package edu.dorvivio.admg.nettraveler.test;

import edu.dorvivio.admg.data.DataSource;
import edu.dorvivio.admg.data.DataSourceException;
import edu.dorvivio.admg.data.JDBCDataSource;
import edu.dorvivio.admg.nettraveler.catalog.CatalogException;
import edu.dorvivio.admg.nettraveler.catalog.CatalogManager;
import edu.dorvivio.admg.nettraveler.catalog.RelationalCatalogManager;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;
import edu.dorvivio.admg.nettraveler.schema.BaseAttribute;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.schema.TupleInstantiationException;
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
import edu.dorvivio.admg.util.hash.HashFunction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class BucketGen {
    /**
     * JDBC driver class, URL and login passed unchanged to JDBCDataSource in partitionTable.
     */
    private String driver = "org.postgresql.Driver",
            uri = "jdbc:postgresql://127.0.0.1:5432/nettraveler", username = "dbuser", password = "changeme";
    /**
     * One pooled connection at serializable isolation.
     */
    private int numConnection = 1, transactionLevel = Connection.TRANSACTION_SERIALIZABLE;
    /**
     * With auto-commit off, inserts are kept only at the explicit commit calls in partitionTable.
     */
    private boolean autoCommit = false;
    private String tableName = "tempmeasures";
    private DataSource ds = null;
    private PreparedStatement insert = null;
    /**
     * Computes the second inserted column from the whole tuple of each row.
     */
    private HashFunction hash = new HashFunction(3, new int[1]);
    private CatalogManager cm = null;
    private Connection con = null;
    private TableMD tablesMeta = null;
    private BaseAttribute[] base = null;
    private Tuple readTuple = null;
    private Statement select = null;
    private ResultSet rs = null;

    /**
     * Builds one BaseAttribute per column, in the catalog's column order, taking name, type name
     * and class name from the metadata. attribs must not exceed the number of columns in
     * tablesMeta.
     */
    private static BaseAttribute[] getBaseAttributes(int attribs, TableMD tablesMeta) {
        BaseAttribute[] result = new BaseAttribute[attribs];
        for (int i = 0; i < attribs; i++) {
            result[i] = new BaseAttribute(tablesMeta.getColumn(i).getColumnName(),
                    tablesMeta.getColumn(i).getTypeMD().getTypeName(),
                    tablesMeta.getColumn(i).getTypeMD().getClassName());
        }
        return result;
    }

    /**
     * Copies column name of the current rs row into colTuple in place. It picks the typed JDBC
     * getter from colTuple's runtime class, so the attribute types built from the catalog decide
     * how each column is read. Any other MDObject subclass raises SQLException and ends the whole
     * read loop.
     */
    private void setValue(String name, MDObject colTuple) throws SQLException {

        // Checked first because primitive getters such as getInt return 0 or false for SQL NULL.
        // Without this check a NULL would be stored as a real value.
        if (rs.getObject(name) == null) { // SQL NULL
            colTuple.resetValue();
        } else if (colTuple instanceof MIBoolean) {
            ((MIBoolean) colTuple).resetValue(rs.getBoolean(name));
        } else if (colTuple instanceof MIByte) {
            ((MIByte) colTuple).resetValue(rs.getByte(name));

        } else if (colTuple instanceof MIDate) {
            ((MIDate) colTuple).resetValue(rs.getDate(name));

        } else if (colTuple instanceof MIDouble) {
            ((MIDouble) colTuple).resetValue(rs.getDouble(name));

        } else if (colTuple instanceof MIFloat) {
            ((MIFloat) colTuple).resetValue(rs.getFloat(name));

        } else if (colTuple instanceof MIInteger) {
            ((MIInteger) colTuple).resetValue(rs.getInt(name));

        } else if (colTuple instanceof MILong) {
            ((MILong) colTuple).resetValue(rs.getLong(name));

        } else if (colTuple instanceof MIShort) {
            ((MIShort) colTuple).resetValue(rs.getShort(name));

        } else if (colTuple instanceof MIString) {
            ((MIString) colTuple).resetValue(rs.getString(name));

        } else if (colTuple instanceof MITime) {
            ((MITime) colTuple).resetValue(rs.getTime(name));

        } else if (colTuple instanceof MITimestamp) {
            ((MITimestamp) colTuple).resetValue(rs.getTimestamp(name));
        } else {
            throw new SQLException("Objects of type " + MDObject.class + " " +
                    "are still unsupported");
        }
    }

    /**
     * Errors in each setup step are only printed and execution goes on. A failed step therefore
     * shows up later as a null field.
     */
    public void partitionTable() {
        // The query names the table directly, while the metadata comes from tableName. Both must
        // refer to the same table, or the column names and types will not line up.
        String query = "Select * from tempmeasures";
        try {
            cm = RelationalCatalogManager.getInstance();
            cm.open();
            tablesMeta = cm.getTableMD(tableName);
            // The catalog is needed only for this one metadata lookup, so it is closed right away.
            cm.close();

        } catch (CatalogException e1) {
            e1.printStackTrace();

        }

        int attribs = tablesMeta.getNumColumns();//Attributes
        base = getBaseAttributes(attribs, tablesMeta);
        try {
            // A single Tuple is reused for every row; setValue overwrites its attributes for each
            // new row.
            readTuple = new Tuple(base);
        } catch (TupleInstantiationException e1) {
            e1.printStackTrace();
        }

        ds = new JDBCDataSource(this.driver, this.uri, this.username,
                this.password, this.numConnection, this.transactionLevel);

        // Set before open.
        ds.setAutoCommit(autoCommit);
        try {
            ds.open();
        } catch (DataSourceException e) {
            e.printStackTrace();
        }

        try {
            con = ds.getConnection();
        } catch (DataSourceException e) {
            e.printStackTrace();
        }
        try {
            // Two positional parameters: the row's first column as an int and the row's hash.
            insert = con.prepareStatement("insert into tempmeasures_part values (?,?);");
            select = con.createStatement();
            rs = select.executeQuery(query);
            int j = 0;
            while (rs.next()) {
                // base follows the catalog's column order, so attribute i of readTuple receives
                // the column named base[i].
                for (int i = 0; i < base.length; i++) {
                    setValue(base[i].getName(), readTuple.getAttribute(i));
                }
                // Attribute 0 must be an MIDouble or the cast throws ClassCastException. It is
                // converted with intValue before insertion.
                insert.setInt(1,((MIDouble)readTuple.getAttribute(0)).intValue());
                insert.setInt(2, hash.hashTuple(readTuple));
                insert.execute();
                // j counts up from 0 and a commit happens when it reaches 500. Rows 1 through 500
                // raise it to 500, and row 501 triggers the commit and resets it. Commits
                // therefore come every 501 rows.
                if (j == 500) {
                    con.commit();
                    j = 0;
                } else {
                    j++;
                }
            }
            rs.close();
            select.close();
            insert.close();
            // Commits the rows left since the last batch commit, up to 500 of them.
            con.commit();
            con.close();
            ds.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DataSourceException e) {
            e.printStackTrace();
        }
    }

    public static void main(String argv[]) {
        BucketGen gen = new BucketGen();
        gen.partitionTable();
        System.out.println("Finished");
    }

}
