package edu.dorvivio.admg.nettraveler.catalog;

import edu.dorvivio.admg.data.DataSource;
import edu.dorvivio.admg.data.DataSourceException;
import edu.dorvivio.admg.data.JDBCDataSource;
import edu.dorvivio.admg.nettraveler.metadata.ColumnMD;
import edu.dorvivio.admg.nettraveler.metadata.DataTypeMD;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;
import edu.dorvivio.admg.nettraveler.planopsschema.Operators;
import edu.dorvivio.admg.nettraveler.query.ID;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceType;
import edu.dorvivio.admg.nettraveler.tabledefschema.Resource;
import edu.dorvivio.admg.nettraveler.type.MIBoolean;
import edu.dorvivio.admg.nettraveler.type.MIDate;
import edu.dorvivio.admg.nettraveler.type.MIDouble;
import edu.dorvivio.admg.nettraveler.type.MIString;
import edu.dorvivio.admg.nettraveler.ui.util.PropNames;
import edu.dorvivio.admg.util.DataVerify;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The RelationalCatalogManager exposes all methods that are available to
 * interact with the metadata repository. Is an implementation of the CatalogManager
 * interface.  
 * 
 * 
 * 
 */
public final class RelationalCatalogManager implements CatalogManager {

	
	/**
	 * Instance of this catalog manager
	 */
	private static CatalogManager instance = null;

	/**
	 * DataSource for this catalog
	 */
	private static DataSource ds = null;

	/**
	 * Map of relations
	 */
	private static Map<String, Integer> relationToKeyMap = Collections.synchronizedMap(new HashMap<String, Integer>());

	/**
	 * Map of this catalog's service ids
	 */
	private static Map<Object,Object>serviceIdMap = Collections.synchronizedMap(new HashMap<Object,Object>());


	/**
	 * Set true only as the last step of open(), after both caches are loaded, and cleared by
	 * close(). Every query method checks it first and throws IllegalStateException when it is
	 * false.
	 */
	private boolean open=false;

	/**
	 * The configuration the catalog was opened with
	 */
	private Properties openProp = null;

	/**
	 * default constructor
	 */
	private RelationalCatalogManager() {
	}

	/**
	 * returns a boolean specifying if the catalog is open
	 */
	public boolean isOpen(){
		return open;
	}	

	/* (non-Javadoc)
	 * @see edu.dorvivio.admg.nettraveler.catalog.CatalogManager#open()
	 */
	public synchronized void open() throws CatalogException{

		Properties prop = new Properties();
		//get configuration from the configurer
		try {
			// Properties rejects a null value, so a missing system property makes open() fail with
			// a CatalogException before anything is closed or opened.
			prop.setProperty(PropNames.DRIVER.toString(),System.getProperty(PropNames.DRIVER.toString()));
			prop.setProperty(PropNames.URI.toString(),System.getProperty(PropNames.URI.toString()));
			prop.setProperty(PropNames.USER.toString(),System.getProperty(PropNames.USER.toString()));
			prop.setProperty(PropNames.PASSWORD.toString(),System.getProperty(PropNames.PASSWORD.toString()));
			prop.setProperty(PropNames.CONNECTIONS.toString(),System.getProperty(PropNames.CONNECTIONS.toString()));
			prop.setProperty(PropNames.TRANSACTION.toString(),System.getProperty(PropNames.TRANSACTION.toString()));
			prop.setProperty(PropNames.AUTOCOMMIT.toString(),System.getProperty(PropNames.AUTOCOMMIT.toString()));

			// open with the same configuration: nothing to do; a new one closes the old first
			if (open && prop.equals(openProp))
				return;
			// A no-op when closed. When open with another configuration, the old data source is
			// closed and both caches are cleared before the new rows are loaded, so entries from
			// two catalogs never mix.
			close();
			// Stored before the data source opens. If the open fails, the flag stays false, so a
			// retry with the same settings is not skipped.
			openProp = prop;

			//set the new datasource appropriately
			ds = new JDBCDataSource(prop);

			ds.open();

			Connection conn = ds.getConnection();
				
			Statement stmt = conn.createStatement();

			String query = "select R.id, R.name " +
			" from relation as R";

			ResultSet rs = stmt.executeQuery(query);

			// Relation name to id. A name that appears twice keeps the id of the last row read.
			while(rs.next()){
				int relId = rs.getInt(1);
				String relName = rs.getString(2);
				relationToKeyMap.put(relName, new Integer(relId));
			}

			rs.close();

			rs = stmt.executeQuery("select id from site");



			while(rs.next()){
				ID id = new ID(rs.getString(1));
				// Keyed and valued by the same ID, so a lookup with a caller's ID returns the
				// instance read from the site table. That instance's text is what the site queries
				// embed.
				serviceIdMap.put(id, id);
			}

			// close resources.
			rs.close();		


			// close resources.
			stmt.close();	
			conn.close();
			rs = null;
			stmt = null;
			conn = null;
			// Set last, so a failure anywhere above leaves the catalog closed. The catch then
			// closes the data source it opened.
			open = true;
		} catch (Exception e) {
			// the catalog stays closed: so does a data source opened for it, with its connections
			try { if (!open && ds != null && ds.isOpen()) ds.close(); } catch (DataSourceException e1) { /* ignored */ }
			throw new CatalogException(e.toString());
		} 

	}

