/*
 * Parse-tree node for a DROP TABLE statement. It stores only the table name symbol and offers
 * copying, indented dumping and the name as a string.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.AbstractSymbol;
import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class DropTable extends Statement {
    private AbstractSymbol tblName;
    

    public DropTable(int lineNumber, AbstractSymbol tblName) {
        super(lineNumber);
        this.tblName = tblName;
    }

    
    public TreeNode 
    copy() {
        return new DropTable(lineNumber, copy_AbstractSymbol(tblName));
    }

    
    public void
    dump(PrintStream out, int n) {
        out.println(Utilities.pad(n) + "DROP TABLE");
        // The name line uses the same pad as the header and adds two literal spaces, so it sits
        // just under the header.
        out.println(Utilities.pad(n) + "  NAME: " + tblName.toString());
    }


    public String getTableName() {
        return tblName.toString();
    }

}
