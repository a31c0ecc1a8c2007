/*
 * Builds SQL syntax-tree nodes for an LR parser that runs on the java_cup runtime. The parser
 * calls the dispatch method once per reduction, passing the rule's action number and its symbol
 * stack. The matching case reads the child values it needs at fixed offsets below top and builds
 * one node or list. It returns that value wrapped in a Symbol whose number names the nonterminal
 * produced. Lists grow left to right, one appended element per reduction, and absent optional
 * parts become placeholders such as NoExpr, an empty list or TreeConstants.NONE. Nodes are stamped
 * with the lexer's current line, reached through the shared parser reference, and the root case
 * ends the parse.
 */
package edu.dorvivio.admg.sqlparser;

import edu.dorvivio.admg.sqlparser.ast.AllColumns;
import edu.dorvivio.admg.sqlparser.ast.And;
import edu.dorvivio.admg.sqlparser.ast.BoolConstExpr;
import edu.dorvivio.admg.sqlparser.ast.Column;
import edu.dorvivio.admg.sqlparser.ast.ColumnDef;
import edu.dorvivio.admg.sqlparser.ast.Columns;
import edu.dorvivio.admg.sqlparser.ast.Condition;
import edu.dorvivio.admg.sqlparser.ast.CreateDatabase;
import edu.dorvivio.admg.sqlparser.ast.CreateDef;
import edu.dorvivio.admg.sqlparser.ast.CreateDefs;
import edu.dorvivio.admg.sqlparser.ast.CreateIndex;
import edu.dorvivio.admg.sqlparser.ast.CreateTable;
import edu.dorvivio.admg.sqlparser.ast.Delete;
import edu.dorvivio.admg.sqlparser.ast.Describe;
import edu.dorvivio.admg.sqlparser.ast.Div;
import edu.dorvivio.admg.sqlparser.ast.DropDatabase;
import edu.dorvivio.admg.sqlparser.ast.DropIndex;
import edu.dorvivio.admg.sqlparser.ast.DropTable;
import edu.dorvivio.admg.sqlparser.ast.EQ;
import edu.dorvivio.admg.sqlparser.ast.Expression;
import edu.dorvivio.admg.sqlparser.ast.Expressions;
import edu.dorvivio.admg.sqlparser.ast.FunctionCall;
import edu.dorvivio.admg.sqlparser.ast.GT;
import edu.dorvivio.admg.sqlparser.ast.GTE;
import edu.dorvivio.admg.sqlparser.ast.Ident;
import edu.dorvivio.admg.sqlparser.ast.Idents;
import edu.dorvivio.admg.sqlparser.ast.IndexDef;
import edu.dorvivio.admg.sqlparser.ast.Insert;
import edu.dorvivio.admg.sqlparser.ast.LT;
import edu.dorvivio.admg.sqlparser.ast.LTE;
import edu.dorvivio.admg.sqlparser.ast.Minus;
import edu.dorvivio.admg.sqlparser.ast.Mult;
import edu.dorvivio.admg.sqlparser.ast.Neg;
import edu.dorvivio.admg.sqlparser.ast.NoExpr;
import edu.dorvivio.admg.sqlparser.ast.Not;
import edu.dorvivio.admg.sqlparser.ast.NumConst;
import edu.dorvivio.admg.sqlparser.ast.Or;
import edu.dorvivio.admg.sqlparser.ast.OrderBy;
import edu.dorvivio.admg.sqlparser.ast.Plus;
import edu.dorvivio.admg.sqlparser.ast.Projection;
import edu.dorvivio.admg.sqlparser.ast.Projections;
import edu.dorvivio.admg.sqlparser.ast.Select;
import edu.dorvivio.admg.sqlparser.ast.ShowDatabases;
import edu.dorvivio.admg.sqlparser.ast.ShowIndexes;
import edu.dorvivio.admg.sqlparser.ast.ShowTables;
import edu.dorvivio.admg.sqlparser.ast.Statement;
import edu.dorvivio.admg.sqlparser.ast.StringConst;
import edu.dorvivio.admg.sqlparser.ast.Table;
import edu.dorvivio.admg.sqlparser.ast.Tables;
import edu.dorvivio.admg.sqlparser.ast.Union;
import edu.dorvivio.admg.sqlparser.ast.UseDatabase;