	/* (non-Javadoc)
	 * @see edu.dorvivio.admg.nettraveler.catalog.CatalogManager#close()
	 */
	public synchronized void close() throws CatalogException{

		if(!open)
			return;

		//close the datasource
		try {
			// If this throws, the caches and the flag are left as they were, and the catalog still
			// reports open.
			ds.close();
		} catch (DataSourceException e) {
			throw new CatalogException(e.toString()); 
		}

		// free internal resources
		relationToKeyMap.clear();

		serviceIdMap.clear();
		open=false;
	}

	/**
	 * returns an instance of this catalog manager implementation
	 * @throws CatalogException
	 */
	public static CatalogManager getInstance() throws CatalogException {

		if (instance == null){
			instance = new RelationalCatalogManager();
		}
		return instance;
	}

	/**
	 * returns the schema description of a relation specified by its name
	 */
	public TableMD getTableMD(String relation) throws CatalogException{

		if(!open){
			throw new IllegalStateException("The catalog is closed");
		}

		DataVerify.VerifyObjectParam("relation",relation);


		// Throws for names not loaded by open(). It runs before a connection is taken, so nothing
		// needs releasing.
		int idx = getRelationId(relation);
		Connection conn = null;
		try {
			conn = ds.getConnection();
				
			Statement stmt = conn.createStatement();

			ResultSet rs = stmt.executeQuery(
					new StringBuilder().append("select ").
					append(" A.name, A.type, A.pos ").append(
					"from relation as R, attribute as A ").append(
					"where R.id = A.rid and R.id = ").append(idx).append(" order by A.pos").toString()
			);

			// Runs one key query per column on this same connection, so the connection must stay
			// open until it returns.
			TableMD table = genTableMD(conn,rs,relation);

			// close resources. 
			rs.close();	
			rs = null;
			stmt.close();
			stmt = null;
			return table;
		} catch (Exception e) {
			throw new CatalogException(e.toString());
		} finally {
			// the key lookups use this same connection; give it back even on an error
			release(null, conn);
		}

	}

