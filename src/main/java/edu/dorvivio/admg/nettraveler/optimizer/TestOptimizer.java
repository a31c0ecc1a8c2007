/*
 * Turns a parsed single-table SELECT into an operator tree: a projection on top, an optional
 * selection below it, then an exchange whose scheduler spreads a fetch-over-hash-access fragment
 * across the sites that hold the relation. optimize reads the scheduler type, scheduler mode,
 * bucket count and hash flag from system properties, and writes defaults back when a property is
 * absent. It gets table metadata, sites and brokers from the catalog manager and resolves
 * projected columns against the table's base attributes. Operator and per-site service definitions
 * are loaded from XML files under the nettraveler.home configuration directory. Fields set from
 * properties stay on the shared instance between calls.
 */
package edu.dorvivio.admg.nettraveler.optimizer;

import edu.dorvivio.admg.nettraveler.catalog.CatalogException;
import edu.dorvivio.admg.nettraveler.catalog.CatalogManager;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;
import edu.dorvivio.admg.nettraveler.nettravelerschema.ServiceDef;
import edu.dorvivio.admg.nettraveler.plan.ExchangePlan;
import edu.dorvivio.admg.nettraveler.plan.ExecutionSite;
import edu.dorvivio.admg.nettraveler.plan.FetchPlan;
import edu.dorvivio.admg.nettraveler.plan.HashAccessPlan;
import edu.dorvivio.admg.nettraveler.plan.IllegalPlanException;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.plan.ProjectPlan;
import edu.dorvivio.admg.nettraveler.plan.SelectPlan;
import edu.dorvivio.admg.nettraveler.planopsschema.Operators;
import edu.dorvivio.admg.nettraveler.predicate.LogicalExpression;
import edu.dorvivio.admg.nettraveler.query.ClientProfile;
import edu.dorvivio.admg.nettraveler.query.QueryId;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.sched.SchedMode;
import edu.dorvivio.admg.nettraveler.sched.SchedType;
import edu.dorvivio.admg.nettraveler.sched.Scheduler;
import edu.dorvivio.admg.nettraveler.sched.SchedulerException;
import edu.dorvivio.admg.nettraveler.sched.SchedulerFactory;
import edu.dorvivio.admg.nettraveler.schema.Attribute;
import edu.dorvivio.admg.nettraveler.schema.BaseAttribute;
import edu.dorvivio.admg.nettraveler.schema.ProjectionAttribute;
import edu.dorvivio.admg.nettraveler.schema.RelationAttribute;
import edu.dorvivio.admg.nettraveler.schema.ValueAttribute;
import edu.dorvivio.admg.nettraveler.serviceschema.Service;
import edu.dorvivio.admg.sqlparser.TreeConstants;
import edu.dorvivio.admg.sqlparser.ast.Column;
import edu.dorvivio.admg.sqlparser.ast.Condition;
import edu.dorvivio.admg.sqlparser.ast.Expression;
import edu.dorvivio.admg.sqlparser.ast.Projection;
import edu.dorvivio.admg.sqlparser.ast.Projections;
import edu.dorvivio.admg.sqlparser.ast.Select;
import edu.dorvivio.admg.sqlparser.ast.Statement;
import edu.dorvivio.admg.sqlparser.ast.Table;
import edu.dorvivio.admg.sqlparser.ast.Tables;
import edu.dorvivio.admg.util.DataVerify;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Optimizer used for testing the evaluation mechanism. It builds single-table
 * selection plans whose fragments are scheduled over the sites holding the relation.
 */
public class TestOptimizer implements Optimizer {
	/**
	 * Created lazily by getInstance and then reused, so settings stored in the fields below carry
	 * over from one optimize call to the next.
	 */
	private static TestOptimizer INSTANCE = null;
	
	/**
	 * Scheduler type; starts as RandomSched and is replaced in optimize when System.schedType
	 * names another supported type.
	 */
	private SchedType type = SchedType.RandomSched;
	
	/**
	 * Scheduler mode; starts as OpTime and is replaced in optimize when System.schedMode names
	 * RunTime.
	 */
	private SchedMode mode = SchedMode.OpTime;
	
