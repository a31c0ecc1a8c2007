package edu.dorvivio.admg.nettraveler.ui.util;

import edu.dorvivio.admg.nettraveler.catalog.CatalogException;
import edu.dorvivio.admg.nettraveler.catalog.CatalogManager;
import edu.dorvivio.admg.nettraveler.catalog.RelationalCatalogManager;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <p>
 * This class is responsible for Building the Metadata Tree for the GUI. This
 * class is responsible for searching for the metadata on all the tables and
 * creating an internal structure to represent the metadata in a tree-like
 * manner.
 * </p>
 * 
 */
public class MDTreeBuilder {

	/**
	 * Shared by buildTree and buildChild and replaced on every buildTree call, so buildChild works
	 * only after buildTree has set it.
	 */
	private static CatalogManager catalog = null;

	
	/**
	 * This method retrieves all table metadata from the catalog manager and
	 * creates a DefaultMutableTreeNode that contains all the table names and
	 * column details.
	 * 
	 * @return
	 * @throws CatalogException
	 */
	public static DefaultMutableTreeNode buildTree() throws CatalogException {
		catalog = RelationalCatalogManager.getInstance();
		catalog.open();
		String[] relations = catalog.getAllRelationNames();

		// Tree shape is root, then table, then column, then two leaves. For example, a key column
		// id of type INTEGER gives "id" with "Type: INTEGER" and "Key: true".
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Tables MD");
		// Tables follow the order of getAllRelationNames. An empty array gives a root with no
		// children, and a CatalogException on any table aborts the whole build.
		for (int i = 0; i < relations.length; i++)
			root.add(buildChild(relations[i]));

		return root;
	}

	/**
	 * This method builds the subtree for a given table.
	 * 
	 * @param relation
	 * @return
	 * @throws CatalogException
	 */
	private static DefaultMutableTreeNode buildChild(String relation) throws CatalogException {
		TableMD tablemd = catalog.getTableMD(relation);
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(tablemd.getRelationName());
		DefaultMutableTreeNode childCol = null;
		for (int i = 0; i < tablemd.getNumColumns(); i++) {
			childCol = new DefaultMutableTreeNode(tablemd.getColumn(i).getColumnName());
			childCol.add(new DefaultMutableTreeNode("Type: " + tablemd.getColumn(i).getTypeName()));
			childCol.add(new DefaultMutableTreeNode("Key: " + Boolean.toString(tablemd.getColumn(i).isKey())));
			root.add(childCol);
		}
		return root;
	}

}
