package edu.dorvivio.admg.nettraveler.optimizer;

import edu.dorvivio.admg.nettraveler.catalog.CatalogException;
import edu.dorvivio.admg.nettraveler.catalog.CatalogManager;
import edu.dorvivio.admg.nettraveler.graph.AdjacListGraph;
import edu.dorvivio.admg.nettraveler.graph.BFS;
import edu.dorvivio.admg.nettraveler.graph.Vertex;
import edu.dorvivio.admg.nettraveler.metadata.ColumnMD;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;
import edu.dorvivio.admg.nettraveler.plan.AccessPlan;
import edu.dorvivio.admg.nettraveler.plan.ExecutionSite;
import edu.dorvivio.admg.nettraveler.plan.FetchPlan;
import edu.dorvivio.admg.nettraveler.plan.IllegalPlanException;
import edu.dorvivio.admg.nettraveler.plan.JoinPlan;
import edu.dorvivio.admg.nettraveler.plan.JoinType;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.plan.ProjectPlan;
import edu.dorvivio.admg.nettraveler.plan.SelectPlan;
import edu.dorvivio.admg.nettraveler.plan.UnionPlan;
import edu.dorvivio.admg.nettraveler.predicate.AndExpression;
import edu.dorvivio.admg.nettraveler.predicate.EQPredicate;
import edu.dorvivio.admg.nettraveler.predicate.GTEPredicate;
import edu.dorvivio.admg.nettraveler.predicate.GTPredicate;
import edu.dorvivio.admg.nettraveler.predicate.LTEPredicate;
import edu.dorvivio.admg.nettraveler.predicate.LTPredicate;
import edu.dorvivio.admg.nettraveler.predicate.LogicalExpression;
import edu.dorvivio.admg.nettraveler.predicate.NotExpression;
import edu.dorvivio.admg.nettraveler.predicate.OrExpression;
import edu.dorvivio.admg.nettraveler.query.ID;
import edu.dorvivio.admg.nettraveler.query.QueryId;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.schema.Attribute;
import edu.dorvivio.admg.nettraveler.schema.BaseAttribute;
import edu.dorvivio.admg.nettraveler.schema.ProjectionAttribute;
import edu.dorvivio.admg.nettraveler.schema.RelationAttribute;
import edu.dorvivio.admg.nettraveler.schema.ValueAttribute;
import edu.dorvivio.admg.nettraveler.system.ServiceType;
import edu.dorvivio.admg.nettraveler.type.MDSmallObject;
import edu.dorvivio.admg.nettraveler.type.MIBoolean;
import edu.dorvivio.admg.nettraveler.type.MIDouble;
import edu.dorvivio.admg.nettraveler.type.MIString;
import edu.dorvivio.admg.sqlparser.TreeConstants;
import edu.dorvivio.admg.sqlparser.ast.BoolConstExpr;
import edu.dorvivio.admg.sqlparser.ast.Column;
import edu.dorvivio.admg.sqlparser.ast.Condition;
import edu.dorvivio.admg.sqlparser.ast.Expression;
import edu.dorvivio.admg.sqlparser.ast.Not;
import edu.dorvivio.admg.sqlparser.ast.NumConst;
import edu.dorvivio.admg.sqlparser.ast.Projection;
import edu.dorvivio.admg.sqlparser.ast.Projections;
import edu.dorvivio.admg.sqlparser.ast.StringConst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Build AccessPlans, JoinPlans and SelectPlans.
 */
public final class LeftDeepPlanBuilder {

	// Shortest routes to every known site, keyed by site id
	private static Map<ID, Vertex> routesTable = new HashMap<>();

	/**
	 * 
	 * @param tablesMeta
	 *            Meta data
	 * @param projs
	 *            Projected atributtes
	 * @param where
	 *            Criteria
	 * @param sp
	 *            Source
	 * @param cm
	 *            Catalog
	 * @param qId
	 *            Query ID
	 * @param numResults
	 *            Number of results
	 * @return Query plan
	 * @throws OptimizerException
	 */
	public static Plan build(TableMD[] tablesMeta, Projections projs,
			Condition where, ServiceProfile sp, CatalogManager cm, QueryId qId,
			int numResults) throws OptimizerException {
		// The routes are built once, from the catalog and querier of the first call, and every
		// later build reuses them.
		if (routesTable.isEmpty()) {
			generateRoutes(cm, sp);
		}

		// If we're querying one table we need to
		// construct a subplan that goes through the IG so it builds it up.
		if (tablesMeta.length == 1) {
			return generateSingleRelationPlan(tablesMeta[0], projs, where,
					sp, cm, qId, numResults);
		} else {
			return generateLeftDeepPlan(tablesMeta, projs, where, sp, cm,
					qId, numResults);
		}
	}