	/**
	 * When true, the partition count comes from the catalog for the relation instead of
	 * System.Buckets, and the hash access plan is marked pre-hashed.
	 */
	private boolean hashMechanism = false;
	
	/**
	 * This method provides access to the single instance of the class present in the system.
	 * @return {@link Optimizer} the instance of the class.
	 */
	public static Optimizer getInstance() {
		// Only the first call constructs the instance; later calls return the same object.
		if ( INSTANCE == null ) {
			INSTANCE = new TestOptimizer();
		}
		
		return INSTANCE;
	}

	/**
	 * Throws SemanticException for a non-Select statement, an empty FROM clause or an unknown
	 * projected column. Throws OptimizerException for an unsupported scheduler type or mode, more
	 * than one table, catalog failures or no data sites.
	 */
	public Plan optimize(int num, Statement stmt, QueryId qId, ServiceProfile sp,
			ClientProfile cp, CatalogManager cm) throws SemanticException, OptimizerException {
		//Make basic verifications to the input parameters.
		DataVerify.VerifyIntegerParam("numResults", num, 1L);
		// Each argument must be non-null before any plan work starts.
		DataVerify.VerifyObjectParam("queryTree", stmt);
		DataVerify.VerifyObjectParam("qId", qId);
		DataVerify.VerifyObjectParam("sp", sp);
		DataVerify.VerifyObjectParam("cp", cp);
		DataVerify.VerifyObjectParam("cm", cm);
		
		//Construct plan.
		num = 100; 
		
		// When System.Buckets is absent, the default of 6 is used and stored back into the
		// property, so later reads see the same value.
		String temp = System.getProperty("System.Buckets");
		int numPartitions;
		if ( temp == null ) {
			numPartitions = 6;
			System.setProperty("System.Buckets", String.valueOf(numPartitions));
		} else {
			numPartitions = Integer.parseInt(temp);
		}
		
		// Matching uses exact string equality against each enum's toString. An unknown name
		// throws, and an absent property is filled with the current field value.
		temp = System.getProperty("System.schedType");
		if ( temp == null ) {
			System.setProperty("System.schedType", type.toString());
		} else if ( temp.equals(SchedType.PerformanceSched.toString()) ){
			type = SchedType.PerformanceSched;
		} else if ( temp.equals(SchedType.JobFlowSched.toString()) ) {
			type = SchedType.JobFlowSched;
		} else if ( temp.equals(SchedType.RandomPerformanceSched.toString()) ) {
			type = SchedType.RandomPerformanceSched;
		} else if ( temp.equals(SchedType.RandomSched.toString()) ) {
			type = SchedType.RandomSched;
		} else if ( temp.equals(SchedType.RoundRobinSched.toString()) ) {
			type = SchedType.RoundRobinSched;
		} else {
			throw new OptimizerException("Scheduler not supported");
		}
		
		// Same scheme as the type: an absent value writes back the current mode, and an unknown
		// one throws.
		temp = System.getProperty("System.schedMode");
		if ( temp == null ) {
			System.setProperty("System.schedMode", mode.toString());
		} else if ( temp.equals(SchedMode.OpTime.toString()) ) {
			mode = SchedMode.OpTime;
		} else if ( temp.equals(SchedMode.RunTime.toString()) ) {
			mode = SchedMode.RunTime;
		} else {
			throw new OptimizerException("Scheduler mode not supported");
		}
		
		// Boolean.parseBoolean yields true only for "true" in any letter case; any other value
		// turns hashing off.
		temp = System.getProperty("System.hash");
		if ( temp == null ) {
			System.setProperty("System.hash", Boolean.FALSE.toString());
		} else {
			hashMechanism = Boolean.parseBoolean(temp);
		}
		
		// Only Select statements get a plan; every other statement kind falls to the
		// SemanticException at the end.
		if ( stmt instanceof Select ) {
			Select select = (Select)stmt;
			Service[] serv = null;		
			Condition where = select.getWhere();
			
			Tables tables = select.getFrom();
			int numTables = tables.getLength();
			// Accumulates the total column count across all FROM tables for getBaseAttributes.
			int attribs = 0;
			if ( numTables < 1 ) {
				throw new SemanticException("You must specify at least" + 
				"one relation in the FROM clause");
			}
			
			TableMD[] tablesMeta = new TableMD[numTables];
			for (int i = 0; i < numTables; i++) {
				Table table = (Table)tables.getNth(i);
				try {
					// A catalog lookup failure for any table aborts optimisation, wrapped as an
					// OptimizerException.
					tablesMeta[i] = cm.getTableMD(table.getTblName());
					attribs += tablesMeta[i].getNumColumns();
				} catch (CatalogException e) {
					throw new OptimizerException(e);
				}
				// The alias is set on the metadata so the base attributes built from it carry the
				// alias used in the query.
				tablesMeta[i].setAliasName(table.getAlias());
			}
			 
			// This check runs after metadata is loaded for every table, so a catalog failure on
			// any table is reported before the single-table restriction.
			if ( tablesMeta.length > 1 ) {
				throw new OptimizerException("Only one table is supported right now");
			}
			TableMD tableDef = tablesMeta[0];
			if ( hashMechanism ) {
				try {
					// With hashing enabled, the relation's configured partition count overrides
					// System.Buckets.
					numPartitions = cm.getNumberPartitions(tableDef.getRelationName());
				} catch (CatalogException e) {
					throw new OptimizerException("Buckets for relation " + tableDef.getRelationName() + " are not configured");
				}
			}
			tableDef.setAliasName(((Table)tables.getNth(0)).getAlias());
			// Base attributes follow the table's column order, and projection indices refer to
			// positions in this list.
			List<Attribute> base = getBaseAttributes(attribs, tablesMeta);
			// An empty result means SELECT * and is expanded later into every base column.
			List<Attribute> proj = getProjection(tableDef,base, select);
			
			//Get the condition information, if any
			Map<String, String> conditionTable = new HashMap<String, String>();
			LogicalExpression whereClause = null;
			ValueAttribute[] valueAttrs = null;
			// getTableWhereClause fills valAttrList and conditionTable while it builds the
			// expression.
			if (!where.isNoExpr() ) 
			{
				List<Attribute> valAttrList = new ArrayList<Attribute>();
				whereClause = LeftDeepPlanBuilder.getTableWhereClause(where, tableDef, base, proj, valAttrList, conditionTable);
				valueAttrs = new ValueAttribute[valAttrList.size()];
				// Removing from the head each time copies the elements in order and leaves the
				// list empty.
				for (int i = 0; i < valueAttrs.length; i++) {
					valueAttrs[i] = (ValueAttribute)valAttrList.remove(0);
				}
			} 
			
			//Copy the originals relation attributes.
			Attribute[] baseAttrs = new Attribute[base.size()];
			// Same head-removal copy, so base is empty afterwards.
			for (int i = 0; i < baseAttrs.length; i++) {
				baseAttrs[i] = base.remove(0);
			}
									
			//Copy projection attributes
			ProjectionAttribute[] projAttrs = null;
			if( !proj.isEmpty() ){
				projAttrs = new ProjectionAttribute[proj.size()];
				for (int i = 0; i < projAttrs.length; i++) {
					projAttrs[i] = (ProjectionAttribute)proj.remove(0);
				}
			} else {
				// For SELECT *, each base attribute is projected at its own index with no alias.
				projAttrs = getFromBaseAttrib(baseAttrs);
			}
			
			base = null;
			proj = null;
			
			//Now we need to get a list of the IG and QSBs for that IG
			ServiceProfile[] igs = null;
			ServiceProfile[] qsbs = null;
			try {
				// Each returned site becomes an ExecutionSite that the scheduler can run the
				// fragment on.
				igs = cm.getSitesForRelation(tablesMeta[0].getRelationName());
			} catch (CatalogException e) {
				throw new OptimizerException(e.toString());
			}
			
			//Get at least one IG to solve the query, there are not fragment replication
			//any IG chosen can solve the query.
			if ( igs.length < 1 ) {
				throw new OptimizerException("No data source to solve the query was found");
			}
			
			//Now for the sake of testing we will take in this optimizer only one QSB per IG.
			//We will just take the first entry in the QSB table for the first matching IG
			try {
				// Only the first site's brokers are looked up, and only qsbs[0] hosts the fetch,
				// exchange, select and project operators.
				qsbs = cm.getIgQsbs(igs[0]);
			} catch (CatalogException e) {			
				throw new OptimizerException(e.toString());
			}		

			// Service definitions of the IG sites, used by the performance schedulers
			if ( type.equals(SchedType.PerformanceSched) || type.equals(SchedType.RandomPerformanceSched)) {
				serv = getServiceDef(igs.length);
			}
			
			// The fragment built here is what the scheduler places across the data sites.
			Plan schedPlan = buildSchedPlan(qsbs,igs,baseAttrs,tableDef);
			//Create a scheduler for the job scheduling
			Scheduler sched;
			try {
				// numPartitions is either the System.Buckets value or, with hashing, the catalog's
				// count.
				sched = SchedulerFactory.getInstance(type, mode, numPartitions);
			} catch (SchedulerException e) {
				throw new OptimizerException(e);
			}
			
			ExecutionSite sites[] = new ExecutionSite[igs.length];
			for ( int i = 0; i < sites.length; i++) {
				sites[i] = new ExecutionSite(igs[i]);
				if ( serv != null ) {
					sites[i].setService(serv[i]);
				}				
			}
			
			//Finally, create an exchange plan for communication
			Plan exchangePlan = null;
			try {
				// The scheduler is initialised with the sites and the fragment before the exchange
				// plan wraps it.
				sched.init(sites, schedPlan);
				exchangePlan = new ExchangePlan(baseAttrs, sched);
			} catch (SchedulerException e) {
				throw new OptimizerException(e);
			}
			exchangePlan.setNumResults(100);
			// The exchange collects results at the first broker of the first site.
			exchangePlan.addExecutionSite(new ExecutionSite(qsbs[0]));
			
			//Check if there is a where clause, if include a select plan
			Plan selectplan = null;
			// whereClause is non-null only when the statement had a WHERE expression.
			if ( whereClause != null ) {
				selectplan = new SelectPlan(baseAttrs);
				((SelectPlan)selectplan).setValueAttrs(valueAttrs);
				((SelectPlan)selectplan).setExpression(whereClause);
				// Each link is set both ways: addChild on the parent and setParentPlan on the
				// child.
				selectplan.addChild(exchangePlan);
				selectplan.addExecutionSite(new ExecutionSite(qsbs[0]));
				selectplan.setNumResults(100);
				exchangePlan.setParentPlan(selectplan);
			}
			
			// The projection's input schema is the full base attribute list; projAttrs pick
			// positions from it.
			Plan result = new ProjectPlan(baseAttrs);
			result.setNumResults(100);
			
			try {
				((ProjectPlan)result).setProjAttrs( projAttrs );
				// The projection reads from the selection if one exists, otherwise directly from
				// the exchange.
				if ( selectplan != null ) {
					result.addChild(selectplan);
					selectplan.setParentPlan(result);
				} else {
					result.addChild(exchangePlan);
					exchangePlan.setParentPlan(result);
				}
				result.addExecutionSite(new ExecutionSite(qsbs[0]));
			} catch (IllegalPlanException e) {
				throw new OptimizerException(e.toString());
			}
			return result;
		} else {
			throw new SemanticException("Only selection plans are currently supported");
		}
	}
	
