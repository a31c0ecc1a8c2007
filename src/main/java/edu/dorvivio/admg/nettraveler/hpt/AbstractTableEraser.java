package edu.dorvivio.admg.nettraveler.hpt;

import edu.dorvivio.admg.data.DSType;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;
import edu.dorvivio.admg.util.DataVerify;

/**
 * Base class of a {@link TableEraser}. 
 *
 */
public abstract class AbstractTableEraser implements TableEraser {
	/**
	 * The table metadata to be erased.
	 */
	protected TableMD table = null;
	/**
	 * Signals if the {@link #init()} method has been called yet.
	 */
	protected boolean isInit = false;

	/**
	 * Constructor of this class.
	 * @param table The metadata of the table to be erased.
	 */
	protected AbstractTableEraser(TableMD table) throws PartitionException {
		// The table is verified before assignment, so no instance is left holding an unchecked
		// table.
		DataVerify.VerifyObjectParam("table", table);
		this.table = table;
	}

	/**
	 * {@inheritDoc}
	 */
	public void init() throws PartitionException {
		// No initialization state is recorded here, and erase() does not check that init() ran, so
		// call order is left to the subclass.
		localInit();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean erase() throws PartitionException {
		return localErase();
	}

	/**
	 * {@inheritDoc}
	 */
	public DSType getType()
	{
		return localGetType();
	}

	/**
	 * {@inheritDoc}
	 */
	public void close() throws PartitionException {
		// Exceptions from localClose() pass through unwrapped, unlike getNext() in
		// AbstractTableReader.
		localClose();
	}

	/**
	 * Method to implement by each data source's specific implementation of this base class.
	 * @see #close()
	 */
	protected abstract void localClose() throws PartitionException;

	/**
	 * Method to implement by each data source's specific implementation of this base class.
	 * @see #init() 
	 */
	protected abstract void localInit() throws PartitionException;

	/**
	 * Method to implement by each data source's specific implementation of this base class.
	 * @see #getType()
	 */
	protected abstract DSType localGetType();

	/**
	 * Method to implement by each data source's specific implementation of this base class.
	 * @see #erase()
	 */
	protected abstract boolean localErase() throws PartitionException;

}