/**
*	Performs SQLParser actions
*	
*/
class CUP$SQLParser$actions {

	/** refers to containing object */
	private final SQLParser parser;
	
	/**
	*	Gets current line number
	*	
	*	@return current line number of input being processed
	*/
	int curr_lineno() {
		// Reads the line from the lexer behind the parser, so the number is the lexer's position
		// when the reduction runs, which need not be the line where the reduced text began. The
		// cast throws ClassCastException if the parser's scanner is not an SQLLexer.
		return ((SQLLexer)parser.getScanner()).curr_lineno();
	}

	/**
	*	Constructor, initializes parser reference
	*	@param parser current parser
	*/
	CUP$SQLParser$actions(SQLParser parser) {
		// Every action that stamps a line number reaches the lexer through this reference, so it
		// must be the parser whose scanner feeds this parse.
		this.parser = parser;
	}
	
	
	/**
	*	Performs actions according to symbol actionNumber
	*
	*	@param actionNumber specifies which action to perform
	*	@param lrParser current lr_parser
	*	@param stack current lr_parser stack
	*	@param top lr_parser top of stack
	*
	*	@return lr_parser parsed Symbol
	*	@see java_cup.runtime.lr_parser
	*/
	public final java_cup.runtime.Symbol CUP$SQLParser$do_action(
		int               actionNumber,
		java_cup.runtime.lr_parser lrParser, 
		java.util.Stack            stack,
		int               top)
		throws java.lang.Exception
	{
    
		// In each case, stack.elementAt(top-k) is the k-th symbol counting down from the rightmost
		// symbol of the reduced rule, so top-0 is the last one matched. Offsets that are never
		// read hold symbols without a needed value. The number in each returned Symbol must be the
		// left-hand nonterminal of that rule, because the parser uses it to pick its next state;
		// cases that share a number are alternatives for the same nonterminal.
		switch (actionNumber)
		{
    
			case 0:
			{
 // Seven values are read from top-7 down to top-1, and the topmost symbol is not read. The Boolean
 // d is a flag like those made by cases 16 and 17. Absent optional clauses can arrive as the
 // placeholders other cases build: NoExpr, an empty Columns, or an OrderBy with no columns.
 Statement RESULT = null;
	//select 
	Boolean d = (Boolean)((java_cup.runtime.Symbol) stack.elementAt(top-7)).value;
	Projections ps = (Projections)((java_cup.runtime.Symbol) stack.elementAt(top-6)).value;
	Tables from = (Tables)((java_cup.runtime.Symbol) stack.elementAt(top-5)).value;
	Condition w = (Condition)((java_cup.runtime.Symbol) stack.elementAt(top-4)).value;
	Columns g = (Columns)((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
	Condition h = (Condition)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
	OrderBy o = (OrderBy)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
			// Arguments reach Select in the order they were read, after the line number.
			RESULT = new Select(curr_lineno(),d,ps,from,w,g,h,o);
	
              // Number 1 is shared by every case that builds a Statement: case 0 and cases 2
              // through 15.
              java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(1,RESULT);
              return result;
            }
    
			case 1:
			{
 Object RESULT = null;
	//$parse_root 
	Statement start_val = (Statement)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		// Accept rule: the finished statement sits one below top and becomes the parse result
		// unchanged.
		RESULT = start_val;
	// Number 0 is the start symbol. done_parsing stops the lr_parser loop after this reduction, so
	// this Symbol is what parse() returns.
	java_cup.runtime.Symbol parse_result = new java_cup.runtime.Symbol(0,RESULT);
              lrParser.done_parsing();
            return parse_result;
            }
    
			case 2:
			{
 Statement RESULT = null;
	//Union 
	Table t1 = (Table)((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
	// Both operands are Table nodes, read two positions apart at top-3 and top-1. The symbols
	// between and above them carry no value used here.
	Table t2 = (Table)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		RESULT = new Union(curr_lineno(),t1,t2);
	
              java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(1,RESULT);
              return result;
            }
    
			case 3:
			{
 Statement RESULT = null;
	//Insert 
	Table t = (Table)((java_cup.runtime.Symbol) stack.elementAt(top-5)).value;
	// The table is read five below top and the value list two below top. The list may be the
	// one-element AllColumns form from case 68 rather than explicit expressions.
	Expressions e = (Expressions)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		RESULT = new Insert(curr_lineno(),t,e);
	
              java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(1,RESULT);
              return result;
            }
    
			case 4:
			{
 Statement RESULT = null;
	//Delete 
	Table t = (Table)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
	// The filter is read just below top. When the statement has no filter, it can be the NoExpr
	// placeholder rather than null.
	Condition w = (Condition)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		RESULT = new Delete(curr_lineno(),t,w);
	
              java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(1,RESULT);
              return result;
            }
    
			case 5:
			{
 Statement RESULT = null;
	//UseDatabase 
	AbstractSymbol database = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		// The database name stays a raw AbstractSymbol and is not wrapped in a Table node.
		RESULT = new UseDatabase(curr_lineno(),database);
	
              java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(1,RESULT);
              return result;
            }
    
			case 6:
			{
 Statement RESULT = null;
	//CreateTable 
	AbstractSymbol table_name = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-5)).value;
	CreateDefs cs = (CreateDefs)((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
	// The trailing AbstractSymbol at top-1 can be TreeConstants.NONE, the placeholder cases 24 and
	// 26 produce for an absent optional identifier.
	AbstractSymbol t = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		RESULT = new CreateTable(curr_lineno(),table_name,cs,t);
	
              java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(1,RESULT);
              return result;
            }
    
			case 7:
			{
 Statement RESULT = null;
	//CreateDatabase 
	AbstractSymbol db_name = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		RESULT = new CreateDatabase(curr_lineno(),db_name);
	
              java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(1,RESULT);
              return result;
            }
    
			case 8:
			{
 Statement RESULT = null;
	//CreateIndex 
	AbstractSymbol index_name = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-7)).value;
	AbstractSymbol index_struct = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-6)).value;
	// The table here is a plain AbstractSymbol, whereas case 11 (DropIndex) takes a full Table
	// node that can carry a database and an alias.
	AbstractSymbol table = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-4)).value;
	Idents is = (Idents)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		// The index name, index_struct, table and column identifiers are read from top-7, top-6,
		// top-4 and top-2, in the order the constructor takes them.
		RESULT = new CreateIndex(curr_lineno(),index_name,index_struct,table,is);
	
              java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(1,RESULT);
              return result;
            }
    
