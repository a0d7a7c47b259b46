/*
 * Sets up the default database connection pool at start from the system configuration, and clears
 * the connection providers at stop. afterStarted checks the dialect, driver and URL, and takes a
 * missing user or password from the URL's query text. It then decrypts the password with DES,
 * starts a data-source provider and registers it as the default. Any failure, a failed check
 * included, prints FAILD with a stack trace and ends the setup.
 */
package com.velberia.control.startup;

import com.velberia.control.Console;
import com.velberia.control.Constants;
import com.velberia.control.cryptography.DES;
import com.velberia.control.database.ConnectionProvider;
import com.velberia.control.database.ConnectionProviderFactory;
import com.velberia.control.database.DbProperty;
import com.velberia.control.database.SQLLogger;
import com.velberia.control.tasks.AbstractLifeCycle;
import com.velberia.control.tasks.LifeCycle;
import com.velberia.control.util.StringManage;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 默认缺省链接池，该链接池由Kingsoft Controls设定
 */
public final class DefaultPoolLifeCycle extends AbstractLifeCycle{
    public DefaultPoolLifeCycle(){this.taskName="DefaultPoolLifeCycle";}

	/** 
	 * {@inheritDoc}
	 * @see com.velberia.control.tasks.AbstractLifeCycle#afterStarted(com.velberia.control.tasks.LifeCycle, java.lang.Object[]) 
	 */ 
	@Override
	public void afterStarted(LifeCycle caller, Object... parameters)
			throws Exception {
		System.out.println("Initialize default database connection...");
        try{
        	Properties prop=Console.S_System_Config;
        	String dialect=prop.getProperty(Constants.FS_SYS_DEFAULT_DB_DIALECT);
        	String driver=prop.getProperty(Constants.FS_SYS_DEFAULT_DB_DRIVER);
        	String url=prop.getProperty(Constants.FS_SYS_DEFAULT_DB_URL);
        	// Only a single digit 0 to 4 passes here.
        	if(StringManage.isEmpty(dialect)||dialect.length()!=1||"01234".indexOf(dialect)==-1){
        		System.out.println("   database dialect error!");
        		// The empty exception only jumps to the shared catch; the line printed above it is
        		// the message.
        		throw new Exception();
        	}
        	if(StringManage.isEmpty(driver)){
        		System.out.println("   Can't find database driver!");
        		throw new Exception();
        	}
        	if(StringManage.isEmpty(url)){
        		System.out.println("   Can't find database url!");
        		throw new Exception();
        	}
        	// User and password default to empty so that the URL fallback below can fill them; max
        	// active and max idle stay null when absent and are then not set.
        	String user=prop.getProperty(Constants.FS_SYS_DEFAULT_DB_USER,"");
        	String password=prop.getProperty(Constants.FS_SYS_DEFAULT_DB_PASSWORD,"");
        	String maxActive=prop.getProperty(Constants.FS_SYS_DEFAULT_DB_MAX_ACTIVE);
        	String maxIdle=prop.getProperty(Constants.FS_SYS_DEFAULT_DB_MAX_IDLE);
        	
        	//提取用户名与密码
        	String lowerUrl=url.toLowerCase();
        	Pattern pattern=null;
        	Matcher matcher=null;
            //用户名
        	if(StringManage.isEmpty(user)&&lowerUrl.indexOf("user=")!=-1){
        		pattern=Pattern.compile("user=[^&]+",Pattern.CASE_INSENSITIVE);
            	matcher=pattern.matcher(url);
            	if(matcher.find()){
            		user=matcher.group();
            		user=user.substring(5);
            		// Written back into the shared configuration, so later readers of this
            		// property see the value taken from the URL.
            		prop.setProperty(Constants.FS_SYS_DEFAULT_DB_USER, user);
            	}
        	}
        	//密码
        	if(StringManage.isEmpty(password)&&lowerUrl.indexOf("password=")!=-1){
        		pattern=Pattern.compile("password=[^&]+",Pattern.CASE_INSENSITIVE);
            	matcher=pattern.matcher(url);
            	if(matcher.find()){
            		password=matcher.group();
            		// Drops the nine characters of "password="; the match stops before &, so
            		// "password=abc&x=1" gives "abc".
            		password=password.substring(9);
            		prop.setProperty(Constants.FS_SYS_DEFAULT_DB_PASSWORD, password);
            		// The driver takes a password in the url over the decrypted one, so the
            		// encrypted text leaves the url.
            		url=url.substring(0,matcher.start())+url.substring(matcher.end());
            	}
        	}
        	DES des=new DES();
        	// 开始设置默认连接池
			DbProperty property = new DbProperty();
			// The check above allows only one digit from 0 to 4, so parseInt cannot fail here.
			property.setDialect(Integer.parseInt(dialect));
			property.setDriver(driver);
			property.setUrl(url);
			property.setUser(user);
			// The password is decrypted whether it came from its own property or from the URL, so
			// both places are expected to hold encrypted text.
			property.setPassword(des.decrypt(password));
			if(!StringManage.isEmpty(maxActive)){
				// Non-numeric text throws NumberFormatException, which goes to the catch below
				// before any provider is started.
				property.setMaxActive(Integer.parseInt(maxActive));
			}
			if(!StringManage.isEmpty(maxIdle)){
				property.setMaxIdle(Integer.parseInt(maxIdle));
			}
			// 数据源链接池总存在
			ConnectionProvider provider = (ConnectionProvider) Class.forName("com.velberia.control.database.DataSourceConnectionProvicer").newInstance();
			provider.setProviderId(Constants.FS_DEFAULT_DB_PROVIDER_ID);
			// Started before it is registered, so a provider that fails to start is never
			// registered or made the default.
			provider.startup(property);
			ConnectionProviderFactory.registerConnectionProvider(provider);
			ConnectionProviderFactory.setAsDefault(provider);
			
			//设定SQL语句日志
			if(prop.getProperty(Constants.FS_SYS_DB_CHANGE_LOGGED)!=null)
			    SQLLogger.setChangeLogged(prop.getProperty(Constants.FS_SYS_DB_CHANGE_LOGGED).equals("true"));
        }catch(Exception ex){
        	System.out.println("   FAILD");
        	ex.printStackTrace();
        }
	}
	/** 
	 * {@inheritDoc}
	 * @see com.velberia.control.tasks.AbstractLifeCycle#afterStoped(com.velberia.control.tasks.LifeCycle, java.lang.Object[]) 
	 */ 
	@Override
	public void afterStoped(LifeCycle caller, Object... parameters)throws Exception{
		
	}
	/** 
	 * {@inheritDoc}
	 * @see com.velberia.control.tasks.AbstractLifeCycle#beforeStarted(com.velberia.control.tasks.LifeCycle, java.lang.Object[]) 
	 */ 
	@Override
	public void beforeStarted(LifeCycle caller, Object... parameters) {
		
	}

	/** 
	 * {@inheritDoc}
	 * @see com.velberia.control.tasks.AbstractLifeCycle#beforeStoped(com.velberia.control.tasks.LifeCycle, java.lang.Object[]) 
	 */ 
	@Override
	public void beforeStoped(LifeCycle caller, Object... parameters)throws Exception {
		System.out.println("Shutdown system database connetion pools");
		ConnectionProviderFactory.clear();
	}
	
	public static void main(String[] args){
		
	}
}
