package edu.dorvivio.admg.nettraveler.metadata;

import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Metadata of a table: its name, catalog, schema, cardinality and columns.
 * See also {@link ColumnMD}.
 */
public final class TableMD implements Serializable {

	/**
	 * Serial Id
	 */
	private static final long serialVersionUID = 8079877044185880803L;
	
	/**
	 * A static final reference to an empty portion of an array of ColumnMD. This
	 * static array is used to represent the fact that there are no primary keys
	 * in a table. Since that number is common, we do not create any garbage from
	 * the heap, and use this static variable over and over again to represent
	 * sets that do not contain any keys.
	 */
    private static final ColumnMD[] EMPTY_COLUMNS = new ColumnMD[0];
    
    /**
     * This is the resource type of TableMD. This is set to TABLE and any
     * modification will result in a compilation error because it is declared to
     * be final.
     */
    private static final MetadataElmt resourceType = MetadataElmt.TABLE;
    
    /**
     * The name of the table
     */
    private String relationName = null;
    
    /**
     * The alias name of the table. It is null unless set through
     * {@link #setAliasName(String)}.
     */
    private String aliasName = null;

    /**
     * The catalog name of this table
     */
    private String catalogName = null;

    /**
     * The schema name of this table
     */
    private String schemaName = null;

    /**
     * The estimated number of rows in this table.
     */
    private int cardinality = 0;

    /**
     * The columns of this table.
     */
    private ColumnMD[] columns = null;

    /**
     * The indices reference columns that compose the primary key in this table
     */
    private int[] keys = null;

    /**
     * A hashmap for accurate search. This map maps the name of a column 
     * to an integer (as a wraper object) representing the index of that 
     * column in the {@link #columns} array.
     */
    private transient Map<String, Integer> nameToIdMapping = null;

    /**
     * Constructor of the class.
     * @param tName    the name of the table.
     * @param catalogName the catalog where this table is located.
     * @param schemaName the schema of the table
     * @param cardi       the estimated number of rows.
     * @param cols     the array of column metadata objects.
     */
    public TableMD(String tName, String catalogName, String schemaName, int cardi, ColumnMD[] cols) {
        DataVerify.VerifyObjectParam("name", tName);
        DataVerify.VerifyObjectParam("catalogName", catalogName);
        DataVerify.VerifyObjectParam("schemaName", schemaName);
        DataVerify.VerifyIntegerParam("cardi", cardi, 1L);
        DataVerify.VerifyArrayParam("cols", cols);
        this.relationName = tName;
        this.catalogName = catalogName;
        this.schemaName = schemaName;
        this.cardinality = cardi;
        // The caller's array is copied, so later changes to it do not affect this table.
        this.columns = new ColumnMD[cols.length];
        System.arraycopy(cols, 0, this.columns, 0, this.columns.length);
        this.setColumns();
    }
    /**
     * Returns the name of this relation
     * @return the name of this relation
     */
    public String getRelationName() {
        return this.relationName;
    }

    /**
     * Returns the catalog name of this relation.
     * @return the catalog name of this relation.
     */
    public String getCatalogName() {
        return this.catalogName;
    }

    /**
     * Gets the cardinality as a number (as a primitive type).
     * @return the cardinality as a primitive type representing
     *   the cardinality, that is, the number of tuples in the
     *   table.
     */
    public int getCardinality() {
        return this.cardinality;
    }

    /**
     * Gets the {@link ColumnMD} object located at an specific index.
     * @param i the index for the column metadata.
     * @return the metadata of the column if the index is valid. Otherwise,
     *  this method throws an exception.
     */
    public ColumnMD getColumn(int i) {
        if ((i < 0) || (i >= this.columns.length)) {
            throw new IllegalArgumentException ("Illegal Array Index: "+i);
        } else {
            return this.columns[i];
        }
    }


    /**
     * Gets the Column information for a given column name. Notice
     * that if the column does not exists, then the method returns null.
     * @param columnName the name of the column
     * @return the metadata of the column, that is, a {@link ColumnMD} instance
     */
    public ColumnMD getColumn(String columnName) {
        // Unknown names give null rather than an exception.
        if (!this.nameToIdMapping.containsKey(columnName)) {
            return null;
        }
        Integer columnIndex = this.nameToIdMapping.get(columnName);
        return this.columns[columnIndex.intValue()];
    }

    /**
     *  Get the index of the column that has a given column name. If no
     *  such column exists, -1 is returned.
     *  @param columnName the name of the column, whose position we want to
     *   retrieve.
     *   @return the index of the column if it exists. -1 otherwise.
     */
    public int getColumnIndex(String columnName) {
        if (!this.nameToIdMapping.containsKey(columnName)) {
            return -1;
        } else {
            // Reached only when the name is mapped, so the unboxed value is never null.
            return this.nameToIdMapping.get(columnName);
        }
    }