	/**
	 * Walks the SELECT list and resolves each column expression to a ProjectionAttribute. A '*'
	 * column returns an empty list at once and discards any columns already resolved. Non-column
	 * expressions are skipped.
	 */
	private List<Attribute> getProjection(TableMD tableDef, 
			List<Attribute> base, Select select) throws SemanticException
	{
		//Copy the list of projection
		Projections projs = select.getProjs();

		//Create for each elements, a reference in the relation schema
		List<Attribute> temp = new LinkedList<Attribute>();
		String alias = null;
		Expression expr = null;
		Projection proj = null;
		for (int i = 0; i < projs.getLength(); i++) {
			proj = (Projection)projs.getNth(i);
			// The alias text is later compared with TreeConstants.NONE to tell whether the query
			// gave one.
			alias = proj.getAlias().toString();
			expr = proj.getExpr();
			if ( expr.isColumn() ) {
				if ( ((Column)expr).isAll() ) {
					return new LinkedList<Attribute>();
				}
				temp.add(getColProjection((Column)expr,alias,base));				
			}
		}
		
		return temp;
	}

	/**
	 * Scans base in order, and the first attribute whose qualifiers match and whose name matches
	 * ignoring case wins. A qualifier equal to NONE matches anything. The schema compares
	 * case-sensitively, while the relation matches the name or alias ignoring case. The scan index
	 * becomes the attribute's position. For example, with base [id, name] and an unqualified NAME,
	 * the result is index 1.
	 */
	private ProjectionAttribute getColProjection(Column column, String alias,
			List<Attribute> base) throws SemanticException
	{
		Attribute attr;
		ProjectionAttribute projAttr;
		RelationAttribute relAttr = null;
		String schema = column.getSrcDB();
		String relation = column.getSrcTbl();
		String name = column.getName();
		int i = 0;
		
		for (; i < base.size(); i++) {
			attr = base.get(i);
			// Every element of base must be a RelationAttribute; otherwise a RuntimeException is
			// thrown.
			if ( !(attr instanceof RelationAttribute) ) {
				throw new RuntimeException("Attributes must be of type " + 
						RelationAttribute.class);
			}
			
			relAttr = (RelationAttribute)attr;
			
			if ( ( schema.equals(TreeConstants.NONE.toString()) || 
					schema.equals(relAttr.getSchemaName()) ) &&
				( relation.equals(TreeConstants.NONE.toString()) || 
					relation.equalsIgnoreCase(relAttr.getRelationName()) || 
					relation.equalsIgnoreCase(relAttr.getRelationAlias()) ) ) {
				//None of the schema, relation name or relation alias were 
				//given in the projection, but we have name conflict, we have
				//to return the first reference present, thats the SQL standard.
				
				if ( name.equalsIgnoreCase(attr.getName()) ) {
					//Found. Create the projection attribute, and return it.
					projAttr = new ProjectionAttribute(name, i, attr.getBaseClassName());
					// The alias is set only when the query gave one explicitly.
					if (!alias.equals(TreeConstants.NONE.toString())) {
						projAttr.setAlias(alias);
					} 
					
					projAttr.setSchemaName(relAttr.getSchemaName());
					projAttr.setRelationName(relAttr.getRelationName());
					projAttr.setRelationAlias(relAttr.getRelationAlias());
					
					return projAttr;
				}
			}
		}
		
		// Reached when no base attribute matches both the qualifiers and the name.
		throw new SemanticException("Column '" + name + "' does not exist in the relation");
	} 
	
