package edu.dorvivio.admg.nettraveler.ui.util;

import edu.dorvivio.admg.nettraveler.ui.actions.ActionCommands;

import java.util.List;

/**
 * <p>
 * This interface bind the Commands and Params to produce an Action that
 * be carried out by the system. </p>
 * 
 */
public interface Action {

	/**
	 * This method retrieve the ActionCommand associated with the Action.
	 * @return
	 */
	public ActionCommands getAction();
	
	/**
	 * This method add params to the Action.
	 * @param param
	 * @throws ParamNotSupportedException If the param is not supported by the action
	 */
	public void addParam(Param param) throws ParamNotSupportedException;
	
	/**
	 * This method retrieves the given parameters to the Action.
	 * @return
	 */
	public List<Param> getParam();
	
}
