/*
 * Creates service instances for one user. A requested interface is resolved through the shared
 * ServiceStorage to its implementation class. Each call makes a new instance and gives it this
 * provider and the user's connection provider, so setUser must be called before getService.
 */
package com.velberia.control.service;

import com.velberia.control.IUser;
import com.velberia.control.exception.ServiceException;

/**
 * <font color="#990000"><b>服务门提供者</b></font>
 * */
public class ServiceProvider {
  private ServiceStorage serviceStorage=ServiceStorage.getInstance();
  private IUser user=null;
  /**
   * 获取当前服务提供者对应的具体用户对象
   * */
  public IUser getUser() {
    return user;
  }
  /**
   * 设置当前服务提供者对应的具体用户对象
   * */
  public void setUser(IUser user) {
    this.user = user;
  }
  /**
   * 根据服务门接口名获取内部具体服务门对象
   * @param interfaceName 服务门接口名
   * @throws ServiceException
   * @return 内部具体服务门对象
   * */
  public Object getService(String interfaceName) throws ServiceException {
    try {
      // A name that cannot be loaded is reported as FS_NOT_REGISTED_SERVICE, the same code used
      // for an unregistered interface.
      Class<?> clazz = Class.forName(interfaceName);
      return getService(clazz);
    }
    catch(ClassNotFoundException e){
      throw new ServiceException(ServiceException.FS_NOT_REGISTED_SERVICE, e);
    }
  }

  public Object getService(Class<?> interfaceClass) throws ServiceException {
    Class<?> clazz = serviceStorage.getService(interfaceClass);
    if(clazz==null){
      throw new ServiceException(ServiceException.FS_NOT_REGISTED_SERVICE, interfaceClass.getName());
    }
    try {
      Object obj = clazz.newInstance();
      // An implementation that does not implement Service throws ClassCastException here, and it
      // is not wrapped.
      Service ser=(Service)obj;
      ser.setServiceProvider(this);
      ser.setConnectionProvider(user.getConnectionProvider());
      return obj;
    }
    catch (InstantiationException e) {
      throw new ServiceException(ServiceException.FS_INVALID_SERVICE, e);
    }
    catch (IllegalAccessException e) {
      throw new ServiceException(ServiceException.FS_NO_ACCESS, e);
    }
  }
  public ServiceStorage getServiceStorage() {
    return serviceStorage;
  }
}
