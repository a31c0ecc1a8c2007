/*
 * Parsed SELECT statement holding the distinct flag and one child node for each clause:
 * projections, FROM tables, WHERE, GROUP BY columns, HAVING and ORDER BY. The constructor stores
 * the nodes as given, copy rebuilds the statement from a copy of each child, and dump prints the
 * clauses in source order with labels. The getters return the stored child nodes themselves rather
 * than copies.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class Select extends Statement {

	private boolean distinct;
	private Projections projs;
	private Tables from;
	private Condition where;
	private Columns groupBy;
	private Condition having;
	private OrderBy orderBy;

	public Select(int lineNumber, Boolean distinct, Projections projs, Tables from, Condition where, Columns groupBy, Condition having,
			OrderBy orderBy) 
	{
		super(lineNumber);
		// The Boolean argument is unboxed into the primitive field here, so it must not be null.
		this.distinct = distinct;
		this.projs = projs;
		this.from = from;
		this.where = where;
		this.groupBy = groupBy;
		this.having = having;
		this.orderBy = orderBy;
	}

	public TreeNode copy() 
	{
		// Every clause child has copy called on it and is cast back to its own type, so all six
		// children must be non-null for this to succeed.
		return new Select(lineNumber, distinct, (Projections) projs.copy(), (Tables) from.copy(), (Condition) where.copy(), (Columns) groupBy.copy(), (Condition) having.copy(),
				(OrderBy) orderBy.copy());
	}

	public void dump(PrintStream out, int n) 
	{
		out.println(Utilities.pad(n) + "SELECT");
		out.println(Utilities.pad(n) + "  DISTINCT: " + Boolean.toString(distinct));
		projs.dump(out, n + 2);
		out.println(Utilities.pad(n) + "  FROM:");
		from.dump(out, n + 2);
		out.println(Utilities.pad(n) + "  WHERE:");
		where.dump(out, n + 2);
		out.println(Utilities.pad(n) + "  GROUP BY:");
		groupBy.dump(out, n + 2);
		out.println(Utilities.pad(n) + "  HAVING:");
		having.dump(out, n + 2);
		orderBy.dump(out, n + 2);
	}

	public boolean hasDistinct() 
	{
		return distinct;
	}

	public Tables getFrom() 
	{
		return from;
	}

	public Projections getProjs()
	{
		return projs;
	}

	public Condition getWhere() 
	{
		return where;
	}

	public Columns getGroupBy() 
	{
		return groupBy;
	}

	public Condition getHaving() 
	{
		return having;
	}

	public OrderBy getOrderBy() 
	{
		return orderBy;
	}

}
