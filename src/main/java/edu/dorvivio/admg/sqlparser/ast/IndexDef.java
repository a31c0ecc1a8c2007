/*
 * Index part of a create definition, holding the indexed column names as an Idents list. It
 * supports copying, dumping and returning that list.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class IndexDef extends CreateDef
{
    private Idents idxColNames;

    public IndexDef(int lineNumber, Idents idxColNames)
    {
        super(lineNumber);
        this.idxColNames = idxColNames;
    }

    
    public TreeNode 
    copy() {
        return new IndexDef(lineNumber, (Idents) idxColNames.copy());
    }

    
    public void
    dump(PrintStream out, int n)
    {
        out.println(Utilities.pad(n) + "INDEX DEFINITION");
        out.println(Utilities.pad(n) + "  Indexes: ");
        // The list is dumped four steps deeper so that it nests under the "Indexes:" label, which
        // sits two spaces past the header.
        idxColNames.dump(out, n + 4);
    }

    public Idents
    getIndexColumnNames()
    {
        // Returns the stored list, so appending to it changes this definition.
        return idxColNames;
    }

}