			case 9:
			{
 Statement RESULT = null;
	//DropTable 
	AbstractSymbol table_name = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		RESULT = new DropTable(curr_lineno(),table_name);
	
              java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(1,RESULT);
              return result;
            }
    
			case 10:
			{
 Statement RESULT = null;
	//DropDatabase 
	AbstractSymbol d = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		RESULT = new DropDatabase(curr_lineno(),d);
	
              java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(1,RESULT);
              return result;
            }
    
			case 11:
			{
 Statement RESULT = null;
	//DropIndex 
	AbstractSymbol i = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
	// The index name is a raw symbol, and the table is a Table node built by case 21 or 22.
	Table t = (Table)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		RESULT = new DropIndex(curr_lineno(),i,t);
	
              java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(1,RESULT);
              return result;
            }
    
			case 12:
			{
 Statement RESULT = null;
	// No stack values are read; the node carries only its line number. Case 13 works the same way.
	RESULT = new ShowDatabases(curr_lineno());
	
              java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(1,RESULT);
              return result;
            }
    
			case 13:
			{
 Statement RESULT = null;
	RESULT = new ShowTables(curr_lineno());
	
              java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(1,RESULT);
              return result;
            }
    
			case 14:
			{
 Statement RESULT = null;
	//ShowIndexes 
	Table t = (Table)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		// ShowIndexes here and Describe in case 15 both take a Table node, so a qualified name
		// with an alias is accepted as well as a bare one.
		RESULT = new ShowIndexes(curr_lineno(),t);
	
              java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(1,RESULT);
              return result;
            }
    
			case 15:
			{
 Statement RESULT = null;
	//Describe 
	Table t = (Table)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		RESULT = new Describe(curr_lineno(),t);
	
              java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(1,RESULT);
              return result;
            }
    
