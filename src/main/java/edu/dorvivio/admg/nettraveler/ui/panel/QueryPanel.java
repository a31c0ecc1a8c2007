package edu.dorvivio.admg.nettraveler.ui.panel;

import edu.dorvivio.admg.nettraveler.ui.actions.ActionCommands;
import edu.dorvivio.admg.nettraveler.ui.actions.ActionListenerManager;
import edu.dorvivio.admg.nettraveler.ui.actions.QueryAction;
import edu.dorvivio.admg.nettraveler.ui.events.EventsRegistry;
import edu.dorvivio.admg.nettraveler.ui.events.Producer;
import edu.dorvivio.admg.nettraveler.ui.util.Action;
import edu.dorvivio.admg.nettraveler.ui.util.Param;
import edu.dorvivio.admg.nettraveler.ui.util.ParamNames;
import edu.dorvivio.admg.nettraveler.ui.util.ParamNotSupportedException;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>
 * This class creates a Query Panel that creates a graphical representation of
 * the Query Panel. This panel is responsible for submitting SQL queries to the
 * DSS.
 * </p>
 * 
 */
public class QueryPanel extends JPanel implements Producer {

	/**
	 * Eclipse Generated Serial Version UID.
	 */
	private static final long serialVersionUID = 1L;

	private JTextField queryText = null;
	private JButton submitButton = null;
	private JLabel jLabel = null;
	private EventsRegistry registry = null;
	/**
	 * Lists the only command this producer answers; getAction returns null for every other
	 * command.
	 */
	private static ActionCommands[] command = {ActionCommands.EXECUTE_QUERY_BUTTON};
	
	/**
	 * This is the default constructor
	 */
	public QueryPanel() {
		super();
		// Registration comes last so the registry only receives a panel whose text field and
		// button already exist.
		initialize();
		registry = EventsRegistry.getInstance();
		register();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		jLabel = new JLabel();
		jLabel.setText("Query");
		jLabel.setBounds(new Rectangle(9, 17, 38, 15));
		
		// With no layout manager, the setBounds calls set the only positions and sizes; a layout
		// manager would ignore them.
		this.setLayout(null);
		this.setSize(583, 49);
		this.add(getQueryText(), null);
		this.add(getSubmitButton(), null);
		this.add(jLabel, null);
		
	}

	/**
	 * This method initializes queryText	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getQueryText() {
		if (queryText == null) {
			queryText = new JTextField();
			queryText.setBounds(new Rectangle(49, 10, 445, 27));
		}
		return queryText;
	}

	/**
	 * This method initializes submitButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getSubmitButton() {
		if (submitButton == null) {
			submitButton = new JButton();
			submitButton.setBounds(new Rectangle(496, 10, 79, 26));
			submitButton.setText("Submit");
			// The button carries the same command listed in the command array, so both must change
			// together.
			submitButton.addActionListener(new ActionListenerManager(
					ActionCommands.EXECUTE_QUERY_BUTTON));
		}
		return submitButton;
	}

	/**
	 * This method returns an action object relevant to the QueryPanel. 
	 * 
	 * @param action
	 *            the command to retrieve.
	 * @return the action relevant to the command.
	 * @throws ParamNotSupportedException 
	 * 			  if the param to add is not supported by the action.
	 */
	public Action getAction(ActionCommands action) throws ParamNotSupportedException {
		if ( action.equals(ActionCommands.EXECUTE_QUERY_BUTTON) ) {
			// Empty text produces no action. Text of only spaces, such as "  ", is not empty and
			// is sent as a query.
			if ( !queryText.getText().equals("") ) {
				Action result = new QueryAction();
				result.addParam(new Param(ParamNames.QUERY.toString(), queryText.getText()));
				return result;
			}
			else {
				return null;
			}
		}
		else {
			// Any command other than EXECUTE_QUERY_BUTTON yields null rather than an exception.
			return null;
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see edu.dorvivio.admg.nettraveler.ui.events.Producer#getCommands()
	 */
	public ActionCommands[] getCommands() {
		return command;
	}
	
	/**
	 * (non-Javadoc)
	 * 
	 * @see edu.dorvivio.admg.nettraveler.ui.events.Producer#register()
	 */
	public boolean register() {
		return registry.registerProducer(this);
	}
	
	/**
	 * (non-Javadoc)
	 * 
	 * @see edu.dorvivio.admg.nettraveler.ui.events.Producer#unregister()
	 */
	public boolean unregister() {
		return registry.unregisterProducer(this);
	}

}