	/**
	 * returns the list of sites that stores a relation specified by its name
	 */
	public ServiceProfile[] getSitesForRelation(String relation) throws CatalogException{

		if(!open){
			throw new IllegalStateException("The catalog is closed");
		}

		DataVerify.VerifyObjectParam("relation",relation);

		int idx = getRelationId(relation);

		Connection conn = null;
		Statement stmt = null;
		try {
			conn = ds.getConnection();


			stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery("select S.type, S.ip, S.port, S.impl, S.id "
					+"from site as S, relation as R, store as T "
					+"where R.id = T.rid and T.sid = S.id and R.id = "+ idx + " order by S.id");

			List<ServiceProfile> sites = new ArrayList<ServiceProfile>();

			while(rs.next()){

				int type = rs.getInt(1);
				String ip = rs.getString(2);
				int port = rs.getInt(3);
				int impl = rs.getInt(4);
				String id = rs.getString(5);
				sites.add(genServiceProfile(id, type, ip, port, impl));
			}

			//convert to array
			ServiceProfile[] sp = new ServiceProfile[sites.size()];
			// Taking element 0 each time keeps the query's ascending site id order in the array.
			for (int i =0;i < sp.length;i++) 
				sp[i] = sites.remove(0);
			sites = null;

			// close resources. 
			rs.close();	
			rs = null;
			stmt.close();
			stmt = null;
			conn.close();
			conn = null;
			return sp; 
		}catch (Exception e) {
			throw new CatalogException(e.toString());
		} finally {
			// on an error give the statement and the connection back
			release(stmt, conn);
		}
	}

	/**
	 * helper method that creates an instance of ServiceProfile!
	 * 
	 * @param id
	 * @param type
	 * @param ip
	 * @param port
	 * @param impl
	 * @throws CatalogException
	 */
	private ServiceProfile genServiceProfile(String id, int type, String ip, int port, int impl) throws CatalogException{

		ServiceProfile s;

		try{
			/**
			 * set service type
			 */
			ServiceType serviceType;

			// The site type column holds ServiceType ordinals. Reordering that enum changes what
			// stored rows mean. An unknown value fails the whole call.
			if(type == ServiceType.QSB.ordinal())
				serviceType = ServiceType.QSB;
			else if (type == ServiceType.IG.ordinal())
				serviceType = ServiceType.IG;
			else if (type == ServiceType.DSS.ordinal())
				serviceType = ServiceType.DSS;
			else
				throw new CatalogException("Could not find a site for the table");

			/**
			 * set service implementation
			 */
			ServiceImpl serviceImpl;

			// Only AXIS_1_4 is accepted. Any other stored implementation code fails with a
			// CatalogException.
			if(impl == ServiceImpl.AXIS_1_4.ordinal())
				serviceImpl = ServiceImpl.AXIS_1_4;
			else 
				throw new CatalogException("Could not find a site for the table");

			// create the instance
			s = new ServiceProfile(new ID(id),serviceImpl, serviceType, ip, port);

		} catch(Exception e){
			// Every failure, including the two thrown above, is rewrapped with the cause's
			// toString as its message.
			throw new CatalogException(e.toString());
		}

		return s;

	}

	/**
	 * method to generate an instance of TableMD
	 * 
	 * @param conn the connection to read the keys with
	 * @param rs
	 * @param relation
	 * @throws CatalogException
	 */
	private TableMD genTableMD(Connection conn, ResultSet rs, String relation) 
	throws CatalogException{

		List<ColumnMD> columns = new ArrayList<ColumnMD>();

		ColumnMD[] cMeta; 
		String name;
		int type,idx,cardi;
		boolean key=false, got=false;
		String schema = "nettraveler";

		try {


			while(rs.next()){
				{
					if(!got) got=true;
					name = rs.getString(1);
					type = rs.getInt(2);
					idx = rs.getInt(3);
					// The relation was checked by getRelationId in the caller, so the map entry is
					// present here.
					key = getKey(conn,relationToKeyMap.get(relation).intValue(),idx);
					columns.add(getColumnMD(name,relation,schema,idx,type,key));
				}
			}

			// A relation with no attribute rows is reported as missing, not as an empty table.
			if (!got)
				throw new CatalogException(new StringBuilder("No metadata was found for relation ")
				.append(relation).append(" in catalog").toString());

			// Cardinality is not stored yet
			cardi = 5;

			cMeta = new ColumnMD[columns.size()];
			for(int i=0; i<cMeta.length; i++)
				cMeta[i] = columns.remove(0);
			columns = null;  // free resources

			return new TableMD(relation, schema, schema, cardi, cMeta);

		} catch (Exception e) {
			throw new CatalogException(e.toString());
		}
	}

