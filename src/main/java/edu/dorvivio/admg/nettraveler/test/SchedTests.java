/*
 * Builds a scheduling plan over a hash-partitioned table from the catalog and prints the buckets
 * the chosen scheduler gives each site. schedule reads the metadata of hashstudents, finds the
 * sites holding it and the qsb sites of the first one, and for the performance scheduler types
 * loads one service definition per site from XML. buildSchedPlan puts a HashAccessPlan keyed on
 * the primary key under a FetchPlan on the first qsb. The scheduler is initialised with that plan
 * and one ExecutionSite per site, and an ExchangePlan built from it is walked to print each access
 * site and its bucket array.
 */
package edu.dorvivio.admg.nettraveler.test;

import edu.dorvivio.admg.nettraveler.catalog.CatalogException;
import edu.dorvivio.admg.nettraveler.catalog.CatalogManager;
import edu.dorvivio.admg.nettraveler.catalog.RelationalCatalogManager;
import edu.dorvivio.admg.nettraveler.metadata.ColumnMD;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;
import edu.dorvivio.admg.nettraveler.nettravelerschema.ServiceDef;
import edu.dorvivio.admg.nettraveler.optimizer.OptimizerException;
import edu.dorvivio.admg.nettraveler.plan.ExchangePlan;
import edu.dorvivio.admg.nettraveler.plan.ExecutionSite;
import edu.dorvivio.admg.nettraveler.plan.FetchPlan;
import edu.dorvivio.admg.nettraveler.plan.HashAccessPlan;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.planopsschema.Operators;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.sched.SchedMode;
import edu.dorvivio.admg.nettraveler.sched.SchedType;
import edu.dorvivio.admg.nettraveler.sched.Scheduler;
import edu.dorvivio.admg.nettraveler.sched.SchedulerFactory;
import edu.dorvivio.admg.nettraveler.schema.Attribute;
import edu.dorvivio.admg.nettraveler.schema.BaseAttribute;
import edu.dorvivio.admg.nettraveler.serviceschema.Service;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class SchedTests {
	
	/**
	 * Fixed by the constructor; type decides whether per-site service definitions are loaded, and
	 * both go to SchedulerFactory.
	 */
	private SchedType type = null;
	private SchedMode mode = null;

	public SchedTests(SchedType type, SchedMode mode) {
		this.type = type;
		this.mode = mode;
	}
	
	public void schedule() throws Exception {
		
		CatalogManager catalog = RelationalCatalogManager.getInstance();
		
		ServiceProfile[] igs;
		ServiceProfile[] qsbs;
		Service[] serv = null;
		
		catalog.open();
		
		String tableName = "hashstudents";
		
		TableMD tableMD = catalog.getTableMD(tableName);
		
		int numPartitions = 16;
		
		BaseAttribute[] base = getBaseAttributes(tableMD.getNumColumns(), tableMD);
		
		igs = null;
		qsbs = null;
		
		igs = catalog.getSitesForRelation(tableMD.getRelationName());
		
		// With no site holding the table the run stops before any plan or scheduler is built.
		if (igs.length < 1) {
			throw new OptimizerException(
					"No data source to solve the query was found");
		}
		
		try {
			// Only the first site's qsb list is used, and a catalog error is rewrapped with its
			// text only.
			qsbs = catalog.getIgQsbs(igs[0]);
			
		} catch (CatalogException e) {
			throw new OptimizerException(e.toString());
		}
		
		if (type.equals(SchedType.PerformanceSched)
				|| type.equals(SchedType.RandomPerformanceSched)) {
			// Definitions are matched by position: site i gets the file igsite(i+1).xml, so the
			// file order has to follow the catalog's site order.
			serv = getServiceDef(igs.length);
		}
		
		Plan schedPlan = buildSchedPlan(qsbs, igs, base, tableMD.getPrimaryKey());
		
	    Scheduler sched = SchedulerFactory.getInstance(type, mode, numPartitions);
	    
	    ExecutionSite[] sites = new ExecutionSite[igs.length];
	    
	    for (int i = 0; i < sites.length; i++) {
	    	
	    	sites[i] = new ExecutionSite(igs[i]);
	    	if (serv != null) {
	    		sites[i].setService(serv[i]);
	    	}    	
	    }
	    
	    sched.init(sites, schedPlan);
	    
	    Plan exchangePlan = new ExchangePlan(base, sched);
	    exchangePlan.addExecutionSite(new ExecutionSite(qsbs[0]));
	    // Each child of the exchange plan is expected to hold a HashAccessPlan as its first child
	    // with at least one site; anything else fails the cast or the index.
	    for (Plan fetch : exchangePlan.getChildren())
	    	System.out.println(fetch.getChildren()[0].getExecutionSites()[0].getInfo() + " buckets " + Arrays.toString(((HashAccessPlan) fetch.getChildren()[0]).getBuckets()));
		
	}

	
	
	
	/**
	 * For n = 3 it reads igsite1.xml, igsite2.xml and igsite3.xml under conf/xsdtemp of
	 * nettraveler.home, or of WebContent/WEB-INF when the property is unset; a file that fails to
	 * load leaves a null entry.
	 */
	private Service[] getServiceDef(int n) {
		
		String propFile = System.getProperty("nettraveler.home", "WebContent/WEB-INF") + "/conf/xsdtemp/";
		
		Service[] result = new Service[n];
		
		for (int i = 0; i < n; i++)
			result[i] = getServices(propFile+"igsite"+(i+1)+".xml");
		
		return result;
	}
	
	/**
	 * The file is unmarshalled against the nettravelerschema package and its root must wrap a
	 * ServiceDef; JAXB and I/O errors are printed and give null, while a wrong root type throws
	 * ClassCastException.
	 */
	private Service getServices(String propfile) {
		
		Unmarshaller u = null; 
		JAXBContext jc = null;
		ServiceDef serv = null;
		
		try {
			jc = JAXBContext.newInstance("edu.dorvivio.admg.nettraveler.nettravelerschema");	
			u = jc.createUnmarshaller();
			
			JAXBElement<?> confElmt = (JAXBElement<?>)
				u.unmarshal(new FileInputStream(propfile));
			serv = (ServiceDef) confElmt.getValue();
			return serv.getServiceIG();
			
		} catch (JAXBException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same unmarshalling pattern for the planopsschema package; on a JAXB or I/O error the result
	 * stays null, and that null becomes the hash plan's operator definition.
	 */
	private Operators getOps(String propfile) {
		
		Unmarshaller u = null; 
		JAXBContext jc = null;
		Operators serv = null;
		
		try {
			jc = JAXBContext.newInstance("edu.dorvivio.admg.nettraveler.planopsschema");	
			u = jc.createUnmarshaller();
			
			JAXBElement<?> confElmt = (JAXBElement<?>)
				u.unmarshal(new FileInputStream(propfile));
			serv = (Operators) confElmt.getValue();
			
		} catch (JAXBException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return serv;
	}
	
	
	/**
	 * Returns the FetchPlan root, placed on the first qsb, with a HashAccessPlan on hashstudents
	 * as its only child, linked both ways.
	 */
	private Plan buildSchedPlan(ServiceProfile[] qsbs, ServiceProfile[] igs, Attribute[] base, ColumnMD[] keys) {
		
		String propFile = System.getProperty("nettraveler.home", "WebContent/WEB-INF") + "/conf/xsdtemp/";
		
		Operators planDef = null; 

		planDef = getOps(propFile+"hashConstraints.xml");
		Plan fetch = new FetchPlan(base);

		ExecutionSite site = new ExecutionSite(qsbs[0]);    
	    fetch.addExecutionSite(site);
	    
	    Plan hash = new HashAccessPlan("hashstudents", base); 
	    ((HashAccessPlan) hash).setKeys(keys);
	    hash.setOpDef(planDef);
	    fetch.addChild(hash);
	    hash.setParentPlan(fetch);
	    
		return fetch;
		
    }
	
	
	private BaseAttribute[] getBaseAttributes(int attribs,
			TableMD tablesMeta) {
		
		// The only caller passes getNumColumns, so the array size matches the loop bound;
		// attributes keep column order.
		BaseAttribute[] result = new BaseAttribute[attribs];
    	
    	for (int j = 0; j < tablesMeta.getNumColumns(); j++) {
			
    		result[j] = new BaseAttribute(
    				tablesMeta.getColumn(j).getColumnName(), 
					tablesMeta.getColumn(j).getTypeMD().getTypeName(),
					tablesMeta.getColumn(j).getTypeMD().getClassName());
    		
    	}
	    	
		return result;
		
	}


	public static void main(String argv[]) {
		// PerformanceSched makes schedule read the igsite XML files.
		SchedTests test = new SchedTests(SchedType.PerformanceSched, SchedMode.OpTime);
		try {
			test.schedule();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