	/**
	 * Generate the map array that contains the routes table closest to the
	 * destination.
	 * 
	 * @param cm
	 * @param sp
	 * @throws OptimizerException
	 */
	private static void generateRoutes(CatalogManager cm, ServiceProfile sp)
			throws OptimizerException {
		List trees;
		Vertex v;
		ServiceProfile rp;
		try {
			Map<ID, Vertex> vertexMap = new HashMap<>();
			int curVertex = 0;

			// Creating adjacency list graph to represent the peer connectivity
			// in the P2P network.

			// start point in the graph is the site the querier is located in
			ServiceProfile service = sp;
			// The querier's site is vertex 1 and the root of the search. Its neighbours are the
			// IGs it knows and its QSB peers.
			Vertex start = new Vertex(++curVertex, service);
			vertexMap.put(service.getId(), start);

			// adjacency list for the peers of the site that this querier is
			// located in
			List<ServiceProfile> servList = new ArrayList<>();
			List<Vertex> vertices = new ArrayList<>();
			// IG and QSB peers.
			servList.addAll(Arrays.asList(cm.getAllKnownIgs(service)));
			servList.addAll(Arrays.asList(cm.getQsbPeers(service)));

			// An empty neighbour list aborts the build; the catch below rethrows the exception as
			// an OptimizerException.
			if (servList.isEmpty())
				throw new IllegalStateException("No graph could be constructed");

			Vertex v1;
			Vertex[] adjList;

			// get the adjacency list for the current vertex
			int n = servList.size();
			// Each neighbour gets the next vertex number and is recorded by id, so later sites
			// reuse the same vertex.
			for (int i = 0; i < n; i++) {
				rp = servList.remove(0);
				v1 = new Vertex(++curVertex, rp);
				vertices.add(v1);
				vertexMap.put(rp.getId(), v1);
				// need to make ServiceProfiles garbage
				rp = null;
				v1 = null;
			}
			servList.clear();

			adjList = new Vertex[vertices.size()];
			int n1 = vertices.size();
			for (int i = 0; i < n1; i++) {
				adjList[i] = vertices.remove(0);
			}

			vertices.clear();
			// adjacency list for start vertex
			AdjacListGraph graph = new AdjacListGraph(start, adjList);
			// Adjust references to force garbage collection.
			start = null;
			adjList = null;

			// get all sites
			ServiceProfile[] sites = cm.getAllSites();
			// now generate the graph, iterating over every site
			for (int i = 0; i < sites.length; i++) {
				service = sites[i];
				if (service.getType() == ServiceType.DSS) continue; // a DSS routes no queries

				// get the adjacency list for the current router
				// if service is an IG, use its QSBs
				if (service.getType() == ServiceType.IG) {
					// An IG links to its QSBs; any other routing site links to the IGs it knows
					// and its QSB peers.
					servList.addAll(Arrays.asList(cm.getIgQsbs(service)));
				} else {
					servList.addAll(Arrays.asList(cm.getAllKnownIgs(service)));
					servList.addAll(Arrays.asList(cm.getQsbPeers(service)));
				}

				// Any routing site without neighbours aborts the whole build.
				if (servList.isEmpty())
					throw new IllegalStateException(
							"No graph could be constructed");

				for (int k = 0; k < servList.size(); k++) {
					rp = servList.get(k);

					// There is one vertex per site id, so a site reached from several routers is a
					// single vertex in the graph.
					if (vertexMap.containsKey(rp.getId())) {
						vertices.add(vertexMap.get(rp.getId()));
					} else {
						v1 = new Vertex(++curVertex, rp);
						vertices.add(v1);
						vertexMap.put(rp.getId(), v1);
						v1 = null;
					}
				}
				if (vertexMap.containsKey(service.getId())) {
					v1 = vertexMap.get(service.getId());
				} else {
					// make a vertex out of the service profile for our source
					// vertex
					v1 = new Vertex(++curVertex, service);
					vertexMap.put(service.getId(), v1);
				}
				// adjacency list for current vertex
				adjList = new Vertex[vertices.size()];
				for (int k = 0; k < vertices.size(); k++) {
					adjList[k] = vertices.get(k);
				}
				graph.addVertexList(v1, adjList);
				service = null;
				servList.clear();
				vertices.clear();
				adjList = null;
				v1 = null;
				rp = null;
			}

			v = null;

			// A site the search does not reach gets no entry, and a later plan on that site fails
			// with "Could not find any route".
			trees = BFS.search(graph);

			// Store every vertex found by the search under its site id; each
			// vertex keeps its predecessor so the route can be followed back.
			int n2 = trees.size();
			for (int i = 0; i < n2; i++) {
				v = (Vertex) trees.remove(0);
				rp = (ServiceProfile) v.getNode();
				routesTable.put(rp.getId(), v);
			}
		} catch (Exception e) {
			throw new OptimizerException(e);
		}

		trees = null;
		v = null;
		rp = null;
	}

