/*
 * Records a DROP INDEX statement as the index name plus the Table node it applies to, with
 * copying, tree printing and accessors for both parts.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.AbstractSymbol;
import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class DropIndex extends Statement
{
    private AbstractSymbol idxName;
    private Table table;

    
    public DropIndex(int lineNumber, AbstractSymbol idxName, Table table)
    {
        super(lineNumber);
        this.idxName = idxName;
        this.table = table; 
    }

    
    public TreeNode 
    copy() {
        // The table is duplicated through its own copy method instead of reusing the stored
        // reference.
        return new DropIndex(lineNumber, copy_AbstractSymbol(idxName), (Table) table.copy());
    }

    
    public void
    dump(PrintStream out, int n)
    {
        // Only the index name is printed, so the table node does not appear in the dump output.
        out.println(Utilities.pad(n) + "DROP INDEX");
        out.println(Utilities.pad(n) + "  NAME: " + idxName.toString());
    }
    
    public String
    getIndexName(){
        return idxName.toString();
    }
    
    public Table
    getTable() {
        // Returns the stored node itself, not a copy, so changes made through it affect this
        // statement.
        return table;
    }

}
