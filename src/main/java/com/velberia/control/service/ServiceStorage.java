/*
 * Process-wide registry that maps service interfaces to implementation classes, backed by a static
 * ConcurrentHashMap. registerService resolves names to classes and stores a pair only when the key
 * is an interface extending Service and the value is a concrete class. ServiceProvider reads the
 * map through getService. destroy empties the map and drops the singleton.
 */
package com.velberia.control.service;

import com.velberia.control.exception.ServiceException;

import java.lang.reflect.Modifier;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <font color="#990000"><b>服务门存放器</b></font>
 * */
public final class ServiceStorage {

  private static ConcurrentHashMap<Class<?>, Class<?>> S_Storage = new ConcurrentHashMap<Class<?>, Class<?>>();
  private static ServiceStorage S_Instance=new ServiceStorage();
  public static ServiceStorage getInstance(){
    return S_Instance;
  }
  /**
   * 释放所有资源
   * */
  public static void destroy(){
    S_Storage.clear();
    // After this call getInstance returns null.
    S_Instance=null;
  }
  /**
   * 根据接口名获取服务门实现
   * @param interfaceName 服务门接口名称
   * @return 服务门实现类
   * */
  public Class<?> getService(String interfaceName) throws ServiceException {
    try {
      Class<?> clazz=Class.forName(interfaceName);
      return getService(clazz);
    }catch(ClassNotFoundException e){
      throw new ServiceException(ServiceException.FS_NOT_REGISTED_SERVICE, e);
    }
  }
  /**
   * 根据接口类获取服务门实现类
   * @param interfaceClass 服务门接口
   * @return 服务门实现类
   * */
  public Class<?> getService(Class<?> interfaceClass) throws ServiceException {
    // Only interfaces are valid keys; passing an implementation class fails with
    // FS_INVALID_INTERFACE instead of returning null.
    if (!Modifier.isInterface(interfaceClass.getModifiers())){
      throw new ServiceException(ServiceException.FS_INVALID_INTERFACE);
    }
    return S_Storage.get(interfaceClass);
  }
  public Class<?>[] getServices(){
    // Returns an array copy of the registered interfaces, not their implementations.
    return S_Storage.keySet().toArray(new Class[0]);
  }
  
  public void registerService(String interfaceName,String className) throws ClassNotFoundException,ServiceException{
    registerService(interfaceName, Class.forName(className));
  }
  
  public void registerService(String interfaceName,Class<?> service) throws ClassNotFoundException,ServiceException{
    registerService(Class.forName(interfaceName), service);
  }
  
  public void registerService(Class<?> interfaceClass,Class<?> service) throws ClassNotFoundException,ServiceException {
    // If either argument is null, the call does nothing and throws nothing.
    if(interfaceClass!=null && service!=null){
      if (!Modifier.isInterface(interfaceClass.getModifiers())){
        throw new ServiceException(ServiceException.FS_INVALID_INTERFACE);
      }
      if (Modifier.isInterface(service.getModifiers()) || Modifier.isAbstract(service.getModifiers())) {
          throw new ServiceException(ServiceException.FS_INVALID_SERVICE);
      }
      try {
        // asSubclass throws ClassCastException when the interface does not extend Service, and
        // that becomes FS_INVALID_INTERFACE.
        interfaceClass.asSubclass(Service.class);  
      }
      catch (ClassCastException ex){
        throw new ServiceException(ServiceException.FS_INVALID_INTERFACE,ex);
      }
      // A second registration for the same interface replaces the earlier implementation.
      S_Storage.put(interfaceClass, service);
    }
  }

}
