/*
 * Sets up the DSS query service. On init it points log4j at its own properties file in the home
 * conf directory, hands the logger to the configuration, creates the data directory and registers
 * DSSCoordinator and DSSWorker to handle queries. finish does no cleanup and reports success.
 */
package edu.dorvivio.admg.nettraveler.dss;

import edu.dorvivio.admg.nettraveler.iterator.Iterator;
import edu.dorvivio.admg.nettraveler.iterator.IteratorBuilder;
import edu.dorvivio.admg.nettraveler.iterator.IteratorBuilderException;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.service.AbstractQueryService;
import edu.dorvivio.admg.nettraveler.service.QueryServiceConfiguration;
import edu.dorvivio.admg.nettraveler.service.query.QueryStatus;
import edu.dorvivio.admg.nettraveler.system.NetTraveler;
import edu.dorvivio.admg.nettraveler.system.NetTravelerException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.PropertyConfigurator;

public final class DSS extends AbstractQueryService{
	
	private static final String classId = DSS.class.getName();
	
	private Log logger;
	
	private String dataDirectory=null;

	@Override
	protected Boolean init(QueryServiceConfiguration serviceConf) throws NetTravelerException {
		
		// UPDATE LOGGER CONFIGURATION		
		String conf = serviceConf.getNetTravelerHome()+NetTraveler.SEP+
				      "conf";
		// For a home H this gives H, SEP, conf, SEP, dss.log4j.properties.
		String logCfg = conf + NetTraveler.SEP + "dss.log4j.properties";

		PropertyConfigurator.configure(logCfg);

		// The logger is fetched only after configure, so it uses the settings just loaded.
		logger = LogFactory.getLog(DSS.class);

		serviceConf.setLogger(logger);

		boolean isDebug = logger.isDebugEnabled();
		
		if(isDebug) logger.debug(classId + " - Logger initialized");

		dataDirectory = serviceConf.getNetTravelerHome()+NetTraveler.SEP+
				            NetTraveler.DATA_DIR;
		// mkdirs also creates missing parent directories; an existing directory is left as it is.
		new java.io.File(dataDirectory).mkdirs();

		serviceConf.setCoordinatorClass(DSSCoordinator.class);
		
		serviceConf.setWorkerClass(DSSWorker.class);

		serviceConf.setIteratorBuilder(new IteratorBuilder(){
			
			public Iterator build(Plan plan, QueryStatus query) throws IteratorBuilderException{
				return null;
			}
		});

		return Boolean.TRUE;
	}

	@Override
	protected boolean finish() throws NetTravelerException {
		return true;
	}

	/**
	 * Stays null until init has run; DSSCoordinator builds each query's file path from it.
	 */
	public String getDataDir(){
		return dataDirectory;
	}
}
