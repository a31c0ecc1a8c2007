/*
 * Builds a modal, fixed-size configuration dialog with absolute positioning. It holds a catalog
 * panel for IP, port, database type, database name, username and password, a QSB panel with a
 * selector, and a Save button. Each widget is created lazily by its getter the first time the
 * layout is assembled, and later methods read those fields directly. As a Producer it registers
 * with the shared EventsRegistry on construction and answers getAction for its two commands,
 * turning the current field contents into an Action with named Params, or returning null when
 * input is incomplete or invalid.
 */
package edu.dorvivio.admg.nettraveler.ui;

import edu.dorvivio.admg.nettraveler.ui.actions.ActionCommands;
import edu.dorvivio.admg.nettraveler.ui.actions.ActionListenerManager;
import edu.dorvivio.admg.nettraveler.ui.actions.ComboBoxAction;
import edu.dorvivio.admg.nettraveler.ui.actions.SaveAction;
import edu.dorvivio.admg.nettraveler.ui.events.EventsRegistry;
import edu.dorvivio.admg.nettraveler.ui.events.MouseEventManager;
import edu.dorvivio.admg.nettraveler.ui.events.Producer;
import edu.dorvivio.admg.nettraveler.ui.util.Action;
import edu.dorvivio.admg.nettraveler.ui.util.Param;
import edu.dorvivio.admg.nettraveler.ui.util.ParamNames;
import edu.dorvivio.admg.nettraveler.ui.util.ParamNotSupportedException;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public class ConfigureDialog extends JDialog implements Producer {
	private static final long serialVersionUID = 1L;
	private JPanel mainContentPane = null;
	private JPanel catalogPanel = null;
	private JLabel jLabel = null;
	private JTextField ipField = null;
	private JLabel jLabel1 = null;
	private JTextField portField = null;
	private JPanel qsbPanel = null;
	private JLabel jLabel2 = null;
	private JComboBox qsbComboBox = null;
	private JButton saveButton = null;
	private JLabel jLabel3 = null;
	private JComboBox dbComboBox = null;
	private JLabel jLabel4 = null;
	private JTextField dbNameField = null;
	private JLabel jLabel5 = null;
	private JTextField userNameField = null;
	private JLabel jLabel6 = null;
	private JPasswordField passwordField = null;
	
	/**
	 * Taken from EventsRegistry.getInstance in the constructor and used by register and
	 * unregister.
	 */
	private EventsRegistry registry = null;
	/**
	 * The commands this producer answers in getAction; getCommands returns this shared static
	 * array itself.
	 */
	private static ActionCommands[] command = 
		{ActionCommands.CLICK_COMBO_CONFIGURE, ActionCommands.SAVE_CONFIG_BUTTON};
	/**
	 * Creates the dialog and registers it as a producer.
	 */
	public ConfigureDialog(Frame owner) {
		super(owner);
		// Must run before register, so every field getAction reads exists by the time the registry
		// can reach this producer.
		initialize();
		this.registry = EventsRegistry.getInstance();
		register();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(687, 334);
		this.setEnabled(true);
		// Clicks on the title-bar close button are ignored, so code must hide or dispose the
		// dialog.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.setResizable(false);
		this.setTitle("Configuration Window");
		// Because the dialog is modal, showing it blocks input to the owner frame until it is
		// hidden.
		this.setModal(true);
		this.setContentPane(getMainContentPane());

	}

	/**
	 * This method initializes mainContentPane	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getMainContentPane() {
		if (mainContentPane == null) {
			mainContentPane = new JPanel();
			// With a null layout, each child is placed only by the bounds set in its getter.
			mainContentPane.setLayout(null);
			mainContentPane.add(getCatalogPanel(), null);
			mainContentPane.add(getQsbPanel(), null);
			mainContentPane.add(getSaveButton(), null);
		}
		return mainContentPane;
	}

	/**
	 * This method initializes catalogPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getCatalogPanel() {
		if (catalogPanel == null) {
			jLabel6 = new JLabel();
			jLabel6.setBounds(new Rectangle(16, 200, 83, 24));
			jLabel6.setText("Password");
			jLabel5 = new JLabel();
			jLabel5.setBounds(new Rectangle(15, 166, 83, 24));
			jLabel5.setText("Username");
			jLabel4 = new JLabel();
			jLabel4.setBounds(new Rectangle(13, 130, 86, 24));
			jLabel4.setText("DB Name");
			jLabel3 = new JLabel();
			jLabel3.setBounds(new Rectangle(14, 91, 67, 27));
			jLabel3.setText("Database");
			jLabel1 = new JLabel();
			jLabel1.setBounds(new Rectangle(14, 54, 85, 25));
			jLabel1.setText("Catalog Port");
			jLabel = new JLabel();
			jLabel.setBounds(new Rectangle(14, 21, 71, 21));
			jLabel.setText("Catalog IP");
			catalogPanel = new JPanel();
			catalogPanel.setLayout(null);
			catalogPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED), BorderFactory.createTitledBorder(null, "Configure Catalog", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null)));
			catalogPanel.setLocation(new Point(17, 16));
			catalogPanel.setSize(new Dimension(316, 248));
			catalogPanel.add(jLabel, null);
			catalogPanel.add(getIpField(), null);
			catalogPanel.add(jLabel1, null);
			catalogPanel.add(getPortField(), null);
			catalogPanel.add(jLabel3, null);
			catalogPanel.add(getDbComboBox(), null);
			catalogPanel.add(jLabel4, null);
			catalogPanel.add(getDbNameField(), null);
			catalogPanel.add(jLabel5, null);
			catalogPanel.add(getUserNameField(), null);
			catalogPanel.add(jLabel6, null);
			catalogPanel.add(getPasswordField(), null);
		}
		return catalogPanel;
	}

	/**
	 * This method initializes ipField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getIpField() {
		if (ipField == null) {
			ipField = new JTextField();
			ipField.setBounds(new Rectangle(169, 23, 130, 20));
		}
		return ipField;
	}

	/**
	 * This method initializes portField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getPortField() {
		if (portField == null) {
			portField = new JTextField();
			portField.setLocation(new Point(233, 56));
			portField.setSize(new Dimension(65, 20));
		}
		return portField;
	}

	/**
	 * This method initializes qsbPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getQsbPanel() {
		if (qsbPanel == null) {
			jLabel2 = new JLabel();
			jLabel2.setBounds(new Rectangle(15, 36, 35, 25));
			jLabel2.setText("QSB");
			qsbPanel = new JPanel();
			qsbPanel.setLayout(null);
			qsbPanel.setBounds(new Rectangle(342, 16, 327, 248));
			qsbPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED), BorderFactory.createTitledBorder(null, "Select QSB", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null)));
			qsbPanel.add(jLabel2, null);
			qsbPanel.add(getQsbComboBox(), null);
		}
		return qsbPanel;
	}

	/**
	 * This method initializes qsbComboBox	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getQsbComboBox() {
		if (qsbComboBox == null) {
			qsbComboBox = new JComboBox();
			qsbComboBox.setBounds(new Rectangle(60, 39, 131, 20));
			// Mouse events on the QSB selector are tied to CLICK_COMBO_CONFIGURE, the command
			// whose action gathers the catalog fields.
			qsbComboBox.addMouseListener(new MouseEventManager(qsbComboBox, 
					ActionCommands.CLICK_COMBO_CONFIGURE));
		}
		return qsbComboBox;
	}

	/**
	 * This method initializes saveButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getSaveButton() {
		if (saveButton == null) {
			saveButton = new JButton();
			saveButton.setBounds(new Rectangle(585, 275, 74, 23));
			saveButton.setText("Save");
			saveButton.setToolTipText("Save");
			// Clicks on Save are tied to SAVE_CONFIG_BUTTON, which getAction answers with a
			// SaveAction.
			saveButton.addActionListener(new ActionListenerManager(ActionCommands.SAVE_CONFIG_BUTTON));
			saveButton.setText("Save");
		}
		return saveButton;
	}

	/**
	 * This method initializes dbComboBox	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getDbComboBox() {
		if (dbComboBox == null) {
			dbComboBox = new JComboBox();
			dbComboBox.setBounds(new Rectangle(184, 94, 112, 22));
			// The two fixed choices; whichever is selected is passed on as the DBTYPE parameter.
			dbComboBox.addItem("MySQL");
			dbComboBox.addItem("PostgreSQL");
		}
		return dbComboBox;
	}

	/**
	 * This method initializes dbNameField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getDbNameField() {
		if (dbNameField == null) {
			dbNameField = new JTextField();
			dbNameField.setLocation(new Point(160, 132));
			dbNameField.setSize(new Dimension(137, 20));
		}
		return dbNameField;
	}

	/**
	 * This method initializes userNameField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getUserNameField() {
		if (userNameField == null) {
			userNameField = new JTextField();
			userNameField.setLocation(new Point(160, 168));
			userNameField.setSize(new Dimension(138, 20));
		}
		return userNameField;
	}

	/**
	 * This method initializes passwordField	
	 * 	
	 * @return javax.swing.JPasswordField	
	 */
	private JPasswordField getPasswordField() {
		if (passwordField == null) {
			passwordField = new JPasswordField();
			passwordField.setLocation(new Point(159, 202));
			passwordField.setSize(new Dimension(138, 20));
		}
		return passwordField;
	}

	/**
	 * Builds the Action for a command from the current widget contents. Returns null for an
	 * unknown command or when any check fails, so callers must test the result for null before
	 * using it.
	 */
	public Action getAction(ActionCommands comm) throws ParamNotSupportedException {
		Action result = null;
		
		if(comm.equals(ActionCommands.CLICK_COMBO_CONFIGURE)) {
			// Created before validation; any failed check below returns null and discards it.
			result = new ComboBoxAction();
			if(ipField.getText().equals("")) {
				return null;
			}
			if(portField.getText().equals("")) {
				return null;
			}
			if(dbComboBox.getSelectedItem().toString().equals("")) {
				return null;
			}
			if(dbNameField.getText().equals("")) {
				return null;
			}
			if(userNameField.getText().equals("")) {
				return null;
			}
			// getPassword returns a char array, so emptiness is tested by its length rather than
			// by comparing text.
			if(passwordField.getPassword().length == 0) {
				return null;
			}
			
			if(!verifyIP(ipField.getText())) {
				return null;
			}
			
			// Each value is added as text under its ParamNames key; the port is not checked to be
			// numeric here.
			result.addParam(new Param(ParamNames.IP.toString(), ipField.getText()));
			result.addParam(new Param(ParamNames.PORT.toString(), portField.getText()));
			result.addParam(new Param(ParamNames.DBTYPE.toString(), dbComboBox.getSelectedItem().toString()));
			result.addParam(new Param(ParamNames.DBNAME.toString(), dbNameField.getText()));
			result.addParam(new Param(ParamNames.USER.toString(), userNameField.getText()));
			result.addParam(new Param(ParamNames.PASSWORD.toString(), 
					new String(passwordField.getPassword())));
		} else if(comm.equals(ActionCommands.SAVE_CONFIG_BUTTON)) {
			// Rejects both an empty selection and a selected item whose text is empty.
			if(qsbComboBox.getSelectedItem() == null || 
					qsbComboBox.getSelectedItem().toString().equals("")) {
				return null;
			}
			
			result = new SaveAction();
			// The selected item is passed as the object itself, not as its string form.
			result.addParam(new Param(ParamNames.QSB.toString(), qsbComboBox.getSelectedItem()));
		} else {
			return null;
		}
		
		return result;
	}
	
	private boolean verifyIP(String ip) {
		if(ip == null || ip.equals("")) {
			return false;
		}
		// The -1 limit keeps trailing empty parts, so "1.2.3.4." splits into five parts and fails
		// the count instead of collapsing to four.
		String substrings[] = ip.split("\\.", -1);
		
		if(substrings.length != 4) {
			return false;
		}
		for(int i = 0; i < substrings.length; i++) {
			char[] dst = substrings[i].toCharArray();
			// The length and digit checks run first, so parseInt only ever sees one to three
			// digits and cannot overflow or throw; an empty part from ".." fails on its length.
			if(dst.length == 0 || dst.length > 3 || !isNumber(dst) || Integer.parseInt(substrings[i]) > 255) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns true for an empty array as well; the caller rejects empty parts separately.
	 */
	private boolean isNumber(char[] numbers) {
		for(int i = 0; i < numbers.length; i++) {
			if(!Character.isDigit(numbers[i])) {
				return false;
			} 
		}
		return true;
	}

	public ActionCommands[] getCommands() {
		return ConfigureDialog.command;
	}

	/**
	 * Called from the constructor; returns whatever the registry reports for the registration.
	 */
	public boolean register() {
		return this.registry.registerProducer(this);
	}

	/**
	 * Returns the registry's result for removing this producer.
	 */
	public boolean unregister() {
		return this.registry.unregisterProducer(this);
	}

}
