package edu.dorvivio.admg.nettraveler.schema;

import edu.dorvivio.admg.nettraveler.type.MDObject;
import edu.dorvivio.admg.nettraveler.type.MDSmallObject;
import edu.dorvivio.admg.util.DataVerify;

/**
 * This class represents an attribute that contains a constant value in
 * it.
 */
public class ValueAttribute extends Attribute
{
	private static final long serialVersionUID = 2719224603963301362L;
	private MDSmallObject consValue = null;

	/**
	 * Leaves consValue null. localEquals and localHashCode both accept a null value.
	 */
	protected ValueAttribute(String attrName, String baseClassName)
	{
		super(attrName, baseClassName);
	}

	/**
	 * Constructor
	 *
	 * @param attrName name of the attribute
	 * @param consValue attribute read-write value, it can't be null
	 */
	public ValueAttribute(String attrName, MDSmallObject consValue)
	{
		// The null check has to sit inside the super call, because super must be the first
		// statement. The base class name is taken from the value itself.
		super(attrName, DataVerify.VerifyObjectParam("consValue", consValue) ? consValue.getClassName() : null);
		this.consValue = consValue;
	}

	/**
	 * Returns the read-write{@link MDSmallObject} value contains by this object
	 */
	public MDObject getValue()
	{
		return consValue;
	}

	/**
	 * @see edu.dorvivio.admg.nettraveler.schema.Attribute#localEquals(edu.dorvivio.admg.nettraveler.schema.Attribute)
	 */
       protected boolean localEquals(Attribute attr)
       {
	       if(!(attr instanceof ValueAttribute))
		       return false;
	       ValueAttribute o = (ValueAttribute)attr;
	       if(consValue == null)
		       return o.consValue == null;
	       return consValue.equals(o.consValue);
       }

       protected int localHashCode()
       {
	       int result = 17;
	       if(consValue != null)
	       {
		       // This uses the same mixing as Tuple: 17 + 37 * 17 + hash.
		       result += result * 37 + consValue.hashCode();
	       }
	       return result;
       }
}