	/**
	 * Generate fetch plan.
	 * 
	 * @param subPlan
	 *            Sub plan
	 * @return
	 * @throws OptimizerException
	 */
	private static Plan generateFetchPlan(Plan subPlan)
			throws OptimizerException {

		// Try to find the last service profile that has data that we want.

		ExecutionSite[] execSites = subPlan.getExecutionSites();

		// Only the first execution site is looked up, and the subplan is routed from there.
		if (!routesTable.containsKey(execSites[0].getInfo().getId()))
			throw new OptimizerException("Could not find any "
					+ "route to the desired data source");

		// grab the location.
		Vertex vertex = routesTable.get(execSites[0].getInfo()
				.getId());

		Plan fetch = null;
		Plan temp = null;
		ServiceProfile sp = null;

		// Get the predecesor so we can back up to the IG that generated the
		// fetch.
		vertex = vertex.getPredecessor();

		// Starting from the predecessor means the data site itself gets no fetch. Each hop toward
		// the querier wraps the plan in a FetchPlan run at that hop, ending at the vertex with no
		// predecessor. For a route querier, IG, data site the result is Fetch at querier over
		// Fetch at IG over the subplan. If the data site is the root, the subplan comes back
		// unwrapped.
		fetch = subPlan;

		// WE're going through the table from the location of the data to the
		// querier.
		// First we create the fetch and then we point to it the temporary sub
		// plan as child

		while (vertex != null) {
			sp = (ServiceProfile) vertex.getNode();
			// Create the fetch
			temp = new FetchPlan(fetch.getBaseAttr());
			// and add the last subplan as its child
			temp.addChild(fetch);

			// Add execution site.
			temp.addExecutionSite(new ExecutionSite(sp));

			// Transfer the plan to our fetch.
			fetch = temp;
			temp = null;

			// regenerate vertex.
			vertex = vertex.getPredecessor();
		}

		return fetch;
	}

	/**
	 * Build a plan for a single relation.
	 * 
	 * @param tableMD
	 *            Metadata
	 * @param projs
	 *            Projected atributtes
	 * @param where
	 *            Criteria
	 * @param sp
	 *            Source
	 * @param cm
	 *            CatalogManager
	 * @param qId
	 *            Query ID
	 * @param numResults
	 *            Number of results
	 * @return A deep query plan.
	 * @throws OptimizerException
	 */
	private static Plan generateSingleRelationPlan(TableMD tableMD,
			Projections projs, Condition where, ServiceProfile sp,
			CatalogManager cm, QueryId qId, int numResults)
			throws OptimizerException {
		// A single table projects its constants itself, since no join sits above it to do so. The
		// condition table starts empty for this query.
		Map<String, String> conditionTable = new HashMap<>();
		return getTableAccessPlan(tableMD, projs, where, sp, cm, qId,
				numResults, true, conditionTable);
	}

	/**
	 * Build a left-deep plan of a list of relations.
	 * 
	 * @param tables
	 *            Array of metadata
	 * @param projs
	 *            Array of projections
	 * @param where
	 *            Criteria
	 * @param sp
	 *            Source
	 * @param cm
	 *            CatalogManager
	 * @param qId
	 *            Query ID
	 * @param numResults
	 *            Number of results
	 * @return A deep query plan
	 * @throws OptimizerException
	 */
	private static Plan generateLeftDeepPlan(TableMD[] tables,
			Projections projs, Condition where, ServiceProfile sp,
			CatalogManager cm, QueryId qId, int numResults)
			throws OptimizerException {
		// This table is shared by every table and join of this plan, so a comparison taken by one
		// of them is not applied again by another.
		Map<String, String> conditionTable = new HashMap<>();

		Plan leftDeepPlan = null;
		// The first call has no left plan and returns the first table's access plan unchanged.
		// Each later table becomes the right child of a new join.
		for (int i = 0; i < tables.length; i++) {
			leftDeepPlan = join(leftDeepPlan, tables[i], where, projs, sp,
					cm, qId, numResults, conditionTable);
		}

		// The top join evaluates the whole WHERE clause, as no table or join
		// below may have taken all of it; the constants it compares and the
		// projected ones end its rows, which SELECT * leaves out.
		int numAttrs = leftDeepPlan.getBaseAttr().length;
		List<Attribute> baseAttrs = new ArrayList<>(Arrays.asList(leftDeepPlan
				.getBaseAttr()));
		LogicalExpression joinCond = null;
		if (!where.isNoExpr()) {
			List<Attribute> valAttrList = new ArrayList<>();
			// Passing no table and a fresh condition table translates every comparison, with
			// indexes over the top join's full row.
			joinCond = getTableWhereClause(where, null, baseAttrs,
					new ArrayList<Attribute>(), valAttrList,
					new HashMap<String, String>());
			baseAttrs.addAll(valAttrList);
		}
		List projAttrs = getProjectionAttributes(projs, baseAttrs, true);
		// With SELECT * there are no projections, yet the appended constants would widen the rows.
		// Projecting the first numAttrs columns drops them again; for example, 5 joined columns
		// plus 1 constant projects positions 0 to 4.
		if (projAttrs.isEmpty() && baseAttrs.size() > numAttrs) {
			for (int i = 0; i < numAttrs; i++)
				projAttrs.add(new ProjectionAttribute(baseAttrs.get(i).getName(),
						i, baseAttrs.get(i).getBaseClassName()));
		}
		// The top join is rebuilt with the wider row, keeping its children and join type. The cast
		// holds because with two or more tables the last step is a join.
		if (joinCond != null || baseAttrs.size() > numAttrs) {
			JoinPlan top = (JoinPlan) leftDeepPlan;
			leftDeepPlan = new JoinPlan(baseAttrs.toArray(new Attribute[0]));
			leftDeepPlan.addExecutionSite(new ExecutionSite(sp));
			leftDeepPlan.setNumResults(numResults);
			if (joinCond != null)
				((JoinPlan) leftDeepPlan).setJoinCondition(joinCond);
			((JoinPlan) leftDeepPlan).setLeftChildPlan(top.getLeftChildPlan());
			((JoinPlan) leftDeepPlan).setRightChildPlan(top.getRightChildPlan());
			((JoinPlan) leftDeepPlan).setJoinType(top.getJoinType());
		}
		if (!projAttrs.isEmpty()) {
			try {
				Plan temp = buildProjectPlan(projAttrs,
						leftDeepPlan.getBaseAttr());
				temp.addExecutionSite(new ExecutionSite(sp));
				temp.setNumResults(numResults);

				// Add child to the project plan
				temp.addChild(leftDeepPlan);
				leftDeepPlan = temp;
				temp = null;
			} catch (IllegalPlanException e) {
				throw new OptimizerException(e.toString());
			}
		}

		return leftDeepPlan;
	}

