/*
 * An Action for the save-config command that carries params named by ParamNames.QSB and rejects
 * any other name with ParamNotSupportedException.
 */
package edu.dorvivio.admg.nettraveler.ui.actions;

import edu.dorvivio.admg.nettraveler.ui.util.Action;
import edu.dorvivio.admg.nettraveler.ui.util.Param;
import edu.dorvivio.admg.nettraveler.ui.util.ParamNames;
import edu.dorvivio.admg.nettraveler.ui.util.ParamNotSupportedException;

import java.util.LinkedList;
import java.util.List;

public class SaveAction implements Action
{
	private ActionCommands action = ActionCommands.SAVE_CONFIG_BUTTON;
	private List<Param> params = null;

	public SaveAction() 
	{
		this.params = new LinkedList<Param>();
	}

	public void addParam(Param param) throws ParamNotSupportedException 
	{
		String paramName = param.getName();
		// Only the QSB name is accepted, and repeated adds are kept in order. A null name throws
		// NullPointerException here.
		if (paramName.equals(ParamNames.QSB.toString())) 
		{
			paramName = null;
			this.params.add(param);
		} 
		else 
		{
			throw new ParamNotSupportedException(
					"ComboBoxAction does not support params: " + paramName);
		}
	}

	public ActionCommands getAction() 
	{
		return this.action;
	}

	/**
	 * Returns the internal list, not a copy.
	 */
	public List<Param> getParam() 
	{
		return this.params;
	}
}