			case 16:
			{
 Boolean RESULT = null;
		// Number 23 marks the flag nonterminal. This case yields true and case 17 yields false, so
		// the flag is never left null by these two rules.
		RESULT = new Boolean (true);    
            java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(23,RESULT);
            return result;
            }
    
			case 17:
			{
 Boolean RESULT = null;
		RESULT = new Boolean (false);
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(23,RESULT);
		return result;
            }
    
			case 18:
			{
 Tables RESULT = null;
	    Table t = (Table)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		// Starts a Tables list holding its first table. Every further table is added by case 19.
		RESULT = 	(new Tables(curr_lineno())).appendElement(t);
	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(9,RESULT);
		return result;
            }
    
			case 19:
			{
 Tables RESULT = null;
	    Tables ts = (Tables)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
	    Table t = (Table)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		// Appends the table at top-0 to the list built so far at top-2, and the separating symbol
		// at top-1 is not read. Example: three tables take one case-18 reduction and then two
		// case-19 reductions, so the list keeps source order.
		RESULT = ts.appendElement(t);
	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(9,RESULT);
		return result;
            }
    
			case 20:
			{
 Tables RESULT = null;
	    Tables ts = (Tables)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		// Passes the list at top-1 through unchanged; the topmost symbol adds no value.
		RESULT = ts;
	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(9,RESULT);
		return result;
            }
    
			case 21:
			{
 Table RESULT = null;
	//db.table a 
	AbstractSymbol db = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
	AbstractSymbol tbl = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
	AbstractSymbol a = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		// Qualified form: database at top-3, table at top-1 and alias at top-0. Table takes the
		// table name before the database, so the argument order differs from the read order.
		// Example: database x, table y and alias z give Table(line, y, x, z).
		RESULT = new Table(curr_lineno(),tbl,db,a);
		
	java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(5,RESULT);
	return result;
            }
    
			case 22:
			{
 Table RESULT = null;
		//table a
	AbstractSymbol tbl = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
	AbstractSymbol a = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		// Unqualified form: the database slot gets TreeConstants.NONE, so code reading the node
		// tests for that placeholder rather than null.
		RESULT = new Table(curr_lineno(),tbl,TreeConstants.NONE,a); 

	java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(5,RESULT);
	return result;
            }
    
			case 23:
			{
 AbstractSymbol RESULT = null;
  	AbstractSymbol t = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
			// Present form of an optional identifier, passed through unchanged.
			RESULT = t;
	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(8,RESULT);
		return result;
            }
    
			case 24:
			{
 AbstractSymbol RESULT = null;
  // Absent form: TreeConstants.NONE stands in, so holders such as Table and Projection get a value
  // instead of null.
  RESULT = TreeConstants.NONE;
 	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(8,RESULT);
		return result;
            }
    
			case 25:
			{
 AbstractSymbol RESULT = null;
  	AbstractSymbol i = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
			// Present form of a second optional identifier, nonterminal 7. It works like case 23.
			RESULT = i;
	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(7,RESULT);
		return result;
            }
    
			case 26:
			{
 AbstractSymbol RESULT = null;
  // Absent form for nonterminal 7, again TreeConstants.NONE.
  RESULT = TreeConstants.NONE;
 	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(7,RESULT);
		return result;
            }
    
			case 27:
			{
 Idents RESULT = null;
	   AbstractSymbol i = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		// Each raw identifier is wrapped in an Ident node with the current line before it becomes
		// the first element of a new list.
		RESULT = (new Idents(curr_lineno())).appendElement(new Ident(curr_lineno(),i));
	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(12,RESULT);
		return result;
            }
    
			case 28:
			{
 Idents RESULT = null;
	    Idents is = (Idents)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
	    AbstractSymbol i = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;		
		// Appends the next identifier, wrapped the same way, to the list at top-2. The separating
		// symbol at top-1 is not read.
		RESULT = is.appendElement(new Ident(curr_lineno(),i));    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(12,RESULT);
		return result;
            }
    
			case 29:
			{
 Idents RESULT = null;
	    Idents is = (Idents)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		// Passes the identifier list at top-1 through unchanged.
		RESULT = is;
	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(12,RESULT);
		return result;
            }
    
