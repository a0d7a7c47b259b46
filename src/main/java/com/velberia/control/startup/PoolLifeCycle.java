/*
 * Builds the database connection pools at startup from the rows of a pool table, read through the
 * default connection provider. afterStarted first collects one DbProperty per active row, keyed by
 * accredit_id. It then starts a pool for each entry, checks it by borrowing and returning one
 * connection, and registers it with ConnectionProviderFactory. A pool that fails is flagged in the
 * same table through the still-open statement.
 */
package com.velberia.control.startup;

import com.velberia.control.Console;
import com.velberia.control.Constants;
import com.velberia.control.cryptography.DES;
import com.velberia.control.database.Connection;
import com.velberia.control.database.ConnectionProvider;
import com.velberia.control.database.ConnectionProviderFactory;
import com.velberia.control.database.DbProperty;
import com.velberia.control.database.ResultSet;
import com.velberia.control.database.Statement;
import com.velberia.control.tasks.AbstractLifeCycle;
import com.velberia.control.tasks.LifeCycle;
import com.velberia.control.util.StringManage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class PoolLifeCycle extends AbstractLifeCycle {
    public PoolLifeCycle(){
        super.taskName = "PoolLifeCycle";
    }

    @Override
    public void afterStarted(LifeCycle caller, Object... parameters)
            throws Exception {
        System.out.println("Initialize database pool ...");

    	Properties prop = Console.S_System_Config;
        // The table name comes from the system config and falls back to the default when it is
        // empty.
        String db_pool_table = prop.getProperty(Constants.FS_SYS_DB_POOL_TABLE);

        ConnectionProvider provider = null;
        Connection conn = null;
        Connection testConn = null;
        Statement stmt = null;
        String accreditId = null;

        if(StringManage.isEmpty(db_pool_table))
        	db_pool_table = Constants.FS_DEFAULT_DB_POOL_TABLE;
        Hashtable<String, DbProperty> props = new Hashtable<String, DbProperty>();

        try {
        	String sql = "select * from " + db_pool_table;
        	provider = ConnectionProviderFactory.getConnectionProvider();
        	conn = provider.getConnection();

        	//从数据表中读入数据库连接池属性集
        	stmt = conn.createStatement();
        	ResultSet rs = stmt.executeQuery(sql);
        	DES des = new DES();
        	while(rs.next()){
	        	// Only rows with actflag 1 are loaded. The failure handler below sets a row to 2,
	        	// so a failed pool is skipped on later starts until the row is changed back.
	        	if(rs.getInt("actflag")==1){
		        	DbProperty dbProperty = new DbProperty();
		        	accreditId = rs.getString("accredit_id");
		        	// The provider id is the prefix plus the upper-cased accredit_id, so "abc"
		        	// becomes the prefix followed by "ABC"; props itself stays keyed by the
		        	// original id.
		        	dbProperty.setProviderId(Constants.FS_DB_PROVIDER_PREFIX + accreditId.toUpperCase());
		        	dbProperty.setDialect(rs.getInt("dialect"));
					dbProperty.setDriver(rs.getString("driver"));
					dbProperty.setUrl(rs.getString("url"));
					dbProperty.setUser(rs.getString("user"));
					// The stored password is decrypted with DES before it is handed to the pool.
					dbProperty.setPassword(des.decrypt(rs.getString("password")));
					dbProperty.setEvictableIdleTime(rs.getInt("evictableIdleTime"));
					dbProperty.setTestsPerEviction(rs.getInt("testsPerEviction"));
					dbProperty.setMaxActive(rs.getInt("maxActive"));
					dbProperty.setMaxIdle(rs.getInt("maxIdle"));
					dbProperty.setMaxWait(rs.getInt("maxWait"));

					props.put(accreditId, dbProperty);
	        	}
        	}
        	// Every row is read and the result set is closed before any pool starts, which leaves
        	// the statement free for the UPDATE in the failure handler.
        	rs.close();

        	//根据属性集初始化数据库连接池
        	Enumeration<String> keys = props.keys();
        	DbProperty dbProperty;

        	while(keys.hasMoreElements()){
        		accreditId = keys.nextElement();
        		dbProperty = props.get(accreditId);

        		if(dbProperty==null) continue;

        		System.out.println("Initialize " + dbProperty.getProviderId() + " database pool ...");

	            try{
			        // The pool class is loaded reflectively, and a new instance is created for
			        // each entry.
			        ConnectionProvider pool = (ConnectionProvider)Class.forName("com.velberia.control.database.DataSourceConnectionProvicer").newInstance();
		            pool.setProviderId(dbProperty.getProviderId());
			        pool.startup(dbProperty);
		            // Borrowing and releasing one connection shows that the pool can reach its
		            // database; only a pool that passes this is registered.
		            testConn = pool.getConnection();
		            pool.releaseConnection(testConn);
		            ConnectionProviderFactory.registerConnectionProvider(pool);
	            }
	            catch(Exception ex){
		        	//数据库连接失败，将accreditId的数据库连接池设为不可用
		            stmt.execute("UPDATE " + db_pool_table + " SET actflag=2 WHERE accredit_id='" + accreditId.replace("'", "''") + "'");
		        	System.out.println("Initialize database pool faild");
		        }
        	}
        }
        catch(Exception ex){
        	// Any failure outside the per-pool handler ends setup here: pools registered so far
        	// stay, and the remaining ones are not started.
        	System.out.println("Can't setting database pool property");
        	ex.printStackTrace();
        }
        finally{
	        // stmt and conn are released only when the default provider was obtained, since conn
	        // was taken from that provider.
	        if(provider!=null){
            	if(stmt!=null) stmt.close();
	            if(conn!=null) provider.releaseConnection(conn);
            }
        }
        props.clear();
        props = null;
    }

    @Override
    public void afterStoped(LifeCycle caller, Object... parameters) throws Exception { }

    @Override
    public void beforeStarted(LifeCycle caller, Object... parameters) { }

    @Override
    public void beforeStoped(LifeCycle caller, Object... parameters)
            throws Exception { }
}