	/**
	 * returns if a value is a key column from the relation
	 * 
	 * @param conn the connection of the caller
	 * @param id the relation id
	 * @param position the position of the attribute
	 * @throws CatalogException
	 */
	private boolean getKey(Connection conn, int id, int position) 
	throws CatalogException{

		if(!open){
			throw new IllegalStateException("The catalog is closed");
		}

		boolean result=false;

		try {
			// "keys" is a reserved word in MySQL/MariaDB: quote it the engine's way
			String q = conn.getMetaData().getIdentifierQuoteString();
			String query = "Select K.iskey "
			+ "from relation as R, attribute as A, " + q + "keys" + q + " as K "
			+ "where R.id = A.rid and R.id = K.rid and A.id = K.aid and R.id = "+id+" "
			+ "and A.pos = "+position+";";
						
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(query);

			// No matching row gives false. If several rows match, the last one read wins.
			while(rs.next())
				result = rs.getBoolean(1);

			rs.close();
			rs = null;
			stmt.close();
			stmt = null;
			query = null;
			return result;

		} catch (SQLException e) {
			throw new CatalogException(e);
		}
	}

	/**
	 * helper method to create an instance of ColumnMD
	 * 
	 * @param name
	 * @param relation
	 * @param schema
	 * @param idx
	 * @param type
	 * @param key
	 */
	private ColumnMD getColumnMD(String name, 
			String relation, 
			String schema, 
			int idx, 
			int type,
			boolean key ){
		// get the datatype
		// get the datatype representation for MapInfinity
		return new ColumnMD(getDataMD(type),
				name, relation, schema, idx, key);
	}

	/**
	 * returns a DataTypeMD object for a given SQL datatype
	 * 
	 * @param sqlType
	 */
	private DataTypeMD getDataMD(int sqlType) {

		String javaType, className;
		// The same size of 10 is reported for every type.
		int size = 10; // this parameter is not needed for basic metadata

		// INTEGER, NUMERIC, FLOAT and DOUBLE all become MIDouble, and CHAR and VARCHAR become
		// MIString. Any other code throws a RuntimeException, which genTableMD turns into a
		// CatalogException.
		switch (sqlType) {
		case Types.VARCHAR:
			javaType = "java.lang.String";
			className = MIString.class.getName();
			break;
		case Types.BOOLEAN:
			javaType = "boolean";
			className = MIBoolean.class.getName();
			break;
		case Types.NUMERIC:
			javaType = "double";
			className = MIDouble.class.getName();
			break;
		case Types.INTEGER:
			javaType = "double";
			className = MIDouble.class.getName();
			break;
		case Types.FLOAT:
			javaType = "double";
			className = MIDouble.class.getName();
			break;
		case Types.DOUBLE:
			javaType = "double";
			className = MIDouble.class.getName();
			break;
		case Types.DATE:
			javaType = "java.sql.Date";
			className = MIDate.class.getName();
			break;
		case Types.CHAR:
			javaType = "java.lang.String";
			className = MIString.class.getName();
			break;
		default:
			throw new RuntimeException("SQL data type "+sqlType+" still unsupported");
		}
		return new DataTypeMD(javaType, className, size);
	}

	/**
	 *  local method to get the table key for a given relation
	 *  
	 * @param relation name of the relation
	 * @return the key
	 * @throws CatalogException
	 */
	private int getRelationId(String relation) throws CatalogException {

		// Names are matched exactly as read from relation.name at open time. Relations added later
		// are unknown until the catalog is reopened.
		if (!relationToKeyMap.containsKey(relation)) 
			throw new CatalogException(new StringBuilder("Relation ").append(relation)
					.append(" does not exists").toString());

		Integer rKey = relationToKeyMap.get(relation);

		return rKey;
	}	

