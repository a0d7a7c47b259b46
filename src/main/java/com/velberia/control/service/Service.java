/*
 * Declares what a service offers: lookup of other services and DAOs by interface or interface
 * name, plus its service provider link. Through ConntectionHolder, each service can also be given
 * a connection and a connection provider.
 */
package com.velberia.control.service;

import com.velberia.control.dao.DAO;
import com.velberia.control.database.ConntectionHolder;
import com.velberia.control.exception.BaseException;

/**
 * <font color="#990000"><b>Service门接口</b></font>
 * */
public interface Service extends ConntectionHolder{
  public ServiceProvider getServiceProvider();
  public void setServiceProvider(ServiceProvider serviceProvider);
  
  /**
   * 根据服务门接口名获取内部具体服务门对象
   * */
  public Service getService(String interfaceName) throws BaseException;
  /**
   * 根据服务门接口获取内部具体服务门对象
   * */
  public Service getService(Class<?> interfaceClass) throws BaseException;
  /**
   * 根据DAO门接口名获取内部具体DAO门对象
   * */
  public DAO getDAO(String interfaceName) throws BaseException;
  /**
   * 根据DAO门接口获取内部具体DAO门对象
   * */
  public DAO getDAO(Class<?> interfaceClass) throws BaseException;
}
