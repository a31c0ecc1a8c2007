package edu.dorvivio.admg.nettraveler.ui;

import edu.dorvivio.admg.nettraveler.catalog.CatalogException;
import edu.dorvivio.admg.nettraveler.ui.panel.QueryPanel;
import edu.dorvivio.admg.nettraveler.ui.panel.ResultPanel;
import edu.dorvivio.admg.nettraveler.ui.util.MDTreeBuilder;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * The main window of the Swing client: the Query Panel at the top, the Result
 * Panel below it and the catalog's tables at the left. It opens a Configure
 * Dialog at start and from its menu, since a dialog is disposed after Save.
 * </p>
 * 
 */
public class NetTravelerClient extends JFrame {

	private static final long serialVersionUID = 1L;
	private static final Log logger = LogFactory.getLog(NetTravelerClient.class);
	/**
	 * Holds only the root until configure installs a model built from the catalog.
	 */
	private JTree mdTree = new JTree(new DefaultMutableTreeNode("Tables MD"));

	/**
	 * Creates the window with its panels, which register themselves.
	 */
	public NetTravelerClient() {
		super("NetTraveler");
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JMenuItem configure = new JMenuItem("Configure...");
		configure.addActionListener(e -> configure());
		JMenu menu = new JMenu("File");
		menu.add(configure);
		JMenuBar bar = new JMenuBar();
		bar.add(menu);
		this.setJMenuBar(bar);
		QueryPanel query = new QueryPanel();
		// Fixes the north region's height to the size QueryPanel gave itself; a panel with no size
		// would get zero height.
		query.setPreferredSize(query.getSize());
		this.getContentPane().add(query, BorderLayout.NORTH);
		this.getContentPane().add(new ResultPanel(), BorderLayout.CENTER);
		JScrollPane tables = new JScrollPane(mdTree);
		// The west region uses only the preferred width; the height of 0 is ignored and the pane
		// fills the window's height.
		tables.setPreferredSize(new Dimension(180, 0));
		this.getContentPane().add(tables, BorderLayout.WEST);
		this.setSize(800, 500);
	}

	/**
	 * Opens a new Configure Dialog, which returns when saved, and then shows
	 * the tables of the catalog it configured.
	 */
	public void configure() {
		// A new dialog each time; its constructor registers it in place of the previous one.
		ConfigureDialog dialog = new ConfigureDialog(this);
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
		try {
			// Runs only after the modal dialog is hidden. If reading fails, the tree keeps its
			// previous model.
			mdTree.setModel(new DefaultTreeModel(MDTreeBuilder.buildTree()));
		} catch (CatalogException e) {
			logger.error("The catalog's tables could not be read: " + e.getMessage());
		}
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			NetTravelerClient client = new NetTravelerClient();
			// Shown before configure so the modal dialog opens over a visible owner.
			client.setVisible(true);
			client.configure();
		});
	}
}