    /**
     * Gets the number of columns in this table
     * @return  the number of columns in this table
     * @see #getColumn(int)
     */
    public int getNumColumns() {
        if (this.columns == null) {
            return 0;
        } else {
            return this.columns.length;
        }
    }

    /**
     * Gets the primary key columns of this table. ColumnMD
     * objects, which compose the primary key of this table,
     * are returned.
     */
    public ColumnMD[] getPrimaryKey() {
        // With no key columns, the shared empty array is returned. Otherwise a new array is built
        // on each call, listing key columns in column order.
        if (this.keys.length == 0) {
            return EMPTY_COLUMNS;
        }
        ColumnMD[] col = new ColumnMD[this.keys.length];
        for (int i = 0; i < this.keys.length; i++) {
            col[i] = this.columns[this.keys[i]];
        }
        return col;
    }
 
    /**
     * Gets the number of columns in the primary key. This is the length
     * of the array returned in {@link #getPrimaryKey()}.
     * @return the number of columns in the primary key.
     */
    public int numColumnsInPrimaryKey() {
        return this.keys.length;
    }

    /**
     * Builds the name-to-index mapping and the primary key indices
     * from the columns of this relation
     */
    private void setColumns() {
        // A capacity of twice the column count keeps the map under the default load factor, so
        // filling it never triggers a rehash.
        this.nameToIdMapping = new HashMap<String, Integer>(2 * this.columns.length);
        List<Integer> k = null;
        for (int i = 0; i < this.columns.length; i++) {
            // If two columns have the same name, the later index replaces the earlier one, so
            // lookups by name find the last such column.
            this.nameToIdMapping.put(this.columns[i].getColumnName(), new Integer(i));
            if (this.columns[i].isKey()) {
                // The list is created only when the first key column is found.
                if (k == null) {
                    k = new ArrayList<Integer>(this.columns.length);
                }
                k.add(new Integer(i));
            }
        }
        if (k != null) {
            // Indices are in ascending column order. With columns a, b and c where b and c are
            // keys, keys becomes {1, 2}.
            this.keys = new int[k.size()];
            for (int i = 0; i < this.keys.length; i++) {
                this.keys[i] = k.get(i).intValue();
            }
            k.clear();
            k = null;
        } else {
            // keys is never null after this method runs, which getPrimaryKey and
            // numColumnsInPrimaryKey rely on.
            this.keys = new int[0];
        }
    }

    /**
     * We ask whether a column exists.
     * @param name
     */
    public boolean columnExists(String name) {
        return this.nameToIdMapping.containsKey(name);
    }
    
    /**
     * Gets the resource's metadata qua source
     * @return the resource's metadata.
     * @see TableMD
     * @see ColumnMD
     */
    public MetadataElmt getResourceType() {
        return this.resourceType;
    }
    
    /**
     * Returns a string containing the name of the actual table
     * represented by this class.
     * @return the name of the actual table represented by this
     *   class.
     */
    @Override
    public String toString () {
        return this.getRelationName();
    }
    /**
     * @return the aliasName
     * @see #aliasName
     */
    public String getAliasName() {
        return this.aliasName;
    }
    /**
     * @param aliasName the aliasName to set
     * @see #aliasName
     */
    public void setAliasName(String aliasName) {
        // The alias is not checked and may be reset to null.
        this.aliasName = aliasName;
    }
    /**
     * @return the schemaName
     * @see #schemaName
     */
    public String getSchemaName() {
        return this.schemaName;
    }

    /**
     * Deserialize this object from a stream
     * @param in the input stream
     * @exception IOException thrown in case of failure
     * @exception ClassNotFoundException thrown if the classes required cannot be found
     */
    private void readObject(ObjectInputStream in)
        throws IOException,ClassNotFoundException {
        in.defaultReadObject();
        try {
            DataVerify.VerifyObjectParam ("Table Name", this.relationName);
            DataVerify.VerifyObjectParam ("Catalog Name", this.catalogName);
            DataVerify.VerifyObjectParam ("Schema name", this.schemaName);
            DataVerify.VerifyIntegerParam ("Cardinality", this.cardinality, 1L);
            DataVerify.VerifyArrayParam ("Columns", this.columns);
            // The deserialized array is replaced by a private copy, so it is not shared with any
            // other object read from the same stream.
            ColumnMD[] temp = new ColumnMD[this.columns.length];
            System.arraycopy(this.columns, 0, temp, 0, this.columns.length);
            this.columns = temp;
            temp = null;
            // nameToIdMapping is transient and arrives as null, so the mapping and key indices
            // must be rebuilt before any lookup by name.
            this.setColumns();
        } catch (Exception e) {
            // Any failed check is reported as an IOException, which makes reading the stream fail.
            throw new IOException (e.toString());
        }
    }
}