	/**
	 * For example, numSites 3 reads igsite1.xml, igsite2.xml and igsite3.xml from the conf/xsdtemp
	 * directory under nettraveler.home.
	 */
	private Service[] getServiceDef(int numSites) {
		String propFile = System.getProperty("nettraveler.home") + "/conf/xsdtemp/";
		Service[] result = new Service[numSites];
		for (int i = 0; i < numSites; i++) {
			result[i] = getServices(propFile + "igsite" + (i+1) + ".xml");
		}
		return result;
	}

	/**
	 * Unmarshals a ServiceDef document and returns its IG service. On a JAXB, I/O or stream error
	 * it prints the stack trace and returns null, which leaves a null entry in the caller's array.
	 */
	private Service getServices(String propfile) {
		JAXBContext jc;
		try (FileInputStream in = new FileInputStream( propfile )) {
			jc = JAXBContext.newInstance( "edu.dorvivio.admg.nettraveler.nettravelerschema" );
			Unmarshaller u = jc.createUnmarshaller();
			XMLStreamReader reader = createReader( in );
			// The inner finally closes the stream reader; try-with-resources closes the file
			// stream.
			try {
				JAXBElement<?> confElmt = (JAXBElement<?>) u.unmarshal( reader );
				return ((ServiceDef)confElmt.getValue()).getServiceIG();
			} finally {
				reader.close();
			}
		} catch ( JAXBException e ) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XMLStreamException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Builds a fetch operator at the first broker over a hash access on the relation, keyed by its
	 * primary key and carrying the operator definitions from hashConstraints.xml.
	 */
	private Plan buildSchedPlan(ServiceProfile[] qsbs, ServiceProfile[] igs, Attribute[] base, TableMD table) {
		String propFile = System.getProperty("nettraveler.home") + "/conf/xsdtemp/";
		Operators planDef = getOps(propFile + "hashConstraints.xml");
		
		Plan fetch = new FetchPlan(base);
		ExecutionSite site = new ExecutionSite(qsbs[0]);
		fetch.addExecutionSite(site);
		fetch.setNumResults(100);
		
		Plan hash = new HashAccessPlan(table.getRelationName(), base);
		((HashAccessPlan)hash).setKeys(table.getPrimaryKey());
		hash.setOpDef(planDef);
		((HashAccessPlan)hash).setPreHashed(hashMechanism);
		fetch.addChild(hash);
		hash.setParentPlan(fetch);
		// Both fragment operators use the same result count as the rest of the tree.
		hash.setNumResults(100);
	
		return fetch;
	}

	/**
	 * Same loading pattern as getServices, but for the plan operator schema. On failure it prints
	 * the error and returns null, which then goes to setOpDef.
	 */
	private Operators getOps(String propfile) {
		JAXBContext jc;
		try (FileInputStream in = new FileInputStream( propfile )) {
			jc = JAXBContext.newInstance( "edu.dorvivio.admg.nettraveler.planopsschema" );
			Unmarshaller u = jc.createUnmarshaller();
			XMLStreamReader reader = createReader( in );
			try {
				JAXBElement<?> confElmt = (JAXBElement<?>) u.unmarshal( reader );
				return ((Operators)confElmt.getValue());
			} finally {
				reader.close();
			}
		} catch ( JAXBException e ) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XMLStreamException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	// Reads the configuration file with external entity resolution disabled.
	private XMLStreamReader createReader(InputStream in) throws XMLStreamException {
		// A new factory is created on each call, with external entities turned off before the
		// reader is made.
		XMLInputFactory xif = XMLInputFactory.newInstance();
		xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		return xif.createXMLStreamReader( in );
	}
	
	/**
	 * Creates one BaseAttribute per column of each table in FROM order, tagged with that table's
	 * schema, relation name and alias.
	 */
	private List<Attribute> getBaseAttributes(int attribs, TableMD[] tablesMeta) {
		List<Attribute> result = new LinkedList<Attribute>();
		BaseAttribute temp = null;
		for (int i = 0; i < tablesMeta.length; i++) {
			for (int j = 0; j < tablesMeta[i].getNumColumns(); j++) {
				temp = new BaseAttribute(tablesMeta[i].getColumn(j).getColumnName(),
						tablesMeta[i].getColumn(j).getTypeMD().getTypeName(), 
						tablesMeta[i].getColumn(j).getTypeMD().getClassName());
				temp.setSchemaName(tablesMeta[i].getSchemaName());
				temp.setRelationName(tablesMeta[i].getRelationName());
				temp.setRelationAlias(tablesMeta[i].getAliasName());
				result.add(temp);
			}
		}
		return result;
	}

	/**
	 * Position i in the result refers to base index i, the same index convention getColProjection
	 * uses.
	 */
	private ProjectionAttribute[] getFromBaseAttrib(Attribute[] baseAttrib) {
		ProjectionAttribute[] attributes = new ProjectionAttribute[baseAttrib.length];
		for (int i = 0; i < attributes.length; i++) {
			attributes[i] = new ProjectionAttribute(baseAttrib[i].getName(), i, baseAttrib[i].getBaseClassName());
		}
		return attributes;
	} 
}
