package edu.dorvivio.admg.nettraveler.schema;

import edu.dorvivio.admg.nettraveler.system.NetTravelerException;
import edu.dorvivio.admg.nettraveler.type.MDObject;
import edu.dorvivio.admg.nettraveler.type.MDSmallObject;
import edu.dorvivio.admg.util.DataVerify;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Tuple class contains a list of {@link MDObject} as the columns of
 * a 1-dimensional array.  Information can be stored in
 * different MDObject of this class that would represent the columns
 * of a 1-dimensional array.
 */
public final class Tuple implements Externalizable
{
	private static final long serialVersionUID = 4199905870674039914L;
	private transient int cachedHash = 0;
	private static final int VERSION = 1;
	/**
	 * Transient because writeExternal and readExternal write this list by hand. A Tuple made with
	 * the no-argument constructor has null columns until readExternal fills them.
	 */
	private transient List<MDObject> columns = null;
	private transient String sourceAddress = null;

	/**
	 * No Argument Constructor
	 */
	public Tuple(){}

	/**
	 * Create a Tuple template based on array of {@link Attribute}.
	 * The attributes must contain valid class names.
	 *
	 * @param template template of the attributes
	 *
	 * @exception TupleInstantiationException  unable to instantiate a class for
	 * one of the attributes
	 * @exception IllegalArgumentException if the argument is null
	 */
	public Tuple(Attribute[] template) throws TupleInstantiationException
	{
		DataVerify.VerifyArrayParam("template", template);
		columns = new ArrayList<MDObject>(template.length);
		sourceAddress = null;
		for(int i = 0; i < template.length; i++)
		{
			try
			{
				// Each column is a new instance of the attribute's base class, so tuples built
				// from the same template never share column objects.
				MDObject o = (MDObject) template[i].getBaseClass().newInstance();
				// A constant attribute copies its value into the column. Function-valued
				// attributes are excluded, so their column keeps the default value of its class.
				if(template[i] instanceof ValueAttribute &&
				   !(template[i] instanceof FunctionValueAttribute))
				{
					o.resetValue(((ValueAttribute)template[i]).getValue());
				}
				columns.add(o);
			}
			catch(IllegalAccessException e)
			{
				throw new TupleInstantiationException("Unable to access the" +
				 "definition of class " + template[i].getBaseClass().getName() + ".");
			}
			catch(InstantiationException e)
			{
				throw new TupleInstantiationException("Unable to instantiate class " +
				template[i].getBaseClass().getName() + "because it is either abstract" +
				" or an interface.");
			}
		}
	}

	/**
	 * Returns the value of the column at the specified position.
	 *
	 * @param position position of the column, left to right starts at 0
	 *
	 * @return contains a value or a null
	 *
	 * @exception IllegalArgumentException if the argument is outside the range
     */
	public MDObject getAttribute(int position)
	{
		// Valid positions run from 0 to count - 1. On a tuple with no columns the upper bound is
		// -1.
		DataVerify.VerifyIntegerRange("position", position, 0L,
					      getNumAttributes() - 1);
		return columns.get(position);
	}

	/**
     * Sets the value of the column at the specified position.
     *
     * @param position position of the column, left to right starts at 0
     * @param new_value set the value of the column to new_value
     *
     * @exceptions IllegalArgumentException if the position is outside the range
     */
	public void setAttributeValue(int position, MDObject new_value)
	{
		DataVerify.VerifyIntegerRange("position", position, 0L,
					      getNumAttributes() - 1);
		// The existing column object is kept and only its value is replaced, so a reference taken
		// earlier from getAttribute sees the new value.
		columns.get(position).resetValue(new_value);
	}

	/**
	 * Keeps only the columns at the given indexes, in the order of projs. For example, {2, 0} on
	 * columns [a, b, c] gives [c, a]. A repeated index makes two positions share one MDObject, so
	 * setting one changes both. A bad index throws from List.get before the columns are replaced.
	 */
	public void keepColumns(int projs[])
	{
		DataVerify.VerifyObjectParam("projs", projs);
		List<MDObject> newColumns = new ArrayList<MDObject>(projs.length);
		for(int i = 0; i < projs.length; i++)
		{
			newColumns.add(columns.get(projs[i]));
		}
		// Clearing the old list leaves the kept columns alone, because the new list already holds
		// references to them.
		columns.clear();
		columns = newColumns;
		newColumns = null;
	}

	/**
     * Return the number of column in this Tuple.
     *
     * @return number of columns
     */
	public int getNumAttributes()
	{
		return columns.size();
	}

	public String getSourceAddress()
	{
		return sourceAddress;
	}

	public void setSourceAddress(String addr)
	{
		sourceAddress = addr;
	}

	/**
	 * Returns the size of the tuple by adding the size of the
	 * attributes.
	 *
	 * @return  size of the tuple
	 */
	public int getSize()
	{
		int result = 0;
		// The total is the sum of each column's size(). A tuple with no columns has size 0.
		for(int i = 0; i < getNumAttributes(); i++)
		{
			result += getAttribute(i).size();
		}
		return result;
	}

