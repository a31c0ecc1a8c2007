/*
 * Holds the database name of a DROP DATABASE statement as a parse-tree node. The node can be
 * copied, printed as an indented tree, or asked for the name as a string.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.AbstractSymbol;
import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class DropDatabase extends Statement {
    private AbstractSymbol dbName;
    

    public DropDatabase(int lineNumber, AbstractSymbol dbName) {
        super(lineNumber);
        this.dbName = dbName;
    }

    
    public TreeNode 
    copy() {
        // The copy gets its own symbol through copy_AbstractSymbol and keeps the same line number.
        return new DropDatabase(lineNumber, copy_AbstractSymbol(dbName));
    }

    
    public void
    dump(PrintStream out, int n) {
        out.println(Utilities.pad(n) + "DROP DATABASE");
        out.println(Utilities.pad(n) + "  NAME: " + dbName.toString());
    }


    public String
    getDBName() {
        return dbName.toString();
    }
}