	/**
	 * Join two relations.
	 * 
	 * @param leftPlan
	 *            Tree with plans to join
	 * @param rightTable
	 *            Table on the right
	 * @param where
	 *            Criteria
	 * @param projs
	 *            Projected attributes
	 * @param sp
	 *            Source
	 * @param cm
	 *            CatalogManager
	 * @param qId
	 *            Query ID
	 * @param numResults
	 *            Number of results
	 * @param conditionTable
	 * @return
	 * @throws OptimizerException
	 */
	private static Plan join(Plan leftPlan, TableMD rightTable,
			Condition where, Projections projs, ServiceProfile sp,
			CatalogManager cm, QueryId qId, int numResults,
			Map<String, String> conditionTable) throws OptimizerException {
		// The right table never projects constants; those are left to the top join.
		Plan plan = getTableAccessPlan(rightTable, projs, where, sp, cm,
				qId, numResults, false, conditionTable);

		// add a join node at the top.
		if (leftPlan != null) {
			Plan rightPlan = plan;
			List<Attribute> baseAttrs = new ArrayList<>();

			// Left columns come first, then the right ones, and the join predicate indexes refer
			// to this order.
			baseAttrs.addAll(Arrays.asList(leftPlan.getBaseAttr()));
			baseAttrs.addAll(Arrays.asList(rightPlan.getBaseAttr()));

			LogicalExpression joinCond = where.isNoExpr() ? null : getJoinCondition(where, baseAttrs,
					conditionTable);

			Attribute[] attrs = new Attribute[baseAttrs.size()];
			for (int i = 0; i < attrs.length; i++) {
				attrs[i] = baseAttrs.remove(0);
			}

			plan = new JoinPlan(attrs);
			plan.addExecutionSite(new ExecutionSite(sp));
			plan.setNumResults(numResults);

			if (joinCond != null) {
				((JoinPlan) plan).setJoinCondition(joinCond);
			}

			((JoinPlan) plan).setLeftChildPlan(leftPlan);
			((JoinPlan) plan).setRightChildPlan(rightPlan);

			// Use nested loops join algorithm.
			((JoinPlan) plan).setJoinType(JoinType.NLJ);
		}

		return plan;
	}

	/**
	 * Get join condition.
	 * 
	 * @param where
	 *            Condition
	 * @param baseAttrs
	 *            Array of attributes
	 * @param conditionTable
	 * @return Join condition expression
	 */
	private static LogicalExpression getJoinCondition(Condition where,
			List baseAttrs, Map<String, String> conditionTable) {
		// Only column-to-column comparisons with both columns in baseAttrs are translated.
		// Comparisons with constants are left to the per-table selections.
		LogicalExpression joinCond = null;
		if (where.isNot()) {
			Not not = (Not) where;
			Condition cond = (Condition) not.getExpression();
			// Comparing the count before and after the recursion shows how many comparisons inside
			// the NOT were taken here.
			int used = conditionTable.size();
			LogicalExpression temp = getJoinCondition(cond,
					baseAttrs, conditionTable);
			// a NOT is kept whole or not at all
			if (temp != null
					&& conditionTable.size() - used == countComparisons(cond)) {
				joinCond = new NotExpression(temp);
				temp = null;
			}
		} else {
			Expression leftHand = where.getLeftHand();
			Expression rightHand = where.getRightHand();
			if (where.isAnd() || where.isOr()) {
				LogicalExpression temp1 = getJoinCondition((Condition) leftHand,
						baseAttrs, conditionTable);
				LogicalExpression temp2 = getJoinCondition(
						(Condition) rightHand, baseAttrs, conditionTable);

				// An AND keeps whichever side translated; an OR is dropped unless both sides did.
				if (temp1 != null && temp2 != null) {
					if (where.isAnd()) {
						joinCond = new AndExpression(temp1, temp2);
					} else if (where.isOr()) {
						joinCond = new OrExpression(temp1, temp2);
					}
				} else if (where.isOr()) {
					// an OR is kept whole or not at all
					return null;
				} else if (temp1 != null) {
					return temp1;
				} else if (temp2 != null) {
					return temp2;
				}
			} else if (leftHand.isColumn() && rightHand.isColumn()) {
				// get the indexes for the attributes in the different lists
				int[] idxs = getWhereAttributesIndexes(leftHand, rightHand,
						baseAttrs, null);
				// No value list is passed, which is allowed because both sides are columns, so no
				// constant is ever added.
				int lIdx = idxs[0];
				int rIdx = idxs[1];

				// Only a condition whose two columns are both found becomes a
				// join predicate, and each condition is used only once.
				if (lIdx != -1 && rIdx != -1) {
					// The key is the identity of the condition node, so two comparisons with the
					// same text are still separate entries.
					String joinKey = String.valueOf(System.identityHashCode(where));
					if (!conditionTable.containsKey(joinKey)) {
						conditionTable.put(joinKey, joinKey);
						int[] predArgs = new int[2];
						predArgs[0] = lIdx;
						predArgs[1] = rIdx;
						switch (where.getType()) {
						case Expression.EQ:
							joinCond = new EQPredicate(predArgs);
							break;
						case Expression.GT:
							joinCond = new GTPredicate(predArgs);
							break;
						case Expression.GTE:
							joinCond = new GTEPredicate(predArgs);
							break;
						case Expression.LT:
							joinCond = new LTPredicate(predArgs);
							break;
						case Expression.LTE:
							joinCond = new LTEPredicate(predArgs);
							break;
						default:
							break;
						}
					}
				}
			}
		}
		return joinCond;
	}

