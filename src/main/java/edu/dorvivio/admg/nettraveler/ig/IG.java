package edu.dorvivio.admg.nettraveler.ig;

import edu.dorvivio.admg.data.DataSource;
import edu.dorvivio.admg.data.JDBCDataSource;
import edu.dorvivio.admg.nettraveler.ig.iterator.IGIteratorBuilder;
import edu.dorvivio.admg.nettraveler.service.AbstractQueryService;
import edu.dorvivio.admg.nettraveler.service.QueryServiceConfiguration;
import edu.dorvivio.admg.nettraveler.service.QueryWorker;
import edu.dorvivio.admg.nettraveler.system.NetTraveler;
import edu.dorvivio.admg.nettraveler.system.NetTravelerException;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.PropertyConfigurator;

/**
 * Similar to the DS service, the Information Gatherer works as a service.
 * This class is just a shell class that initializes the basic components of 
 * the service and finalizes them in case that happens.
 * @see AbstractQueryService
 */
public final class IG extends AbstractQueryService 
{
    /**
     * Prefixed to debug messages so they name this class.
     */
    private static final String classId = IG.class.getName(); 
    
    /**
     * NetTraveler's data source
     */
    protected static DataSource  dataSource                 = null;
    
    /**
     * Service logger
     */
    private static Log logger = null;
    
    /**
     * Initializes the internal state of the service. It instantiates a data 
     * source and registers the classes the service needs for workers and for 
     * request processors.
     * @param serviceConf service configuration
     * @return true once the configuration was initialized.
     * @throws NetTravelerException if there is an error reading the 
     * configuration file or while setting up the data source
     */
        @Override
    protected Boolean init(QueryServiceConfiguration serviceConf) 
                     throws NetTravelerException 
    {
        String sep=NetTraveler.SEP;
        String conf = serviceConf.getNetTravelerHome() + sep + "conf";
        // Log4j is configured from the service's conf directory before any logger is fetched, so
        // the debug and error calls below use that file's settings.
        String resource = conf + sep + "ig.log4j.properties";
            
        /* Config PropertyConfigurator */
        PropertyConfigurator.configure(resource);
        
        /* Get our logger */
        logger = LogFactory.getLog(IG.class);
        // The coordinator and workers get the same logger through the configuration.
        serviceConf.setLogger(logger);
        boolean isDebug = logger.isDebugEnabled();
        if (isDebug){ logger.debug(classId + " - Logger initialized"); }
        
        /* here it should appear the logic to select the correct type 
         * of coordinator and worker.
         */
        serviceConf.setCoordinatorClass(IGCoordinator.class);
        serviceConf.setWorkerClass(QueryWorker.class);
        
        // The same conf directory also holds the data source settings.
        resource = conf + sep + "ds.properties";
        File file = new File(resource);
        Properties dsProp = new Properties();   /* Data source properties */
        try 
        {
            // Any failure to read the file, including a missing file, is rethrown as a
            // NetTravelerException carrying the original exception's text.
            dsProp.load(new FileInputStream(file));
        }           
        catch (Exception e) 
        {
            throw new NetTravelerException(e.toString());
        }
        
        
        //Create data source
        String type = dsProp.getProperty("ds.type");
        // A missing "ds.type" stops the service from starting.
        if (type == null)
        {
            throw new NetTravelerException(
                                    "No data source type specified");
        }
        
        // Only the exact, case-sensitive value "relational" is accepted.
        if (type.equals("relational"))
        {   
            // Create a JDBC data source 
            dataSource = new JDBCDataSource(dsProp);
            dataSource.setLogger(logger);
            try
            {
                // The field already holds the new source before open runs, so it stays set even if
                // opening fails. In that case the iterator builder is never registered.
                dataSource.open();
            }catch(Exception e)
            {   
                logger.error("Exception:",e);
                throw new NetTravelerException(e.toString());
            }
            if (isDebug){ logger.debug(classId 
                    + " - DataSource successfully opened"); }
            //Set the iterator builder
            serviceConf.setIteratorBuilder(new IGIteratorBuilder(dataSource));
        }
        else    //Not recognized data source type
        {   
            throw new NetTravelerException(
	                    "Type of data source " + type + "is unsupported");
        }
        return Boolean.TRUE;
    }
     
    /**
     * Finalize the Information Gatherer. In this implementation it closes the 
     * data source so the service can finish. Errors while closing the data 
     * source are logged.
     * @return always <code>true</code>.
     * @throws NetTravelerException declared by the parent service.
     **/
        @Override
    protected boolean finish()throws NetTravelerException 
    {   
        boolean isDebug = logger.isDebugEnabled();
        if (isDebug){ logger.debug(classId 
                + " - inside innerFinalize()"); }
        // Close errors are only logged, so finish always reports success. A null source throws
        // NullPointerException here, which this catch also handles.
        try 
        {
            dataSource.close();
        }
        catch (Exception e) 
        { 
            logger.error("Exception:", e);
        }
        return true;
    }
    
    /** Returns the service data source  
    *@return the service data source  
    **/
    public DataSource getDataSource()
    {
        return dataSource;
    }    
}
