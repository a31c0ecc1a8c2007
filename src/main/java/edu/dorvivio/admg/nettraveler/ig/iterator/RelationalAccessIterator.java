/*
 * Runs one SQL query on a data source connection and turns its rows into tuples shaped by the
 * access plan's base attributes, handing them out in batches. localOpen obtains the connection, a
 * forward-only read-only statement and the result set. localNext reads up to getNumResults rows
 * per call into a Tuple array, and localClose releases the three JDBC resources. init needs the
 * plan to be an AccessPlan, and localNext needs a successful localOpen first, because it reads
 * from the result set opened there.
 */
package edu.dorvivio.admg.nettraveler.ig.iterator;

import edu.dorvivio.admg.data.DataSource;
import edu.dorvivio.admg.nettraveler.iterator.AbstractIterator;
import edu.dorvivio.admg.nettraveler.iterator.IteratorException;
import edu.dorvivio.admg.nettraveler.plan.AccessPlan;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.schema.Attribute;
import edu.dorvivio.admg.nettraveler.schema.BaseAttribute;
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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public final class RelationalAccessIterator extends AbstractIterator
{
	private static final String classId             = RelationalAccessIterator.
																			class.getName(); 

	/**
     * NetTraveler's DS
     */
	private DataSource  ds                          = null;
	private Connection  conn                        = null;
	private Statement   stmt                        = null;
    private ResultSet   resultSet                   = null;
    private String      query                       = null;
    
    private int         returnSize;
    private List<Tuple> tempList                    = null;
    private String      sourceAddress;
    private Attribute[] baseAttr                    = null;
    private Tuple       readTuple                   = null;
    private Tuple []    resultTuples                = null;

	public RelationalAccessIterator(Plan plan, DataSource ds, String sql)
	{
		super(plan, null); 

		// ds and sql are checked by DataVerify before init uses them.
		DataVerify.VerifyObjectParam("ds", ds);
		DataVerify.VerifyObjectParam("sql", sql);
        
		this.ds = ds;
		this.query = sql;

		init();
	}
	
	private void init()
	{
		// The cast fails with ClassCastException if the plan is not an AccessPlan. Every tuple is
		// tagged with the data source's host address, which is read here once.
		AccessPlan access = (AccessPlan)this.getPlan();
		baseAttr = access.getBaseAttr();
		sourceAddress = ds.getDSInfo().getHostAddr();
		tempList = new ArrayList<Tuple>();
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
            conn = ds.getConnection();
        	// Forward-only and read-only is enough because rows are read once, in order, through
        	// resultSet.next().
        	stmt = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, 
        											ResultSet.CONCUR_READ_ONLY);
        	resultSet = stmt.executeQuery(query);
        }
        catch(Exception e)
        {
            // give back what was obtained before the failure
            try
            {
                // Resources are closed in reverse order of creation and then nulled, so a later
                // localClose does not close them twice; a SQLException while closing is ignored so
                // that the original failure is the one reported.
                if (stmt != null) stmt.close();
                if (conn != null) conn.close();
            }
            catch( SQLException sq ){}
            stmt = null;
            conn = null;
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
        	// The batch size comes from getNumResults on each call. Example: 3 per call and 5 rows
        	// gives batches of 3 and then 2, then EMPTY_TUPLES once next() returns false.
        	returnSize = getNumResults();
        	
        	boolean rs = false;
			
			do 
			{
				rs = resultSet.next();
				
				if (rs)	//Tuple available
				{
					readTuple = new Tuple(baseAttr);
					readTuple.setSourceAddress(sourceAddress);
					
					for (int i = 0; i < baseAttr.length; i++)
					{
						// Only BaseAttribute entries are filled from the row; the others keep the
						// value the new Tuple gave them.
						if (baseAttr[i] instanceof BaseAttribute)
						{
							readColumn(baseAttr[i].getName(), 
									readTuple.getAttribute(i));
						}
					}
					
					tempList.add(readTuple);
				}
			} while (tempList.size() < returnSize && rs);
			
			if (tempList.isEmpty())
			{
				return EMPTY_TUPLES;
			}
			else 
			{
				// Cuts the array down to the rows actually read when the result set ran out before
				// the batch was full.
				returnSize = ( returnSize < tempList.size() ) ?
						returnSize : tempList.size();
				
				resultTuples = new Tuple[returnSize];

				for (int i = 0; i < resultTuples.length; i++)
				{
					// Removing from the head keeps the rows in result set order.
					resultTuples[i] = tempList.remove(0);
				}

				return resultTuples;
			}
        }
        catch (Exception e)
        {
            throw new IteratorException(e);
        }
		
	}

	@Override
	protected void localClose() throws IteratorException 
	{
		// Errors while closing are ignored; the fields, including the query text, are nulled
		// either way.
		try
        {
            // after a failed open these are null
            if (resultSet != null) resultSet.close();
        	if (stmt != null) stmt.close();            
        	if (conn != null) conn.close();
		}
        catch( SQLException sq ){}
    	conn       =  null;
        stmt        = null; 
        resultSet   = null;
        query       = null;
	}

	@Override
	protected void localClean() throws IteratorException 
	{
		
	}
	
	private void readColumn(String name, MDObject obj) throws SQLException
	{
		// NULL is tested with getObject first because the primitive getters return 0 or false for
		// SQL NULL, which would otherwise be stored as a real value.
		if (resultSet.getObject(name) == null) // SQL NULL
		{
			obj.resetValue();
		}
		else if (obj instanceof MIBoolean) 
		{
			((MIBoolean)obj).resetValue(resultSet.getBoolean(name));
		}
		else if (obj instanceof MIByte) 
		{
			((MIByte)obj).resetValue(resultSet.getByte(name));
		}
		else if (obj instanceof MIDate) 
		{
			((MIDate)obj).resetValue(resultSet.getDate(name));
		}
		else if (obj instanceof MIDouble) 
		{
			((MIDouble)obj).resetValue(resultSet.getDouble(name));
		}
		else if (obj instanceof MIFloat) 
		{
			((MIFloat)obj).resetValue(resultSet.getFloat(name));
		}
		else if (obj instanceof MIInteger) 
		{
			((MIInteger)obj).resetValue(resultSet.getInt(name));
		}
		else if (obj instanceof MILong) 
		{
			((MILong)obj).resetValue(resultSet.getLong(name));
		}
		else if (obj instanceof MIShort) 
		{
			((MIShort)obj).resetValue(resultSet.getShort(name));
		}
		else if (obj instanceof MIString) 
		{
			((MIString)obj).resetValue(resultSet.getString(name));
		}
		else if (obj instanceof MITime) 
		{
			((MITime)obj).resetValue(resultSet.getTime(name));
		}
		else if (obj instanceof MITimestamp) 
		{
			((MITimestamp)obj).resetValue(resultSet.getTimestamp(name));
		}
		else
		{
			// Any value type not listed above ends the batch with this exception, which localNext
			// wraps in an IteratorException.
			throw new SQLException("Objects of type " + MDObject.class + " " +
				"are still unsupported");
		}
	}
}
