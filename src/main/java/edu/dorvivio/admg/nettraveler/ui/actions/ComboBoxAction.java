/*
 * An Action for the combo-box configure command that collects connection settings as parameters.
 * It accepts only a fixed set of param names and rejects every other name.
 */
package edu.dorvivio.admg.nettraveler.ui.actions;

import edu.dorvivio.admg.nettraveler.ui.util.Action;
import edu.dorvivio.admg.nettraveler.ui.util.Param;
import edu.dorvivio.admg.nettraveler.ui.util.ParamNames;
import edu.dorvivio.admg.nettraveler.ui.util.ParamNotSupportedException;

import java.util.LinkedList;
import java.util.List;

public class ComboBoxAction implements Action 
{
	private ActionCommands action = ActionCommands.CLICK_COMBO_CONFIGURE;
	private List<Param> params = null;

	public ComboBoxAction() 
	{
		this.params = new LinkedList<Param>();
	}

	public ActionCommands getAction() 
	{
		return this.action;
	}

	public void addParam(Param param) throws ParamNotSupportedException 
	{
		String paramName = param.getName();
		// Each name is compared exactly, case included, with a ParamNames value's toString().
		// Duplicates are not checked, so the same name can be added twice, in insertion order. A
		// null name throws NullPointerException here.
		if (paramName.equals(ParamNames.DBNAME.toString())
				|| paramName.equals(ParamNames.DBTYPE.toString())
				|| paramName.equals(ParamNames.IP.toString())
				|| paramName.equals(ParamNames.PASSWORD.toString())
				|| paramName.equals(ParamNames.PORT.toString())
				|| paramName.equals(ParamNames.USER.toString())) {
			paramName = null;
			this.params.add(param);
		} 
		else 
		{
			throw new ParamNotSupportedException(
					"ComboBoxAction does not support params: " + paramName);
		}
	}

	/**
	 * Returns the internal list itself, so changes a caller makes also change this action's
	 * params.
	 */
	public List<Param> getParam() 
	{
		return this.params;
	}
}