	// methods for sites and networks resources ---------------------------------------------------------------------------------------------

	public ServiceProfile[] getAllSites() throws CatalogException {

		if(!open){
			throw new IllegalStateException("The catalog is closed");
		}

		String query = "select S.id, S.type, S.ip, S.port, S.impl from site as S"; 

		return getServices(query);
	}

	/**
	 * Gives back a statement and its connection; either may be null, and an
	 * error while closing is ignored.
	 */
	private static void release(Statement stmt, Connection conn) {
		// Each close has its own try, so a failing statement close still releases the connection.
		try { if (stmt != null) stmt.close(); } catch (SQLException e) { /* ignored */ }
		try { if (conn != null) conn.close(); } catch (SQLException e) { /* ignored */ }
	}

	/**
	 * returns an array of services given a query
	 * 
	 * @param query
	 * @throws CatalogException
	 */
	private ServiceProfile[] getServices(String query) throws CatalogException{


		Connection conn = null;
		Statement stmt = null;
		try {
			conn = ds.getConnection();
						
			stmt = conn.createStatement();

			ResultSet rs = stmt.executeQuery(query);

			List<ServiceProfile> s = new ArrayList<ServiceProfile>();
			String ip;
			int port,impl,type;
			String id;

			while(rs.next()){

				// Read by position, so every query passed in must select id, type, ip, port and
				// impl in that order.
				id = rs.getString(1);
				type = rs.getInt(2);
				ip = rs.getString(3);
				port = rs.getInt(4);
				impl = rs.getInt(5);

				s.add(genServiceProfile(id, type, ip, port, impl));

			}

			// free resources.
			rs.close();	
			stmt.close();
			// Nulling after a successful close keeps the finally block from closing the same
			// objects twice.
			stmt = null;
			conn.close();
			conn = null;

			ServiceProfile[] services = new ServiceProfile[s.size()];

			for(int i=0; i < services.length; i++) services[i] = s.remove(0);

			return services;
		} catch (Exception e) {
			throw new CatalogException(e);
		} finally {
			// on an error give the statement and the connection back
			release(stmt, conn);
		}
	}

	public ServiceProfile[] getAllKnownIgs(ServiceProfile qsb)
	throws CatalogException {

		if(!open){
			throw new IllegalStateException("The catalog is closed");
		}

		DataVerify.VerifyObjectParam("qsb", qsb);

		// The type is checked before the lookup, so a non-QSB profile fails with
		// IllegalArgumentException even if its id is known.
		if(qsb.getType() != ServiceType.QSB)
			throw new IllegalArgumentException(new StringBuilder("Service must be of type ").
					append(ServiceType.QSB).toString());

		// The catalog's own ID instance, not the caller's, is written into the query. An id not
		// loaded at open time fails with a CatalogException.
		Object knownId = serviceIdMap.get(qsb.getId());
		if(knownId == null)
			throw new CatalogException("Catalog contains no info of the qsb");

		String query = new StringBuilder().
		append("select S.id, S.type, S.ip, S.port, S.impl ").
		append("from knows as K, site as S ").
		append("where K.qsb = "+knownId.toString()+" ").
		append("and K.ig = S.id").toString(); 

		return getServices(query);
	}