	/**
	 * Build the ProjectPlan
	 * 
	 * @param projAttrs
	 *            Array of attributes to project
	 * @param baseAttrs
	 *            Base attributes
	 * @return The projection plan
	 * @throws IllegalPlanException
	 */
	private static Plan buildProjectPlan(List projAttrs,
			Attribute[] baseAttrs) throws IllegalPlanException {
		// Every element must be a ProjectionAttribute, or the cast fails.
		ProjectionAttribute[] projs = new ProjectionAttribute[projAttrs.size()];
		for (int i = 0; i < projs.length; i++) {
			projs[i] = (ProjectionAttribute) projAttrs.get(i);
		}

		ProjectPlan plan = new ProjectPlan(baseAttrs);
		plan.setProjAttrs(projs);

		return plan;
	}

	/**
	 * Generate the "local" plan corresponding to the table
	 * 
	 * @param tableMD
	 *            Metadata
	 * @param projs
	 *            Projected atributtes
	 * @param where
	 *            Criteria
	 * @param sp
	 *            Source
	 * @param cm
	 *            CatalogManager
	 * @param qId
	 *            Query ID
	 * @param numResults
	 *            Number of results
	 * @param projectConstants
	 * @param conditionTable
	 * @return
	 * @throws OptimizerException
	 */
	private static Plan getTableAccessPlan(TableMD tableMD, Projections projs,
			Condition where, ServiceProfile sp, CatalogManager cm, QueryId qId,
			int numResults, boolean projectConstants,
			Map<String, String> conditionTable) throws OptimizerException {
		try {
			// find all sites where the table exists.
			ServiceProfile[] igs;
			try {
				// Every site holding the relation gets its own access subplan.
				igs = cm.getSitesForRelation(tableMD.getRelationName());
			} catch (CatalogException e) {
				throw new OptimizerException(e.toString());
			}

			if (igs.length < 1)
				throw new OptimizerException("No data source to "
						+ "solve the query was found");

			List<Attribute> baseAttrList = getBaseAttributes(tableMD);
			// This must run before the WHERE translation. Constant projections are appended to
			// baseAttrList, and value attribute indexes are counted from its size.
			List<Attribute> projAttrs = getProjectionAttributes(projs,
					baseAttrList, projectConstants);

			// Fill out the expression tree with the translated where clause
			LogicalExpression whereClause = null;
			ValueAttribute[] valueAttrs = null;
			if (!where.isNoExpr()) {
				List<Attribute> valAttrList = new ArrayList<>();
				whereClause = getTableWhereClause(where, tableMD, baseAttrList,
						projAttrs, valAttrList, conditionTable);
				valueAttrs = new ValueAttribute[valAttrList.size()];
				// Copied in order, so each value attribute keeps the index it was given during
				// translation.
				for (int i = 0; i < valueAttrs.length; i++)
					valueAttrs[i] = (ValueAttribute) valAttrList.remove(0);
			}

			// The access row holds the table's columns plus any projected constants appended
			// above.
			Attribute[] baseAttrs = new Attribute[baseAttrList.size()];
			for (int i = 0; i < baseAttrs.length; i++)
				baseAttrs[i] = baseAttrList.remove(0);
			baseAttrList = null;

			Plan plan = null;
			Plan temp = null;
			Plan[] remotePlans = new Plan[igs.length];
			// The attribute arrays, value attributes, where clause and projection list are the
			// same objects in every site's plans.
			for (int i = 0; i < igs.length; i++) {
				// Create the access plan
				plan = new AccessPlan(tableMD.getRelationName(), baseAttrs);
				plan.addExecutionSite(new ExecutionSite(igs[i]));
				plan.setNumResults(numResults);

				// Selection and projection run at the data site, before the rows are fetched.
				if (whereClause != null) {
					temp = new SelectPlan(plan.getBaseAttr());
					((SelectPlan) temp).setValueAttrs(valueAttrs);
					((SelectPlan) temp).setExpression(whereClause);

					// Add child to the select plan
					temp.addChild(plan);
					temp.addExecutionSite(new ExecutionSite(igs[i]));
					temp.setNumResults(numResults);
					plan = temp;
				}

				if (!projAttrs.isEmpty()) {
					temp = buildProjectPlan(projAttrs, plan.getBaseAttr());
					temp.addExecutionSite(new ExecutionSite(igs[i]));

					// Add child to the project plan
					temp.addChild(plan);
					temp.setNumResults(numResults);
					plan = temp;
				}

				// Fetch the plan along the route back to the querier.
				plan = generateFetchPlan(plan);

				remotePlans[i] = plan;
			}

			// Rows from several sites are unioned at the querier. All branches are built from the
			// same attribute lists, so the first branch's attributes serve for all.
			if (remotePlans.length > 1) {
				plan = new UnionPlan(remotePlans[0].getBaseAttr());
				plan.addExecutionSite(new ExecutionSite(sp));
				plan.setNumResults(numResults);
				for (int i = 0; i < remotePlans.length; i++)
					plan.addChild(remotePlans[i]);
			} else {
				plan = remotePlans[0];
			}

			return plan;
		} catch (IllegalPlanException e) {
			throw new OptimizerException(e.toString());
		}
	}

