/*
 * Contract for receivers of Actions: they list the commands they handle, are notified with an
 * Action, and can be blocked.
 */
package edu.dorvivio.admg.nettraveler.ui.events;

import edu.dorvivio.admg.nettraveler.ui.actions.ActionCommands;
import edu.dorvivio.admg.nettraveler.ui.util.Action;

public interface Consumer 
{
	public boolean register();

	public boolean unregister();

	public ActionCommands[] getCommands();

	public void notify(Action action);
	
	public boolean isBlock();
	
	public void setBlock(boolean state);
}