	public ServiceProfile[] getQsbPeers(ServiceProfile qsb)
	throws CatalogException {

		if(!open){
			throw new IllegalStateException("The catalog is closed");
		}

		DataVerify.VerifyObjectParam("qsb", qsb);

		if(qsb.getType() != ServiceType.QSB)
			throw new IllegalArgumentException(new StringBuilder("Service must be of type ").
					append(ServiceType.QSB).toString());

		Object knownId = serviceIdMap.get(qsb.getId());
		if(knownId == null)
			throw new CatalogException("Catalog contains no info of the qsb");

		String query = new StringBuilder().
		append("select S.id, S.type, S.ip, S.port, S.impl ").
		append("from peer as P, site as S ").
		append("where P.s1 = "+knownId.toString()+" ").
		append("and P.s2 = S.id").toString();

		return getServices(query);
	}

	public ServiceProfile[] getIgQsbs(ServiceProfile ig)
	throws CatalogException {

		if(!open){
			throw new IllegalStateException("The catalog is closed");
		}

		DataVerify.VerifyObjectParam("ig", ig);

		if(ig.getType() != ServiceType.IG)
			throw new IllegalArgumentException(new StringBuilder("Service must be of type ").
					append(ServiceType.IG).toString());

		Object knownId = serviceIdMap.get(ig.getId());
		if(knownId == null)
			throw new CatalogException("Catalog contains no info of the ig");

		String query = new StringBuilder().
		append("select S.id, S.type, S.ip, S.port, S.impl from knows as K, site as S ").
		append("where K.ig = "+knownId.toString()+" ").
		append("and K.qsb = S.id").toString();

		return getServices(query);
	}

	public ServiceProfile[] getAllIgs() throws CatalogException {
		if(!open){
			throw new IllegalStateException("The catalog is closed");
		}

		// Sites are filtered by the ServiceType ordinal stored in the type column.
		String query = 
			new StringBuilder().append("select S.id, S.type, S.ip, S.port, S.impl ").append(
			"from site as S where type = ").append(ServiceType.IG.ordinal()).toString();

		return getServices(query);
	}

	public ServiceProfile[] getAllQsbs() throws CatalogException {
		if(!open){
			throw new IllegalStateException("The catalog is closed");
		}

		String query = 
			new StringBuilder().append("select S.id, S.type, S.ip, S.port, S.impl ").append(
			"from site as S where type = ").append(ServiceType.QSB.ordinal()).toString();

		return getServices(query);
	}


	// Next three methods are not yet implemented
	public Operators[] getServiceOperators(ServiceProfile service)
	throws CatalogException {
		throw new CatalogException(new UnsupportedOperationException());
	}

	public Resource[] getServiceResources(ServiceProfile service)
	throws CatalogException {
		throw new CatalogException(new UnsupportedOperationException());
	}

	
	public void updateServiceResources(ServiceProfile service,
			Resource[] resources) throws CatalogException {
		throw new CatalogException(new UnsupportedOperationException());
	}


	public String[] getSiteRelations(ServiceProfile service)
	throws CatalogException {

		if(!open){
			throw new IllegalStateException("The catalog is closed");
		}

		DataVerify.VerifyObjectParam("service", service);

		Object knownId = serviceIdMap.get(service.getId());
		// Unlike the peer and IG lookups, an unknown service gives an empty array, not an
		// exception.
		if(knownId == null)
			return new String[0];

		String query = 
			new StringBuilder().append("select * from site as S, store as ST, relation as R ").append(
			"where R.id = ST.rid and S.id = ST.sid and S.id = ").append(knownId.toString()).toString();


		Connection con = null;
		Statement stmt = null;
		try {
			con = ds.getConnection();
			stmt = con.createStatement();

			ResultSet rs = stmt.executeQuery(query);
			List<String> temp = new LinkedList<String>();

			// populate temporary list with result set
			while(rs.next()){
				temp.add(rs.getString("name"));
			}

			// release resources
			rs.close();	
			stmt.close();
			stmt = null;
			con.close();
			con = null;

			// Iterate the LinkedList to get the results
			String[] res = new String[temp.size()];
			for(int i = 0; i< res.length;i++){
				res[i] = temp.get(i);
			}
			temp = null;
			return res;
		} catch (DataSourceException e) {
			throw new CatalogException(e);
		} catch (SQLException e){
			throw new CatalogException(e);
		} finally {
			// on an error give the statement and the connection back
			release(stmt, con);
		}

	}

