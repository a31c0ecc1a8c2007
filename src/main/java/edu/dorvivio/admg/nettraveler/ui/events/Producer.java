/*
 * Contract for Action sources, which list the commands they produce and build an Action for each
 * one; building fails when a param is rejected.
 */
package edu.dorvivio.admg.nettraveler.ui.events;

import edu.dorvivio.admg.nettraveler.ui.actions.ActionCommands;
import edu.dorvivio.admg.nettraveler.ui.util.Action;
import edu.dorvivio.admg.nettraveler.ui.util.ParamNotSupportedException;

public interface Producer 
{
	public boolean register();

	public boolean unregister();

	public ActionCommands[] getCommands();

	public Action getAction(ActionCommands action) throws ParamNotSupportedException; 
}