	/**
	 * Fill out the expression tree with the translated where clause.
	 * 
	 * @param where
	 *            WHERE clause expression
	 * @param table
	 *            Table relevant to the WHERE
	 * @param baseAttr
	 *            Table's base attributes
	 * @param projAttr
	 *            Table's projection attributes
	 * @param valueAttr
	 *            Table's value attributes
	 * @param conditionTable
	 * @return The relevant expression tree
	 */
	public static LogicalExpression getTableWhereClause(Condition where,
			TableMD table, List<Attribute> baseAttr, List<Attribute> projAttr,
			List<Attribute> valueAttr, Map<String, String> conditionTable) {
		// Translates the comparisons this table can answer alone; a comparison naming a column of
		// another table is left for a join.
		LogicalExpression whereClause = null;
		if (where.isNot()) {
			Not not = (Not) where;
			Condition cond = (Condition) not.getExpression();
			int used = conditionTable.size();
			LogicalExpression temp = getTableWhereClause(cond, table, baseAttr,
					projAttr, valueAttr, conditionTable);
			// a NOT is kept whole or not at all; the rows of a table that has
			// only a part of it keep all their columns for the top join
			if (temp != null
					&& conditionTable.size() - used == countComparisons(cond)) {
				whereClause = new NotExpression(temp);
				temp = null;
			} else if (conditionTable.size() > used) {
				projAttr.clear();
			}
		} else {
			Expression leftHand = where.getLeftHand();
			Expression rightHand = where.getRightHand();
			if (where.isAnd() || where.isOr()) {
				int used = conditionTable.size();
				LogicalExpression temp1 = getTableWhereClause(
						(Condition) leftHand, table, baseAttr, projAttr,
						valueAttr, conditionTable);
				LogicalExpression temp2 = getTableWhereClause(
						(Condition) rightHand, table, baseAttr, projAttr,
						valueAttr, conditionTable);

				// An AND keeps whatever translated; an OR is kept only when every comparison under
				// it was taken here.
				if (temp1 != null && temp2 != null && (where.isAnd()
						|| conditionTable.size() - used == countComparisons(where))) {
					if (where.isAnd()) {
						whereClause = new AndExpression(temp1, temp2);
					} else if (where.isOr()) {
						whereClause = new OrExpression(temp1, temp2);
					}
				} else if (where.isOr()) {
					// an OR is kept whole or not at all; the rows of a table
					// that has only a part of it keep all their columns for
					// the top join
					if (conditionTable.size() > used)
						projAttr.clear();
					return null;
				} else if (temp1 != null) {
					return temp1;
				} else if (temp2 != null) {
					return temp2;
				}
			} else {
				// get the indexes for the attributes in the different lists
				int[] idxs = getWhereAttributesIndexes(leftHand, rightHand,
						baseAttr, valueAttr);
				// A column compared with a constant gets the constant appended to valueAttr,
				// indexed after the base attributes.
				int lIdx = idxs[0];
				int rIdx = idxs[1];

				if (lIdx != -1 && rIdx != -1) {
					String key = String.valueOf(System.identityHashCode(where));
					if (!conditionTable.containsKey(key)) {
						conditionTable.put(key, key);
						int[] predArgs = new int[2];
						predArgs[0] = lIdx;
						predArgs[1] = rIdx;
						switch (where.getType()) {
						case Expression.EQ:
							whereClause = new EQPredicate(predArgs);
							break;
						case Expression.GT:
							whereClause = new GTPredicate(predArgs);
							break;
						case Expression.GTE:
							whereClause = new GTEPredicate(predArgs);
							break;
						case Expression.LT:
							whereClause = new LTPredicate(predArgs);
							break;
						case Expression.LTE:
							whereClause = new LTEPredicate(predArgs);
							break;
						default:
							break;
						}
					}
				} else if (lIdx == -1 && rIdx != -1 || lIdx != -1 && rIdx == -1) {
					if (leftHand.isColumn() && rightHand.isColumn()) {
						// One column belongs here and the other to another table, so the local
						// column is added to the projection and the join above can still compare
						// it. An empty projection already keeps every column, so nothing is added
						// then.
						if (!projAttr.isEmpty()) {
							if (lIdx == -1) {
								if (isColumnInRelationAttributeList(projAttr,
										(Column) rightHand) == -1) {
									projAttr
											.add(getColumnProjection(
													(Column) rightHand,
													TreeConstants.NONE
															.toString(),
													baseAttr));
								}
							} else if (rIdx == -1) {
								if (isColumnInRelationAttributeList(projAttr,
										(Column) leftHand) == -1) {
									projAttr
											.add(getColumnProjection(
													(Column) leftHand,
													TreeConstants.NONE
															.toString(),
													baseAttr));
								}
							}
						}
					}
				}
			}
		}
		return whereClause;
	}

