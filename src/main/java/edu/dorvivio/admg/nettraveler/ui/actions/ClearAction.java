/*
 * An Action that carries the clear-results command and no parameters.
 */
package edu.dorvivio.admg.nettraveler.ui.actions;

import edu.dorvivio.admg.nettraveler.ui.util.Action;
import edu.dorvivio.admg.nettraveler.ui.util.Param;
import edu.dorvivio.admg.nettraveler.ui.util.ParamNotSupportedException;

import java.util.List;

public class ClearAction implements Action 
{
	private ActionCommands action = ActionCommands.CLEAR_RESULTS_BUTTON;

	public ClearAction() 
	{
		
	}

	/**
	 * Takes any param and discards it, so it never throws.
	 */
	public void addParam(Param param) throws ParamNotSupportedException 
	{
		
	}

	public ActionCommands getAction() 
	{
		return this.action;
	}

	/**
	 * Returns null, not an empty list, so callers must check for null before iterating.
	 */
	public List<Param> getParam() 
	{
		return null;
	}
}
