package edu.dorvivio.admg.nettraveler.catalog;

import edu.dorvivio.admg.nettraveler.metadata.TableMD;
import edu.dorvivio.admg.nettraveler.planopsschema.Operators;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.tabledefschema.Resource;

/**
 * Describes the core functionality for a new catalog.
 * Catalog could be a relational database, an RDF triple
 * store, etc.
 */
public interface CatalogManager {


	/**
	 * Open will perform the tasks necessary to set the catalog
	 * in a consistent state. This operation has to be called 
	 * before any other operation. 
	 * 
	 * @throws CatalogException if for some reason the manager cannot open its connection to
	 * the back-end repository
	 */
	public void open() throws CatalogException;


	/**
	 * Close will perform the tasks necessary to set the 
	 * catalog into a safe state.
	 * 
	 * After a close operation is called, no other methods can be called and
	 * an IllegalStateException will be thrown
	 * @throws CatalogException if for some reason the manager cannot close the connection
	 */
	public void close() throws CatalogException;


	/**
	 * Reports if the connection is still open.
	 * 
	 */
	public boolean isOpen();


	/**
	 * Returns the TableMD that represents the metadata of a 
	 * relation.
	 * 
	 * @param relation the name of the relation.
	 * @return an instance of TableMD.
	 * @throws CatalogException if the relation is not in the metadata
	 * repository, or if an internal error occurs.
	 */
	public TableMD getTableMD(String relation) throws CatalogException;


	/**
	 * Given a relation name returns an array of ServiceProfile that
	 * contains information of all the sites that store that
	 * given relation.
	 * 
	 * @param relation contains the name of the relation we want to look for.
	 * @return (all the sites) a ServiceProfile array that contains the information about
	 * the site. If no site stores the relation then a zero[0] length array will be returned.
	 */
	public ServiceProfile[] getSitesForRelation(String relation) throws CatalogException;	


	/**
	 * Returns an array containing all the metadata regarding the resources
	 * that a given service (site) has.
	 * 
	 * @param service the service for which we request the resources.
	 * @return an array with the Resources that the given site contains.
	 * @throws CatalogException if the given service has not been registered in the catalog.
	 */
	public Resource[] getServiceResources(ServiceProfile service) throws CatalogException;


	/**
	 * 
	 * Updates the contents of the current resources of a given service. The 
	 * new resources to be updated corresponds to the array of Resources.
	 *  
	 * 
	 * @param service the service which resources we want to update.
	 * @param resources the new Array of Resources of a given site.
	 * @throws CatalogException if the site corresponding to the
	 * service does not exists in the catalog, if any resource passed as argument
	 * does not exists in the catalog, or for any other error.
	 */
	public void updateServiceResources(ServiceProfile service, Resource[] resources) throws CatalogException;


	/**
	 * Gets all the operators that a given service can execute.
	 * 
	 * @param service the service from which we want to get the list of operators
	 * @return an array of Operators that the given site supports.
	 * @throws CatalogException if the site is not present in the system for some reason
	 * or for another error.
	 */
	public Operators[] getServiceOperators(ServiceProfile service)	throws CatalogException;


	/**
	 * Returns a list of the QSB Services that are peers of a given
	 * QSB Service. If no peer services exists a zero length array will be
	 * returned.
	 * 
	 * @param qsb the qsb to get the peers.
	 * @throws CatalogException if the given QSB does not exists in the catalog or
	 * for another reason.
	 */
	public ServiceProfile[] getQsbPeers(ServiceProfile qsb) throws CatalogException;


	/**
	 * Returns a list of all the QSB Services that correspond
	 * to a given IG Service.
	 * 
	 * @param ig the IG Service for which to look the qsbs
	 * @return list of QSB Services, if no QSB's are connected
	 * to the given IG, a length zero[0] array will be returned.
	 * @throws CatalogException if the given IG service 
	 * does not exists in the catalog, or for some other error.
	 */
	public ServiceProfile[] getIgQsbs(ServiceProfile ig) throws CatalogException;


	/**
	 * Returns all the IG services that a given QSB Service knows. 
	 * 
	 * @param qsb the QSB for which we request all IG's
	 * @return a list of IG services, if no IG's are connected
	 * to the given QSB, a length zero[0] array will be returned.
	 * @throws CatalogException if the given QSB service does not 
	 * exists in the catalog or for some other error.
	 */
	public ServiceProfile[] getAllKnownIgs(ServiceProfile qsb) throws CatalogException;


	/**
	 * Return the names of all relation names in the catalog 
	 * 
	 * 
	 * @return string array with the names
	 * 
	 * @throws CatalogException if an error occurs during the operation
	 */
	public String[] getAllRelationNames() throws CatalogException;

	/** 
	 * Return all sites known to the catalog.  
	 * This includes IG & QSB. 
	 * 
	 * @return an array of ServiceProfiles 
	 * @throws CatalogException
	 */
	public ServiceProfile[] getAllSites() throws CatalogException;


	/**
	 * Return all QSB sites known to the catalog.
	 * 
	 * @throws CatalogException
	 */
	public ServiceProfile[] getAllQsbs() throws CatalogException;


	/**
	 * Return all IG sites known to the catalog.
	 * 
	 * @throws CatalogException
	 */
	public ServiceProfile[] getAllIgs() throws CatalogException;

	/**
	 * Returns the relations that a site has.
	 * 
	 * @param service the site
	 * @throws CatalogException
	 */
	public String[] getSiteRelations(ServiceProfile service) throws CatalogException;


	/**
	 * Returns the number of partitions that a given relation has.
	 * 
	 * @param relation the name of the relation
	 * @throws CatalogException if the relation is not in the metadata
	 * repository or if another error occurs.
	 */
	public int getNumberPartitions(String relation) throws CatalogException;

	/**
	 * Sets the number of partitions that a given relation has.
	 * 
	 * @param relation the name of the relation
	 * @param numPartitions the number of partitions, at least one
	 * @param create whether to add the relation's entry when it has none
	 * @throws CatalogException if the relation is not in the metadata
	 * repository or if another error occurs.
	 */
	public void setNumberPartitions(String relation, int numPartitions, boolean create) throws CatalogException;

	

}
