/*
 * Sets up the QSB query service. The init hook builds the path of a log4j properties file under
 * the NetTraveler home's conf directory, loads it, and passes the resulting logger to the service
 * configuration. It then registers QSBCoordinator as coordinator, QueryWorker as worker and a
 * QSBIteratorBuilder bound to this service and its client factory, and asks for the catalog to be
 * initialized. finish only writes a debug line and reports success.
 */
package edu.dorvivio.admg.nettraveler.qsb;

import edu.dorvivio.admg.nettraveler.qsb.iterator.QSBIteratorBuilder;
import edu.dorvivio.admg.nettraveler.service.AbstractQueryService;
import edu.dorvivio.admg.nettraveler.service.QueryServiceConfiguration;
import edu.dorvivio.admg.nettraveler.service.QueryWorker;
import edu.dorvivio.admg.nettraveler.system.NetTraveler;
import edu.dorvivio.admg.nettraveler.system.NetTravelerException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.PropertyConfigurator;

public final class QSB extends AbstractQueryService {

    private static final String classId = QSB.class.getName();
    /**
     * Stays null until init runs, and finish dereferences it, so init must be called before
     * finish.
     */
    private Log logger = null;

    @Override
    protected Boolean init(final QueryServiceConfiguration serviceConf)
            throws NetTravelerException {

        /* Configure logger */
        final String sep = NetTraveler.SEP;
        // String.valueOf turns a null home into the text "null" instead of throwing.
        final String conf = new StringBuilder(String.valueOf(
                serviceConf.getNetTravelerHome())).append(sep).append("conf")
                .toString();
        final String resource = new StringBuilder(conf).append(sep).append(
                "qsb.log4j.properties").toString();
        // log4j is configured from this file before the logger is fetched and shared through
        // serviceConf.
        PropertyConfigurator.configure(resource);
        this.logger = LogFactory.getLog(QSB.class);
        serviceConf.setLogger(this.logger);

        boolean isDebug = this.logger.isDebugEnabled();
        if (isDebug) {
            this.logger.debug(new StringBuilder(QSB.classId).append(
                    " - Logger initialized").toString());
        }

        /*
         * Set the query coordinator class and iterator builder implementation
         */

        serviceConf.setCoordinatorClass(QSBCoordinator.class);
        serviceConf.setWorkerClass(QueryWorker.class);
        // The builder gets this service so its fetch iterators can reach the service info and the
        // logger set above.
        serviceConf.setIteratorBuilder(new QSBIteratorBuilder(this,
                getServiceClientFactory()));
        serviceConf.setInitCatalog(true);

        return Boolean.TRUE;
    }

    @Override
    protected boolean finish() throws NetTravelerException {
        if (this.logger.isDebugEnabled()) {
            this.logger.debug(new StringBuilder(QSB.classId).append(
                    " - inside innerFinalize()").toString());
        }
        return true;
    }
}
