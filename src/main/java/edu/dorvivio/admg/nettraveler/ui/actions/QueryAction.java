package edu.dorvivio.admg.nettraveler.ui.actions;

import edu.dorvivio.admg.nettraveler.ui.util.Action;
import edu.dorvivio.admg.nettraveler.ui.util.Param;
import edu.dorvivio.admg.nettraveler.ui.util.ParamNames;
import edu.dorvivio.admg.nettraveler.ui.util.ParamNotSupportedException;

import java.util.LinkedList;
import java.util.List;

/**
 * Carries the query param for EXECUTE_QUERY_BUTTON; any other name is rejected.
 */
public class QueryAction implements Action
{
	private ActionCommands action = ActionCommands.EXECUTE_QUERY_BUTTON;
	private List<Param> params = null;

	public QueryAction()
	{
		this.params = new LinkedList<Param>();
	}

	/**
	 * Method: Adds a param to the QueryAction
	 * 
	 * Pre: The ParamNames are valid
	 * 
	 * Post: The param is added to the action
	 * 
	 * @param param
	 *            - Param carrying the query
	 */
	public void addParam(Param param) throws ParamNotSupportedException 
	{
		String paramName = param.getName();
		// A null name throws NullPointerException here rather than ParamNotSupportedException.
		if (paramName.equals(ParamNames.QUERY.toString())) 
		{
			paramName = null;
			this.params.add(param);
		} 
		else 
		{
			throw new ParamNotSupportedException(
					"QueryAction does not support params: " + paramName);
		}
	}

	public ActionCommands getAction() 
	{
		return this.action;
	}

	/**
	 * Returns the internal list, so callers that modify it change this action's params.
	 */
	public List<Param> getParam() 
	{
		return this.params;
	}
}