			case 30:
			{
 CreateDefs RESULT = null;
	    CreateDef c = (CreateDef)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		// Starts the definition list. ColumnDef and IndexDef both come back under number 6, so one
		// list can mix both kinds.
		RESULT = (new CreateDefs(curr_lineno())).appendElement(c);
	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(11,RESULT);
		return result;
            }
    
			case 31:
			{
 CreateDefs RESULT = null;
	    CreateDefs cs = (CreateDefs)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
	    CreateDef c = (CreateDef)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		// Appends the next definition at top-0 to the list at top-2, keeping source order.
		RESULT = cs.appendElement(c);
	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(11,RESULT);
		return result;
            }
    
			case 32:
			{
 CreateDefs RESULT = null;
	    CreateDefs cs = (CreateDefs)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		// Passes the definition list at top-1 through unchanged.
		RESULT = cs;
	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(11,RESULT);
		return result;
            }
    
			case 33:
			{
 CreateDef RESULT = null;
	//ColumnDef 
	AbstractSymbol column = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
	AbstractSymbol type= (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		// With no size given, the size slot is TreeConstants.NONE. Case 34 fills it with a real
		// value instead.
		RESULT = new ColumnDef(curr_lineno(),column,type,TreeConstants.NONE);
    
              java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(6,RESULT);
              return result;
            }
    
			case 34:
			{
 CreateDef RESULT = null;
	//ColumnDef
	AbstractSymbol column = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-4)).value;
	AbstractSymbol type= (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
	AbstractSymbol size= (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		// Column name at top-4, type at top-3 and size at top-1. The symbols at top-2 and top-0
		// are not read, and the size stays the lexer's raw symbol, not a number.
		RESULT = new ColumnDef(curr_lineno(),column,type,size);

              java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(6,RESULT);
              return result;
            }
    
			case 35:
			{
 CreateDef RESULT = null;
	Idents is = (Idents)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		// An index definition inside a table definition keeps only its identifier list, read just
		// below top.
		RESULT = new IndexDef(curr_lineno(),is);

              java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(6,RESULT);
              return result;
            }
    
			case 36:
			{
 Tables RESULT = null;
	    Tables ts = (Tables)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		// Optional table list, present form: the list at top-0 passes through.
		RESULT = ts;
	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(10,RESULT);
		return result;
            }
    
			case 37:
			{
 Tables RESULT = null;
		// Absent form gives an empty Tables instead of null, so consumers can iterate without a
		// null check.
		RESULT = new Tables(curr_lineno());
		
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(10,RESULT);
		return result;
            }
    
			case 38:
			{
 Condition RESULT = null;
	    Condition c = (Condition)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		// Optional condition, nonterminal 17: present, it passes through.
		RESULT = c;
	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(17,RESULT);
		return result;
            }
    
			case 39:
			{
 Condition RESULT = null;
		// Absent, it gives a NoExpr node, so the holder always receives a Condition object.
		RESULT = new NoExpr(curr_lineno());
		
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(17,RESULT);
		return result;
            }
    
			case 40:
			{
 Columns RESULT = null;
	    Columns cs = (Columns)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		// Optional column list, nonterminal 18: present, it passes through.
		RESULT = cs;
	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(18,RESULT);
		return result;
            }
    
			case 41:
			{
 Columns RESULT = null;
		// Absent, it gives an empty Columns.
		RESULT = new Columns(curr_lineno());
		
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(18,RESULT);
		return result;
            }
    
			case 42:
			{
 OrderBy RESULT = null;
	    Columns cs = (Columns)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		// This form reads the columns one below top and sets the OrderBy flag to true. Case 43
		// reads them at top-0 and sets it to false.
		RESULT = new OrderBy(curr_lineno(),cs,new Boolean(true));
	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(19,RESULT);
		return result;
            }
    
			case 43:
			{
 OrderBy RESULT = null;
	    Columns cs = (Columns)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		RESULT = new OrderBy(curr_lineno(),cs,new Boolean(false));
	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(19,RESULT);
		return result;
            }
    
			case 44:
			{
 OrderBy RESULT = null;
	    // With no ordering clause, an OrderBy is still built, with an empty Columns and the false
	    // flag of case 43. Callers therefore detect absence by the empty list, not by null.
	    RESULT = new OrderBy(
	        curr_lineno(),
	        new Columns(curr_lineno()),
	        new Boolean(false)
	    );
	    java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(19,RESULT);
		return result;
            }
    
			case 45:
			{
 Condition RESULT = null;
	    Condition c = (Condition)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		// Optional condition, nonterminal 20: present, it passes through.
		RESULT = c;
	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(20,RESULT);
		return result;
            }
    
			case 46:
			{
 Condition RESULT = null;
		// Absent, it gives NoExpr, like case 39.
		RESULT = new NoExpr(curr_lineno());
		
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(20,RESULT);
		return result;
            }
    
			case 47:
			{
 Projections RESULT = null;
	// The all-columns form becomes a one-element list holding an AllColumns expression with alias
	// NONE. The result has the same shape as an explicit projection list.
	Projection p = new Projection(curr_lineno(),new AllColumns(curr_lineno()),TreeConstants.NONE);
	RESULT = (new Projections(curr_lineno())).appendElement(p);
	
	java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(14,RESULT);
	return result;
            }
    
			case 48:
			{
 Projections RESULT = null;
	    Projections pl = (Projections)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		// The explicit list, nonterminal 15, is passed on as nonterminal 14.
		RESULT = pl;
	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(14,RESULT);
		return result;
            }
    
			case 49:
			{
 Projections RESULT = null;
    	Projection p = (Projection)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		// Starts the explicit projection list with its first Projection.
		RESULT = (new Projections(curr_lineno())).appendElement(p);
	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(15,RESULT);
		return result;
            }
    
			case 50:
			{
 Projections RESULT = null;
    	Projections pl = (Projections)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		Projection p = (Projection)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		// Appends the projection at top-0 to the list at top-2, and the separator at top-1 is not
		// read.
		RESULT = pl.appendElement(p);
	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(15,RESULT);
		return result;
            }
    
			case 51:
			{
 Projections RESULT = null;
	    Projections pl = (Projections)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		// Passes the projection list at top-1 through unchanged.
		RESULT = pl;
	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(15,RESULT);
		return result;
            }
    
			case 52:
			{
 Projection RESULT = null;
	Expression e = (Expression)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
	AbstractSymbol a = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
	// The expression is at top-1 and the alias at top-0; the alias can be NONE when none was
	// written.
	RESULT = new Projection(curr_lineno(),e,a);
	
	java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(13,RESULT);
	return result;
            }
    
			case 53:
			{
 Columns RESULT = null;
	    Column c = (Column)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		// Starts a column list, nonterminal 22.
		RESULT = (new Columns(curr_lineno())).appendElement(c);
	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(22,RESULT);
		return result;
            }
    
			case 54:
			{
 Columns RESULT = null;
	    Columns cs = (Columns)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
	    Column c = (Column)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		// Appends the column at top-0 to the list at top-2, keeping source order.
		RESULT = cs.appendElement(c);
	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(22,RESULT);
		return result;
            }
    
			case 55:
			{
 Columns RESULT = null;
	    Columns cs = (Columns)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		// Passes the column list at top-1 through unchanged.
		RESULT = cs;
	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(22,RESULT);
		return result;
            }
    
			case 56:
			{
 Column RESULT = null;
	//db.table.col
	AbstractSymbol db = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-4)).value;
	AbstractSymbol tbl = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
	AbstractSymbol col = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		// Column takes the column name first, then the database, then the table. Example:
		// identifiers a, b and c at top-4, top-2 and top-0 give Column(line, c, a, b).
		RESULT = new Column(curr_lineno(),col,db,tbl);
	
