/*
 * Abstract base for the top-level statement nodes, passing the line number up to the tree node.
 */
package edu.dorvivio.admg.sqlparser.ast;

public abstract class Statement extends TreeNode {

	protected Statement(int linenumber) 
	{
		super(linenumber);
	}

}
