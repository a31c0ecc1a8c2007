/*
 * Reads the rows of one SQL query into tuples laid out by a hash access plan's base attributes and
 * returns them in batches, optionally keeping only rows for which a bucket expression holds. When
 * the plan is not pre-hashed, init builds a wider attribute layout of base attributes followed by
 * the plan's value attributes. For each row, buildTuple fills a tuple of that layout and the
 * BucketExpression decides whether the row tuple is kept. localOpen must run before localNext,
 * which reads from the result set it opens, and localClose or localClean drops the JDBC objects
 * and row buffers.
 */
package edu.dorvivio.admg.nettraveler.ig.iterator;

import edu.dorvivio.admg.data.DataSource;
import edu.dorvivio.admg.data.DataSourceException;
import edu.dorvivio.admg.nettraveler.iterator.AbstractIterator;
import edu.dorvivio.admg.nettraveler.iterator.IteratorException;
import edu.dorvivio.admg.nettraveler.plan.HashAccessPlan;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.predicate.BucketExpression;
import edu.dorvivio.admg.nettraveler.schema.Attribute;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.schema.ValueAttribute;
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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class RelationalHashAccessIterator extends AbstractIterator
{
	//Data Members
	private final String            classId         = RelationalHashAccessIterator.
	                                                        class.getName();
    
    /**
     * Stays null for pre-hashed plans; localNext then keeps every row without evaluating anything.
     */
    private BucketExpression        expr                = null;
    private DataSource              ds                  = null;
    private Statement               stmt                = null;
    private String                  query               = null;
    private Connection              con                 = null;
    
    private String                  sourceAddress;
    private ResultSet               rs                  = null;
    private List<Tuple>             tempResults         = null;
    private Attribute   []          baseAttribs;
    private Tuple                   readTuple           = null;
    private Tuple       []          results             = null;
    private Attribute   []          valueAttribute      = null;
    /**
     * Layout used for expression evaluation: base attributes first, then value attributes, so
     * value attribute j sits at index baseAttribs.length + j.
     */
    private Attribute   []          attrib              = null;
    private Tuple                   tempTuple           = null;
    

    public RelationalHashAccessIterator ( Plan plan, DataSource ds, String sql ) 
    {
        super(plan, null); 
        
        DataVerify.VerifyObjectParam("ds", ds);
        DataVerify.VerifyObjectParam("sql", sql);
        this.ds = ds;
        this.query = sql;
        init();
    }
    
    private void init()
    {
        // The cast fails with ClassCastException unless the plan is a HashAccessPlan.
        HashAccessPlan access = (HashAccessPlan)this.getPlan();
        baseAttribs = access.getBaseAttr();
        sourceAddress = ds.getDSInfo().getHostAddr();
        tempResults = new ArrayList<Tuple>();
        
        if (!access.isPreHashed())
        {
            this.expr = access.getExpr();
            this.valueAttribute = access.getValueAttribute();
            // Example: two base attributes and one value attribute give a three-slot layout, with
            // the value attribute at index 2.
            attrib = new Attribute [baseAttribs.length + valueAttribute.length];
            for (int i = 0; i < baseAttribs.length; i++)
            {
                attrib[i] = baseAttribs[i];
            }
            for (int i = 0; i < valueAttribute.length; i++)
            {
                attrib[baseAttribs.length + i] = valueAttribute[i];
            }
        }
        access = null;
    }

    @Override
    protected void localOpen() throws IteratorException 
    {
        if (!logNull) 
        {
            if (isDebug){ logger.debug(classId + " - Inside localOpen()"); }
        }
        
        try
        {
            con = ds.getConnection();
            // The statement uses the driver's default result set type and concurrency.
            stmt = con.createStatement();
            rs = stmt.executeQuery(this.query);
        }
        catch (DataSourceException e)
        {
            // A failure to obtain a connection is wrapped without any closing, since the
            // connection was never obtained.
            throw new IteratorException(e);
        }
        catch (SQLException e)
        {
            // give back what was obtained before the failure
            try
            {
                // The statement and connection are closed and nulled, so a later localClose skips
                // them; a SQLException while closing is ignored so the query failure is the one
                // reported.
                if (stmt != null) stmt.close();
                con.close();
            }
            catch (SQLException sq) {}
            stmt = null;
            con = null;
            throw new IteratorException(e);
        }

    }

    @Override
    protected Tuple[] localNext() throws IteratorException 
    {
        if (!logNull) 
        {
            if (isDebug){ logger.debug(classId + " - Inside localNext()"); }
        }
        
        try
        {
            // Rows rejected by the expression do not count toward the batch, so one call may read
            // many rows. Example: batch size 2 and five rows where only rows 2 and 5 pass: the
            // first call reads all five and returns those two, and the next returns EMPTY_TUPLES.
            int returnSize = this.getNumResults();
            boolean hasNext;
            
            do 
            {
                hasNext = rs.next();
                
                if (hasNext)    //Tuple available
                {
                    readTuple = new Tuple(baseAttribs);
                    readTuple.setSourceAddress(sourceAddress);
                    
                    for (int i = 0; i < baseAttribs.length; i++)
                    {
                        // Unlike the plain access iterator, every base attribute is read from the
                        // row, not only BaseAttribute entries.
                        this.setValue(baseAttribs[i].getName(), 
                                readTuple.getAttribute(i));
                    }
                    
                    if (expr != null)
                    {
                        //Build attribute set with field values and evaluate the bucket expression
                        tempTuple = new Tuple (attrib);
                        // A fresh tempTuple is built for each row, so the expression sees this
                        // row's values next to the plan's value attributes.
                        buildTuple();
                        if (expr.evaluate(tempTuple))
                        {
                            // Only the row tuple is kept; the wider tuple exists only for the
                            // evaluation.
                            tempResults.add(readTuple);
                        }
                    }
                    else
                    {
                        tempResults.add(readTuple);
                    }
                }
            } while (tempResults.size() < returnSize && hasNext);
            
            if (tempResults.isEmpty())
            {
                return EMPTY_TUPLES;
            }
            else
            {
                // Shrinks the batch to the rows gathered when the result set ended first.
                returnSize = (returnSize < tempResults.size())  ? 
                                returnSize : tempResults.size();
                
                results = new Tuple[returnSize];
                
                for (int i = 0; i < results.length; i++)
                {
                    // Taking from the head returns the kept rows in result set order.
                    results[i] = tempResults.remove(0);
                }
                
                return results;
            }
        }
        catch (Exception e)
        {
            throw new IteratorException(e);
        }
    }
    

    /**
     * Reads the named column of the current row into the given value object.
     *  @param name column name
     *  @param colTuple object that receives the column value
     *  @throws SQLException if the column cannot be read or its type is unsupported
     */
    private void setValue( String name, MDObject colTuple ) throws SQLException
    {
        // SQL NULL is checked with getObject because getInt, getBoolean and the other primitive
        // getters return 0 or false for NULL, which would otherwise be stored as a value.
        if (rs.getObject(name) == null) { // SQL NULL
            colTuple.resetValue();
        }
        else if (colTuple instanceof MIBoolean) {
            ((MIBoolean)colTuple).resetValue(rs.getBoolean(name));
        }
        else if (colTuple instanceof MIByte) {
            ((MIByte)colTuple).resetValue(rs.getByte(name));
        }
        else if (colTuple instanceof MIDate) {
            ((MIDate)colTuple).resetValue(rs.getDate(name));
        }
        else if (colTuple instanceof MIDouble) {
            ((MIDouble)colTuple).resetValue(rs.getDouble(name));
        }
        else if (colTuple instanceof MIFloat) {
            ((MIFloat)colTuple).resetValue(rs.getFloat(name));
        }
        else if (colTuple instanceof MIInteger) {
            ((MIInteger)colTuple).resetValue(rs.getInt(name));
        }
        else if (colTuple instanceof MILong) {
            ((MILong)colTuple).resetValue(rs.getLong(name));
        }
        else if (colTuple instanceof MIShort) {
            ((MIShort)colTuple).resetValue(rs.getShort(name));
        }
        else if (colTuple instanceof MIString) {
            ((MIString)colTuple).resetValue(rs.getString(name));
        }
        else if (colTuple instanceof MITime) {
            ((MITime)colTuple).resetValue(rs.getTime(name));
        }
        else if (colTuple instanceof MITimestamp) {
            ((MITimestamp)colTuple).resetValue(rs.getTimestamp(name));
        }
        else {
            // Any other value type stops the current batch; localNext wraps this in an
            // IteratorException.
            throw new SQLException("Objects of type " + MDObject.class + " " +
                    "are still unsupported");
        }
    }
    
    /**
     * Fills the temporary tuple with the values read from the current row
     * followed by the plan's value attributes.
     */
    private void buildTuple()
    {
        // Fills positions 0 to n-1 with the row's values, then the following positions with each
        // value attribute's value; every entry of valueAttribute must be a ValueAttribute or the
        // cast fails.
        for (int i = 0; i < readTuple.getNumAttributes(); i++)
        {
                tempTuple.setAttributeValue(i, readTuple.getAttribute(i));
        }        
        for (int i = 0 ; i < valueAttribute.length; i++)
        {
            tempTuple.setAttributeValue(i + baseAttribs.length,
                    ((ValueAttribute) valueAttribute[i]).getValue());
        }
    }

    @Override
    protected void localClose() throws IteratorException 
    {
        // Closes the result set, statement and connection in that order. Unlike
        // RelationalAccessIterator, a close failure is thrown as an IteratorException, and then
        // the fields below are not nulled.
        try
        {
            // after a failed open these are null
            if (rs != null) rs.close();
            if (stmt != null) stmt.close();
            if (con != null) con.close();
        }
        catch(SQLException sq)
        {
            throw new IteratorException(sq);
        }
        // Drops the rows, the layout and the query so they can be garbage collected.
        con        = null;
        stmt       = null; 
        rs         = null;
        tempResults    = null;
        readTuple      = null;
        baseAttribs    = null;
        childTuples    = null;
        query          = null;
        results        = null;
        sourceAddress  = null;
    }

    @Override
    protected void localClean() throws IteratorException 
    {
        // Releases the same references as localClose without closing the result set, statement or
        // connection; the buffered list is emptied before its reference is dropped.
        con        = null;
        stmt       = null; 
        rs         = null;
        if (tempResults != null) tempResults.clear();
        tempResults    = null;
        readTuple      = null;
        baseAttribs    = null;
        childTuples    = null;
        query          = null;
        results        = null;
        sourceAddress  = null;     
    }
}
