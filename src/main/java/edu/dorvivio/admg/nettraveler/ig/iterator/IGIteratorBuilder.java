/*
 * Builds iterators for plans run against the service data source by delegating every build to a
 * RelationalIteratorBuilder; only JDBC data sources are accepted.
 */
package edu.dorvivio.admg.nettraveler.ig.iterator;

import edu.dorvivio.admg.data.DataSource;
import edu.dorvivio.admg.data.JDBCDataSource;
import edu.dorvivio.admg.nettraveler.iterator.Iterator;
import edu.dorvivio.admg.nettraveler.iterator.IteratorBuilder;
import edu.dorvivio.admg.nettraveler.iterator.IteratorBuilderException;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.service.query.QueryStatus;
import edu.dorvivio.admg.util.DataVerify;

public class IGIteratorBuilder implements IteratorBuilder 
{
    private JDBCDataSource dataSource     = null;
    private IteratorBuilder builder       = null;
    
    /**
     * Any data source other than a JDBCDataSource makes construction fail with a RuntimeException
     * naming its type.
     */
    public IGIteratorBuilder (DataSource ds)
    {
        if (ds instanceof JDBCDataSource)
        {
            dataSource      = (JDBCDataSource)ds;
            builder         = new RelationalIteratorBuilder 
                                            ((JDBCDataSource) ds);
        }
        else
        {
            throw new RuntimeException("Unsupported data source type: " + 
                    ds.getDSInfo().getType());
        }
    }
    
    public Iterator build(Plan plan, QueryStatus query) throws IteratorBuilderException
    {
        // The plan is checked by DataVerify before the call is passed on with the query status
        // unchanged.
        DataVerify.VerifyObjectParam("plan", plan);
        return builder.build( plan, query );
    }
}
