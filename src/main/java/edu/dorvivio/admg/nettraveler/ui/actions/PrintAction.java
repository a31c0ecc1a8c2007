package edu.dorvivio.admg.nettraveler.ui.actions;

import edu.dorvivio.admg.nettraveler.ui.util.Action;
import edu.dorvivio.admg.nettraveler.ui.util.Param;
import edu.dorvivio.admg.nettraveler.ui.util.ParamNames;
import edu.dorvivio.admg.nettraveler.ui.util.ParamNotSupportedException;

import java.util.LinkedList;
import java.util.List;

/**
 * Carries query results for PRINT_QUERY_RESULTS; every other param name is rejected.
 */
public class PrintAction implements Action 
{
	private ActionCommands action = ActionCommands.PRINT_QUERY_RESULTS;
	private List<Param> params = null;

	public PrintAction() 
	{
		this.params = new LinkedList<Param>();
	}

	/**
	 * Method: Adds a new param to be transported by the Action
	 * 
	 * Pre: ParamNames QueryResults is valid
	 * 
	 * @param param
	 *            - Generalization of a Parameter
	 * @throws ParamNotSupportedException
	 *             - If param insertion fails
	 */
	public void addParam(Param param) throws ParamNotSupportedException 
	{
		String paramName = param.getName();
		// Only QUERY_RESULTS is accepted, and adding it twice keeps both entries.
		if (paramName.equals(ParamNames.QUERY_RESULTS.toString())) 
		{
			paramName = null;
			this.params.add(param);
		} 
		else 
		{
			throw new ParamNotSupportedException(
					"PrintAction does not support params: " + paramName);
		}
	}

	public ActionCommands getAction() 
	{
		return this.action;
	}

	/**
	 * Returns the backing list itself, not a copy; with no params added it is empty.
	 */
	public List<Param> getParam() 
	{
		return this.params;
	}

}