	/**
	 * Count the comparisons in a condition. Each comparison translated into a
	 * predicate is entered once in the condition table, so a condition was
	 * translated whole when the table grew by its count.
	 * 
	 * @param where
	 *            Condition
	 * @return Number of comparisons
	 */
	private static int countComparisons(Condition where) {
		// Example: (a = 1 AND b = 2) OR NOT c = 3 counts 3.
		if (where.isNot())
			return countComparisons((Condition) ((Not) where).getExpression());
		if (where.isAnd() || where.isOr())
			return countComparisons((Condition) where.getLeftHand())
					+ countComparisons((Condition) where.getRightHand());
		return 1;
	}

	/**
	 * Get indexes
	 * 
	 * @param leftExpr
	 *            Left expression
	 * @param rightExpr
	 *            Right expression
	 * @param baseAttrs
	 *            Base attributes
	 * @param valueAttrs
	 *            Value attributes
	 * @return Array of integer that contains the indexes of the attributes in
	 *         the list. They can belong to either of the two lists though.
	 */
	private static int[] getWhereAttributesIndexes(Expression leftExpr,
			Expression rightExpr, List baseAttrs, List<Attribute> valueAttrs) {
		// -1 marks a column not found in baseAttrs.
		int[] idxs = new int[] { -1, -1 };
		if (leftExpr.isColumn() && rightExpr.isColumn()) {
			// Both are columns
			idxs[0] = isColumnInRelationAttributeList(baseAttrs,
					(Column) leftExpr);
			idxs[1] = isColumnInRelationAttributeList(baseAttrs,
					(Column) rightExpr);
		} else if (leftExpr.isColumn()) {
			// Left is column and not the other, must be a constant
			idxs[0] = isColumnInRelationAttributeList(baseAttrs,
					(Column) leftExpr);

			if (idxs[0] != -1) {
				Attribute attr = getConstantAttribute(rightExpr);
				// A constant's index follows all base attributes and earlier constants. With 4
				// base columns and one constant already listed, the next constant is 5.
				idxs[1] = baseAttrs.size() + valueAttrs.size();
				valueAttrs.add(attr);
			}
		} else if (rightExpr.isColumn()) {
			// Right is column and not the other, must be a constant
			idxs[1] = isColumnInRelationAttributeList(baseAttrs,
					(Column) rightExpr);

			if (idxs[1] != -1) {
				Attribute attr = getConstantAttribute(leftExpr);
				idxs[0] = baseAttrs.size() + valueAttrs.size();
				valueAttrs.add(attr);
			}
		} else {
			// Both are constants
			idxs[0] = baseAttrs.size() + valueAttrs.size();
			valueAttrs.add(getConstantAttribute(leftExpr));
			idxs[1] = baseAttrs.size() + valueAttrs.size();
			valueAttrs.add(getConstantAttribute(rightExpr));
		}
		return idxs;
	}

	/**
	 * Return an array that has the projection attributes in the relation.
	 * 
	 * @param projs
	 *            Array of projections
	 * @param baseAttrs
	 *            Array of attributes to project
	 * @param projectConstants
	 * @return List of projections
	 */
	private static List<Attribute> getProjectionAttributes(Projections projs,
			List<Attribute> baseAttrs, boolean projectConstants) {
		int numProjs = projs.getLength();
		List<Attribute> projAttrs = new ArrayList<>();
		Projection proj = null;
		String alias = null;
		Expression expr = null;
		Attribute attr = null;
		for (int i = 0; i < numProjs; i++) {
			proj = (Projection) projs.getNth(i);
			alias = proj.getAlias().toString();
			expr = proj.getExpr();
			attr = null;
			if (expr.isColumn()) {
				// A * column adds nothing, so SELECT * yields an empty list and no projection
				// plan.
				if (((Column) expr).isAll())
					continue;
				// A column of another table gives null and is skipped.
				attr = getColumnProjection((Column) expr, alias, baseAttrs);
			} else if (projectConstants) {
				// Constants are projected only when asked, and doing so appends them to baseAttrs.
				attr = getGeneralizedProjection(expr, alias, baseAttrs);
			}
			if (attr != null) {
				projAttrs.add(attr);
			}
		}
		proj = null;
		alias = null;
		expr = null;
		attr = null;
		return projAttrs;
	}