	public int getNumberPartitions(String relation) throws CatalogException {
		if(!open){
			throw new IllegalStateException("The catalog is closed");
		}
		DataVerify.VerifyObjectParam("relation", relation);
		String query = 
			new StringBuilder().append("select numbuckets from relation as R, replication_meta as RM ").append(
			"where R.id = RM.rid and R.name = ?").toString();
		Connection con = null;
		PreparedStatement stmt = null;
		try{
			con = ds.getConnection();
			stmt = con.prepareStatement(query);
			stmt.setString(1, relation);
			ResultSet rs = stmt.executeQuery();
			int result =0;
			while(rs.next()){
				// 0 when the relation has no replication_meta row. If several rows match, the last
				// one read wins.
				result = rs.getInt("numbuckets");
			}		
			rs.close();
			stmt.close();
			stmt = null;
			con.close();
			con = null;
			return result;
		} catch(DataSourceException e){
			throw new CatalogException(e);
		} catch (SQLException e) {
			throw new CatalogException(e);
		} finally {
			// on an error give the statement and the connection back
			release(stmt, con);
		}


	}

	public void setNumberPartitions(String relation, int numPartitions, boolean create) throws CatalogException {
		if(!open){
			throw new IllegalStateException("The catalog is closed");
		}
		DataVerify.VerifyObjectParam("relation", relation);
		DataVerify.VerifyIntegerParam("numPartitions", numPartitions, 1L);
		// The id comes from the cache filled at open, so a relation added since then is reported
		// unknown.
		Integer rid = relationToKeyMap.get(relation);
		if(rid == null){
			throw new CatalogException("Unknown relation: " + relation);
		}
		try{
			Connection con = ds.getConnection();
			try{
				PreparedStatement stmt = con.prepareStatement("update replication_meta set numbuckets = ? where rid = ?");
				stmt.setInt(1, numPartitions);
				stmt.setInt(2, rid.intValue());
				int updated = stmt.executeUpdate();
				stmt.close();
				// Update first, then insert only if no row changed and create is true. With create
				// false and no existing row, the call changes nothing and still returns normally.
				if(updated == 0 && create){
					stmt = con.prepareStatement("insert into replication_meta (rid, numbuckets) values (?, ?)");
					stmt.setInt(1, rid.intValue());
					stmt.setInt(2, numPartitions);
					stmt.executeUpdate();
					stmt.close();
				}
				// A JDBC commit under autocommit throws, so commit is issued only when autocommit
				// is off.
				if(!con.getAutoCommit()){
					con.commit();
				}
			} finally {
				// The connection is closed even when a statement fails. The SQLException still
				// reaches the outer catch.
				con.close();
			}
		} catch(DataSourceException e){
			throw new CatalogException(e);
		} catch (SQLException e) {
			throw new CatalogException(e);
		}
	}

	public String[] getAllRelationNames() throws CatalogException {
		if(!open){
			throw new IllegalStateException("The catalog is closed");
		}
		String query = "Select name from relation;";
		Connection con = null;
		Statement stmt = null;
		try{
			con = ds.getConnection();
			stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(query);
			List<String> results = new LinkedList<String>();
			while(rs.next()){
				results.add(rs.getString("name"));
			}
			String[] res = new String[results.size()];
			for(int i = 0;i< res.length;i++){
				// Taking element 0 each time keeps the query's row order.
				res[i] = results.remove(0);
			}
			results = null;
			rs.close();
			stmt.close();
			stmt = null;
			con.close();
			con = null;
			return res;
		} catch(DataSourceException e){
			throw new CatalogException(e);
		} catch (SQLException e) {
			throw new CatalogException(e);
		} finally {
			// on an error give the statement and the connection back
			release(stmt, con);
		}
	}

}
