/*
 * Base service that shares one lazily opened database connection with the DAOs and nested services
 * it hands out. getDAO and getService pass this service's connection on, so work started from one
 * service uses that connection until releaseConnection returns it to the provider. DAOs come from
 * the DAO provider of the user behind the service provider.
 */
package com.velberia.control.service;

import com.velberia.control.IUser;
import com.velberia.control.dao.DAO;
import com.velberia.control.dao.DAOProvider;
import com.velberia.control.database.Connection;
import com.velberia.control.database.ConnectionProvider;
import com.velberia.control.database.ConntectionHolder;
import com.velberia.control.exception.BaseException;
import com.velberia.control.exception.DataBaseException;

/**
 * <font color="#990000"><b>抽象的Service实现</b></font>
 * */
public class AbstractService implements Service {
 
  protected Connection conn;
  protected ConnectionProvider connectionProvider;
  protected ServiceProvider serviceProvider;
  protected AbstractService() {
  }
  /**
   * Takes over the caller's connection and providers, so the new service uses the same connection
   * object instead of opening another.
   */
  protected AbstractService(AbstractService caller) {
    this.conn=caller.conn;
    this.connectionProvider=caller.connectionProvider;
    this.serviceProvider=caller.serviceProvider;
  }
  
  public DAO getDAO(String interfaceName) throws BaseException{
    DAOProvider daoProvider=serviceProvider.getUser().getDaoProvider();
    DAO dao=(DAO)daoProvider.getService(interfaceName);
    // Opens the connection on first use so the DAO never gets a null connection; later calls reuse
    // the same one.
    getConnection();
    dao.setConnection(conn);
    return dao;
  }
  
  public DAO getDAO(Class<?> interfaceClass) throws BaseException {
    DAOProvider daoProvider=serviceProvider.getUser().getDaoProvider();
    DAO dao=(DAO)daoProvider.getService(interfaceClass);
    getConnection();
    dao.setConnection(conn);
    return dao;
  }

  public Service getService(String interfaceName) throws BaseException {
    Object handle=serviceProvider.getService(interfaceName);
    // The new service already holds the user's connection provider. This replaces it with this
    // service's provider and passes the current connection, which is null if this service has not
    // opened one yet.
    if(handle instanceof ConntectionHolder){
      ConntectionHolder holder=(ConntectionHolder)handle;
      holder.setConnectionProvider(this.connectionProvider);
      holder.setConnection(this.conn);
    }
    return (Service)handle;
  }

  public Service getService(Class<?> interfaceClass) throws BaseException {
    Object handle= serviceProvider.getService(interfaceClass);
    if(handle instanceof ConntectionHolder){
      ConntectionHolder holder=(ConntectionHolder)handle;
      holder.setConnectionProvider(this.connectionProvider);
      holder.setConnection(this.conn);
    }
    return (Service)handle;
  }

  public final synchronized Connection getConnection() throws DataBaseException {
    if(conn==null){
      conn=connectionProvider.getConnection();
    }
    return conn;
  }
  /**
   * Takes the provider from user only when none is set, then opens the connection lazily like
   * getConnection().
   */
  public final synchronized Connection getConnection(IUser user) throws DataBaseException {
    if(connectionProvider==null){
      connectionProvider=user.getConnectionProvider();
    }
    if(conn==null){
      conn=connectionProvider.getConnection();
    }
    return conn;
  }

  public ConnectionProvider getConnectionProvider() {
    return connectionProvider;
  }

  public void releaseConnection() {
    if(connectionProvider!=null && conn!=null){
      connectionProvider.releaseConnection(conn);
    }
    // Cleared even without a provider, so the next getConnection asks the provider for a fresh
    // connection.
    conn=null;
  }

  public void setConnection(Connection conn) {
    this.conn=conn;
  }

  public void setConnectionProvider(ConnectionProvider connectionProvider) {
    this.connectionProvider=connectionProvider;
  }

  public ServiceProvider getServiceProvider() {
    return serviceProvider;
  }

  public void setServiceProvider(ServiceProvider serviceProvider) {
    this.serviceProvider = serviceProvider;
  }
}