	/**
	 * Return a String representation of the Tuple, it calls the
	 * toString method of each MDObject.
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		for(int i = 0; i < getNumAttributes(); i++)
		{
			// A space follows every column, including the last one.
			buffer.append(getAttribute(i).toString() + " ");
		}
		return buffer.toString();
	}

	/**
	 * Return true if the specified tuple has the same columns as this tuple.
	 *
	 * @param tuple  tuple to compare to this tuple
	 */
	public boolean equals(Object tuple)
	{
		if(this == tuple)
		{
			return true;
		}
		if(!(tuple instanceof Tuple))
		{
			return false;
		}
		Tuple t = (Tuple)tuple;
		if(t.getNumAttributes() != getNumAttributes())
		{
			return false;
		}
		// Only positions where both columns are MDSmallObject are compared. Tuples that differ
		// only in other columns are equal. calculateHashCode skips the same columns, which keeps
		// equals and hashCode consistent.
		for(int i = 0; i < getNumAttributes(); i++)
		{
			MDObject o1 = getAttribute(i);
			MDObject o2 = t.getAttribute(i);
			if((o1 instanceof MDSmallObject) &&
			   (o2 instanceof MDSmallObject) &&
			   (!o1.equals(o2)))
			{
				return false;
			}
		}
		return true;
	}

	public int hashCode()
	{
		// the columns change in place, so the hash is computed on each call
		cachedHash = calculateHashCode();
		return cachedHash;
	}

	private int calculateHashCode()
	{
		int result = 17;
		for(int i = 0; i < getNumAttributes(); i++)
		{
			MDObject o = getAttribute(i);
			if(o instanceof MDSmallObject)
			{
				// This is result = 38 * result + hash. For example, one small column with hash 5
				// gives 17 + 37 * 17 + 5 = 651. Overflow wraps silently.
				result += (37 * result) + o.hashCode();
			}
		}
		return result;
	}

	/**
	 * Returns a list of tuples from a template of
	 * {@link Attribute} of size of size
	 *
	 * @param template tuple template
	 * @param size list of tuples size
	 *
	 * @exception NetTravelerException anything goes wrong
	 */
	public static List getListOfTuples(Attribute[] template, int size)
		throws NetTravelerException
	{
		// A negative size throws here, outside the try, so it is not wrapped. A size of 0 gives an
		// empty list.
		Tuple[] t = new Tuple[size];
		try
		{
			for(int i = 0; i < t.length;i++)
			{
				t[i]=new Tuple(template);
			}
		}
		catch(Exception e)
		{
			throw new NetTravelerException(e);
		}
		// The list is fixed-size and backed by the array, so add and remove are not supported on
		// it.
		return Arrays.asList(t);
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(columns == null)
		{
			throw new NullPointerException("Attributes of the Tuple are null");
		}
		// Stream layout: version, column count, then for each column its class name followed by
		// its own data, then the source address. readExternal reads the fields in this same order.
		out.writeInt(VERSION);
		int num_columns = this.getNumAttributes();
		out.writeInt(num_columns);
		for(int i = 0; i < num_columns; i++)
		{
			MDObject o = this.getAttribute(i);
			out.writeUTF(o.getClassName());
			o.writeExternal(out);
		}
		if(sourceAddress == null)
		{
			// A null address is written as an empty string, so after a round trip the address is
			// "" rather than null.
			out.writeUTF("");
		}
		else
		{
			out.writeUTF(sourceAddress);
		}
	}

	public void readExternal(ObjectInput in) throws ClassNotFoundException, IOException 
	{
		// The version is read to keep the stream aligned, but its value is not checked.
		in.readInt();
		int numColumns = in.readInt();
		// Reading requires at least one column.
		if(numColumns <= 0) {
			throw new InvalidObjectException("Number of columns in Tuple "
			+ "must be greater than 0");
		}
		boolean initialize = false;
		// A tuple that already has columns, for example one built from a template, must get the
		// same column count. Its existing column objects are reused, and the class names in the
		// stream are read but not compared against them.
		if(columns != null) {
			if (numColumns != this.getNumAttributes()) {
				throw new InvalidObjectException("Received number of columns "
				+ numColumns + " did not matched the expected" + " number of columns "
				+ this.getNumAttributes());
			}
		} else {
			columns = new ArrayList<MDObject>(numColumns);
			initialize = true;
		}
		String cName;
		for(int i = 0; i < numColumns; i++)
		{
			cName = in.readUTF();
			if(initialize)
			{
				try
				{
					// only column types may be created from the stream
					Class<?> cls = Class.forName(cName, false, Tuple.class.getClassLoader());
					if(!MDObject.class.isAssignableFrom(cls))
					{
						throw new InvalidObjectException("Class " + cName
						+ " is not an MDObject");
					}
					columns.add((MDObject) cls.newInstance());
				} catch (IllegalAccessException e) {
					throw new IOException("Unable to access thedefinition of "
					+ "class " + cName);
				} catch (InstantiationException e) {
					throw new IOException("Unable to instantiate class "
					+ cName + "because it is either abstract" + " or an interface");
				}
			}
			// Each column reads its own data right after its class name, mirroring writeExternal.
			MDObject o = this.getAttribute(i);
			o.readExternal(in);
		}
		this.sourceAddress = in.readUTF();
		cName = null;
	}
}