	java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(21,RESULT);
	return result;
            }
    
			case 57:
			{
 Column RESULT = null;
	//table.col 
	AbstractSymbol tbl = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
	AbstractSymbol col = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		// Two-part name: the table comes from top-2 and the database slot is NONE.
		RESULT = new Column(curr_lineno(),col,TreeConstants.NONE,tbl);
	
	java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(21,RESULT);
	return result;
            }
    
			case 58:
			{
 Column RESULT = null;
	//col
	AbstractSymbol col = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		// Bare column: both qualifier slots are NONE, so name resolution is left to later code.
		RESULT = new Column(curr_lineno(),col,TreeConstants.NONE,TreeConstants.NONE);
	
	java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(21,RESULT);
	return result;
            }
    
			case 59:
			{
 Condition RESULT = null;
    	Condition c = (Condition)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
	// Wraps the condition at top-0 in Not, and the symbol below it is not read.
	RESULT = new Not(curr_lineno(),c);
	
	java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(16,RESULT);
	return result;
            }
    
			case 60:
			{
 Condition RESULT = null;
	Condition c = (Condition)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
	// The inner condition at top-1 is returned as is, so grouping adds no node to the tree.
	RESULT = c;
    	
	java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(16,RESULT);
	return result;
            }
    
			case 61:
			{
 Condition RESULT = null;
    	Condition c1 = (Condition)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
    	Condition c2 = (Condition)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
   	// Binary nodes keep operand order, with the left operand at top-2 and the right at top-0, and
   	// the operator symbol at top-1 is not read. How a chain such as a OR b AND c groups is settled
   	// before this action runs, by which reductions the parser chooses.
   	RESULT = new Or(curr_lineno(),c1,c2);
    
	java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(16,RESULT);
	return result;
            }
    
			case 62:
			{
 Condition RESULT = null;
    	Condition c1 = (Condition)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
    	Condition c2 = (Condition)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
   	// Same shape as Or: the left condition at top-2 and the right at top-0.
   	RESULT = new And(curr_lineno(),c1,c2);
    
	java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(16,RESULT);
	return result;
            }
    
			case 63:
			{
 Condition RESULT = null;
    	Expression e1 = (Expression)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
    	Expression e2 = (Expression)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
   	// Comparisons in cases 63 to 67 take two Expressions and yield a Condition under number 16,
   	// the same as And, Or and Not, so they can nest inside those.
   	RESULT = new LTE(curr_lineno(),e1,e2);
    
	java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(16,RESULT);
	return result;
            }
    
			case 64:
			{
 Condition RESULT = null;
    	Expression e1 = (Expression)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
    	Expression e2 = (Expression)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
   	// Operand order is kept: e1 is the left side at top-2 and e2 is the right side at top-0.
   	RESULT = new LT(curr_lineno(),e1,e2);
    
	java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(16,RESULT);
	return result;
            }
    
			case 65:
			{
 Condition RESULT = null;
    	Expression e1 = (Expression)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
    	Expression e2 = (Expression)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
   	// Same pattern as case 63, building a GTE node.
   	RESULT = new GTE(curr_lineno(),e1,e2);
    
	java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(16,RESULT);
	return result;
            }
    
			case 66:
			{
 Condition RESULT = null;
    	Expression e1 = (Expression)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
    	Expression e2 = (Expression)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
   	// Same pattern, building a GT node.
   	RESULT = new GT(curr_lineno(),e1,e2);
    
	java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(16,RESULT);
	return result;
            }
    
			case 67:
			{
 Condition RESULT = null;
    	Expression e1 = (Expression)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
    	Expression e2 = (Expression)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
   	// Same pattern, building an EQ node.
   	RESULT = new EQ(curr_lineno(),e1,e2);
    
	java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(16,RESULT);
	return result;
            }
    
			case 68:
			{
 Expressions RESULT = null;
	AllColumns all = new AllColumns(curr_lineno());
	// The all-columns value list is a one-element Expressions holding AllColumns, under number 3.
	RESULT = (new Expressions(curr_lineno())).appendElement(all);
	
	java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(3,RESULT);
	return result;
            }
    
			case 69:
			{
 Expressions RESULT = null;
	    Expressions el = (Expressions)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		// The explicit expression list, nonterminal 4, is passed on as nonterminal 3.
		RESULT = el;
	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(3,RESULT);
		return result;
            }
    
			case 70:
			{
 Expressions RESULT = null;
    	Expression e = (Expression)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		// Starts an expression list with its first expression.
		RESULT = (new Expressions(curr_lineno())).appendElement(e);
	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(4,RESULT);
		return result;
            }
    
			case 71:
			{
 Expressions RESULT = null;
    	Expressions es = (Expressions)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		Expression e = (Expression)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		// Appends the expression at top-0 to the list at top-2, and the separator at top-1 is not
		// read.
		RESULT = es.appendElement(e);
	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(4,RESULT);
		return result;
            }
    
			case 72:
			{
 Expressions RESULT = null;
    	Expressions es = (Expressions)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		// Passes the expression list at top-1 through unchanged.
		RESULT = es;
	    
		java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(4,RESULT);
		return result;
            }
    
			case 73:
			{
 Expression RESULT = null;
	//function
	AbstractSymbol i = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
	Expressions params = (Expressions)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
	// The function name is at top-3 and the arguments at top-1. The arguments are an Expressions
	// value and may be the one-element AllColumns form.
	RESULT = new FunctionCall(curr_lineno(),i,params);

              java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(2,RESULT);
              return result;
            }
    
			case 74:
			{
 Expression RESULT = null;
	//Neg
	Expression e = (Expression)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
	// Unary minus wraps the expression at top-0, and the symbol below it is not read.
	RESULT = new Neg(curr_lineno(),e);

              java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(2,RESULT);
              return result;
            }
    
			case 75:
			{
 Expression RESULT = null;
	Expression e = (Expression)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
	// The parenthesised expression at top-1 is returned without a wrapper node.
	RESULT = e;
	
              java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(2,RESULT);
              return result;
            }
    
			case 76:
			{
 Expression RESULT = null;
    	Column c = (Column)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		// A Column is an Expression here, so it is returned as is.
		RESULT = c;
	
              java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(2,RESULT);
              return result;
            }
    
			case 77:
			{
 Expression RESULT = null;
        Expression e1 = (Expression)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
	Expression e2 = (Expression)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
	// Operand order is kept: the left operand at top-2 and the right at top-0. Cases 78 to 80
	// follow the same pattern.
	RESULT = new Plus(curr_lineno(),e1,e2);	
	
	java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(2,RESULT);
	return result;
            }
    
			case 78:
			{
 Expression RESULT = null;
        Expression e1 = (Expression)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
	Expression e2 = (Expression)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
	// Minus keeps the same left-then-right operand order as case 77.
	RESULT = new Minus(curr_lineno(),e1,e2);	
	
	java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(2,RESULT);
	return result;
            }
    
			case 79:
			{
 Expression RESULT = null;
        Expression e1 = (Expression)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
	Expression e2 = (Expression)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
	// Mult keeps the same left-then-right operand order as case 77.
	RESULT = new Mult(curr_lineno(),e1,e2);	
	
	java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(2,RESULT);
	return result;
            }
    
			case 80:
			{
 Expression RESULT = null;
        Expression e1 = (Expression)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
	Expression e2 = (Expression)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
	// Div only records its two operands; nothing is evaluated here.
	RESULT = new Div(curr_lineno(),e1,e2);	
	
	java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(2,RESULT);
	return result;
            }
    
			case 81:
			{
 Expression RESULT = null;
    	AbstractSymbol i = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		// The literal stays the lexer's AbstractSymbol. No numeric conversion happens here, so the
		// text is not checked for range at this point.
		RESULT = new NumConst(curr_lineno(),i);
	
              java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(2,RESULT);
              return result;
            }
    
			case 82:
			{
 Expression RESULT = null;
    	AbstractSymbol i = (AbstractSymbol)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		// The string literal is stored as the lexer's raw symbol.
		RESULT = new StringConst(curr_lineno(),i);
	
              java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(2,RESULT);
              return result;
            }
    
			case 83:
			{
 Expression RESULT = null;
 	Boolean b = (Boolean)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		// Wraps a Boolean such as those made by cases 16 and 17 in an expression node.
		RESULT = new BoolConstExpr(curr_lineno(),b);
	
              java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(2,RESULT);
              return result;
            }
    
			case 84:
			{
 Expression RESULT = null;
		Expression e = (Expression)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
	// Passes an already-built expression at top-0 through unchanged.
	RESULT = e;
	
              java_cup.runtime.Symbol result = new java_cup.runtime.Symbol(2,RESULT);
              return result;
            }
    
          default:
			// Any action number outside 0 to 84 reaches here and aborts the parse with a plain
			// Exception.
			throw new Exception("Invalid action number found in internal parse table");
		}
	}
	
}