	/**
	 * Check if a column is contained in the list.
	 * 
	 * @param relAttrs
	 *            List of relation attributes
	 * @param column
	 *            Column
	 * @return Return -1 if not contained, otherwise return the index of the
	 *         column.
	 */
	private static int isColumnInRelationAttributeList(List relAttrs,
			Column column) {
		String schema = column.getSrcDB();
		String relation = column.getSrcTbl();
		String name = column.getName();
		for (int i = 0; i < relAttrs.size(); i++) {
			Attribute attr = (Attribute) relAttrs.get(i);
			if (!(attr instanceof RelationAttribute))
				throw new RuntimeException("Attributes in list must be of type "
						+ RelationAttribute.class);
			RelationAttribute relAttr = (RelationAttribute) attr;
			// A schema or table given as NONE matches any. The schema compares case-sensitively,
			// while table name, alias and column name ignore case. The first match wins.
			if ((schema.equals(TreeConstants.NONE.toString()) || schema
					.equals(relAttr.getSchemaName()))
					&& (relation.equals(TreeConstants.NONE.toString())
							|| relation.equalsIgnoreCase(relAttr.getRelationName()) || relation
							.equalsIgnoreCase(relAttr.getRelationAlias()))
					&& name.equalsIgnoreCase(attr.getName())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Get a ProjectionAttribute
	 * 
	 * @param column
	 *            Column
	 * @param alias
	 *            Alias
	 * @param baseAttr
	 *            List of attributes
	 * @return Return the ProjectionAttribute that's part of the relation. Will
	 *         return null if it's not part of the relation.
	 */
	private static ProjectionAttribute getColumnProjection(Column column,
			String alias, List baseAttr) {
		Attribute attr = null;
		RelationAttribute relAttr = null;
		String schema = column.getSrcDB();
		String relation = column.getSrcTbl();
		String name = column.getName();
		int i = 0;
		while (i < baseAttr.size()) {
			attr = (Attribute) baseAttr.get(i);
			if (!(attr instanceof RelationAttribute))
				throw new RuntimeException("Attributes must be of type "
						+ RelationAttribute.class);
			relAttr = (RelationAttribute) attr;
			if ((schema.equals(TreeConstants.NONE.toString()) || schema
					.equals(relAttr.getSchemaName()))
					&& (relation.equals(TreeConstants.NONE.toString())
							|| relation.equalsIgnoreCase(relAttr.getRelationName()) || relation
							.equalsIgnoreCase(relAttr.getRelationAlias()))
					&& name.equalsIgnoreCase(attr.getName())) {
				break;
			} else {
				relAttr = null;
			}
			i++;
		}

		if (relAttr == null)
			return null;

		// The projection points at the column's position in baseAttr.
		ProjectionAttribute projAttr = new ProjectionAttribute(name, i, attr
				.getBaseClassName());

		// An alias is set only when the query gave one.
		if (!alias.equals(TreeConstants.NONE.toString())) {
			projAttr.setAlias(alias);
		}
		projAttr.setSchemaName(relAttr.getSchemaName());
		projAttr.setRelationName(relAttr.getRelationName());
		projAttr.setRelationAlias(relAttr.getRelationAlias());

		return projAttr;
	}

	/**
	 * 
	 * @param expr
	 *            Expression
	 * @param alias
	 *            Alias
	 * @param baseAttrs
	 *            List of attributes
	 * @return ProjectionAttribute containing an expression or constant.
	 */
	private static ProjectionAttribute getGeneralizedProjection(
			Expression expr, String alias, List<Attribute> baseAttrs) {
		ProjectionAttribute proj;
		if (expr.isColumn()) {
			proj = getColumnProjection((Column) expr, alias, baseAttrs);
		} else {
			Attribute attr = getConstantAttribute(expr);
			// The constant becomes a new last column and the projection points at it, so the
			// caller's list grows by one.
			baseAttrs.add(attr);
			proj = new ProjectionAttribute(attr.getName(),
					baseAttrs.size() - 1, attr.getBaseClassName());
			if (!alias.equals(TreeConstants.NONE.toString())) {
				proj.setAlias(alias);
			}
		}
		return proj;
	}

	/**
	 * Get the constant attribute of an expression.
	 * 
	 * @param expr
	 *            Expression
	 * @return Attribute
	 */
	private static Attribute getConstantAttribute(Expression expr) {
		String name = null;
		MDSmallObject value = null;
		// Every number becomes an MIDouble, and the literal text doubles as the attribute name.
		if (expr.isNumber()) {
			name = ((NumConst) expr).getNumber();
			value = new MIDouble(name);
		} else if (expr.isBoolean()) {
			name = ((BoolConstExpr) expr).getValue().toString();
			value = new MIBoolean(Boolean.valueOf(name).booleanValue());
		} else if (expr.isString()) {
			name = ((StringConst) expr).getString();
			value = new MIString(name);
		}
		// Any other kind of expression gives a null name and value.
		return new ValueAttribute(name, value);
	}

	/**
	 * Get a list of BaseAttributes
	 * 
	 * @param table
	 *            Metadata
	 * @return List of attributes.
	 */
	private static List<Attribute> getBaseAttributes(TableMD table) {
		List<Attribute> attrs = new ArrayList<>();
		// One attribute per column in catalog order, so an attribute's index is its column
		// position.
		for (int i = 0; i < table.getNumColumns(); i++) {
			ColumnMD column = table.getColumn(i);
			BaseAttribute ba = new BaseAttribute(column.getColumnName(),
					column.getTypeMD().getTypeName(), column.getTypeMD()
							.getClassName());
			ba.setRelationName(table.getRelationName());
			ba.setSchemaName(table.getSchemaName());
			ba.setRelationAlias(table.getAliasName());
			attrs.add(ba);
		}
		return attrs;
	}

}
