package edu.dorvivio.admg.nettraveler.ui.panel;

import edu.dorvivio.admg.nettraveler.client.Client;
import edu.dorvivio.admg.nettraveler.ui.actions.ActionCommands;
import edu.dorvivio.admg.nettraveler.ui.actions.ActionListenerManager;
import edu.dorvivio.admg.nettraveler.ui.actions.ClearAction;
import edu.dorvivio.admg.nettraveler.ui.actions.PrintAction;
import edu.dorvivio.admg.nettraveler.ui.actions.QueryAction;
import edu.dorvivio.admg.nettraveler.ui.events.Consumer;
import edu.dorvivio.admg.nettraveler.ui.events.EventsRegistry;
import edu.dorvivio.admg.nettraveler.ui.util.Action;
import edu.dorvivio.admg.nettraveler.ui.util.Param;
import edu.dorvivio.admg.nettraveler.ui.util.ParamNames;
import edu.dorvivio.admg.nettraveler.ui.util.QueryConnection;
import edu.dorvivio.admg.nettraveler.ui.util.QueryWorker;
import edu.dorvivio.admg.util.thread.ThreadPool;
import edu.dorvivio.admg.util.thread.WorkerThread;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * <p>
 * This class is responsible for creating a Result Panel. This Result Panel is
 * responsible for showing the results of a SQL query submitted to the DSS.
 * </p>
 * 
 */
public class ResultPanel extends JPanel implements Consumer {

	/**
	 * Eclipse Generated Serial Version UID.
	 */
	private static final long serialVersionUID = 5167682064349477186L;
	private JScrollPane resultScrollPane = null;
	private JPanel southPanel = null;
	private JButton clearButton = null;
	private JTextArea resultArea = null;
	/**
	 * Also consumes EXECUTE_QUERY_BUTTON, the command QueryPanel produces, so a submit reaches
	 * this panel as a QueryAction.
	 */
	private static ActionCommands[] command = {ActionCommands.PRINT_QUERY_RESULTS, ActionCommands.CLEAR_RESULTS_BUTTON, ActionCommands.EXECUTE_QUERY_BUTTON};
	private EventsRegistry registry = null;
	private ThreadPool pool = null;
	/**
	 * This flag is only stored and reported here; notify does not consult it.
	 */
	private boolean block = false;
	
	/**
	 * This is the default constructor
	 */
	public ResultPanel() {
		super();
		initialize();
		registry = EventsRegistry.getInstance();
		register();
		pool = ThreadPool.getInstance();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(436, 307);
		this.setLayout(new BorderLayout());
		this.add(getResultScrollPane(), BorderLayout.CENTER);
		this.add(getSouthPanel(), BorderLayout.SOUTH);
	}

	/**
	 * This method initializes resultScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getResultScrollPane() {
		if (resultScrollPane == null) {
			resultScrollPane = new JScrollPane();
			resultScrollPane.setViewportView(getResultArea());
		}
		return resultScrollPane;
	}

	/**
	 * This method initializes southPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getSouthPanel() {
		if (southPanel == null) {
			southPanel = new JPanel();
			southPanel.setLayout(new BorderLayout());
			// In the SOUTH region BorderLayout stretches the width, so only the height of 25 takes
			// effect.
			southPanel.setPreferredSize(new Dimension(1, 25));
			southPanel.add(getClearButton(), BorderLayout.EAST);
		}
		return southPanel;
	}

	/**
	 * This method initializes clearButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getClearButton() {
		if (clearButton == null) {
			clearButton = new JButton();
			clearButton.setText("Clear");
			clearButton.addActionListener(new ActionListenerManager(ActionCommands.CLEAR_RESULTS_BUTTON));
		}
		return clearButton;
	}

	/**
	 * This method initializes resultArea	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getResultArea() {
		if (resultArea == null) {
			resultArea = new JTextArea();
		}
		return resultArea;
	}
	
	/**
	 * (non-Javadoc)
	 * 
	 * @see edu.dorvivio.admg.nettraveler.ui.events.Consumer#getCommands()
	 */
	public ActionCommands[] getCommands() {
		return command;
	}
	
	/**
	 * (non-Javadoc)
	 * 
	 * @see edu.dorvivio.admg.nettraveler.ui.events.Consumer#notify(edu.dorvivio.admg.nettraveler.ui.util.Action)
	 */
	public void notify(Action action) {
		if (action instanceof QueryAction) {
			List<Param> params = action.getParam();
			// Null when the action holds no QUERY param; that value is passed to the worker
			// unchanged.
			String query = getQuery(params);
			// The query runs on a pooled worker thread, so the caller of notify does not wait for
			// it. This branch never writes to the result area; text appears only when a
			// PrintAction arrives.
			WorkerThread wt = (WorkerThread) pool.getThreadInstance();
			QueryConnection con = QueryConnection.getInstance();
			Client client = con.getClient();
			wt.setWorker(new QueryWorker(client, query));
			wt.startWork();
		}
		else if (action instanceof ClearAction) {
			resultArea.setText("");
		}
		else if (action instanceof PrintAction) {
			List<Param> params = action.getParam();
			String result = getResults(params);
			// A PrintAction without a QUERY_RESULTS param leaves the current text in place.
			if (result != null) {
				resultArea.setText(result);
			}
		}
	}
	
	
	/**
	 * This methods retrieve the query results from the actions parameters.
	 * @param params
	 * @return
	 */
	private String getResults(List<Param> params) {
		// The first param named "query_results" wins and later duplicates are ignored. Returns
		// null when none is present.
		Iterator iterator = params.iterator();
		while (iterator.hasNext()) {
			Param p = (Param) iterator.next();
			if ( p.getName().equals(ParamNames.QUERY_RESULTS.toString()) ) {
				return p.getValue().toString();
			}
		}
		return null;
	}
	
	/**
	 * This method retrieve the query string from the params of the action.
	 * @param params
	 * @return
	 */
	private String getQuery(List<Param> params) {
		// The first param named "query" wins and later duplicates are ignored. Returns null when
		// none is present.
		Iterator iterator = params.iterator();
		while (iterator.hasNext()) {
			Param p = (Param) iterator.next();
			if ( p.getName().equals(ParamNames.QUERY.toString()) ) {
				return p.getValue().toString();
			}
		}
		return null;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see edu.dorvivio.admg.nettraveler.ui.events.Consumer#register()
	 */
	public boolean register() {
		return registry.registerConsumer(this);
	}
	
	/**
	 * (non-Javadoc)
	 * 
	 * @see edu.dorvivio.admg.nettraveler.ui.events.Consumer#unregister()
	 */
	public boolean unregister() {
		return registry.unregisterConsumer(this);
	}
	
	/**
	 * (non-Javadoc)
	 * 
	 * @see edu.dorvivio.admg.nettraveler.ui.events.Consumer#isBlock()
	 */
	public boolean isBlock() {
		return block;
	}
	
	/**
	 * (non-Javadoc)
	 * 
	 * @see edu.dorvivio.admg.nettraveler.ui.events.Consumer#setBlock(boolean)
	 */
	public void setBlock(boolean block) {
		this.block = block;
	}

}
