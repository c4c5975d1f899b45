/*
 * Keeps a lazily built registry of services keyed by the interface's fully qualified class name.
 * Registering stores an implementation class; the first lookup creates that class through its
 * public no-argument constructor and caches the object for later lookups. The static
 * context-service helpers go through the single holder instance. Unregistering removes only the
 * class mapping, so an instance already cached keeps being returned.
 */
package com.baidu.searchbox.noveladapter.sdkinterface.novelinterface;

import com.baidu.searchbox.noveladapter.sdkinterface.novelinterface.externalservice.IContextService;

import java.util.HashMap;

import app.reader.ServiceBase;

public class ServiceRegistry implements ServiceBase {

    public static IContextService getContextService() {
        return getInstance().getService(IContextService.class);
    }

    public static void registerContextService(Class<? extends IContextService> contextServiceClass) {
        getInstance().registerService(IContextService.class, contextServiceClass);
    }

    public static void unregisterContextService(Class<? extends IContextService> contextServiceClass) {
        getInstance().unregisterService(IContextService.class, contextServiceClass);
    }

    public interface ServiceContract extends ServiceBase {
    }

    public static abstract class SingletonHolder {
        public static ServiceRegistry instance = new ServiceRegistry();
    }

    public static ServiceRegistry getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Implementation classes not yet built, keyed by Class.getName() of the service interface; a
     * second register call for the same interface replaces the earlier entry.
     */
    public HashMap<String, Class<? extends ServiceContract>> serviceClassHashMap = new HashMap<>();

    public HashMap<String, ServiceContract> serviceImplHashMap = new HashMap<>();

    private <T> T getService(Class<? extends T> serviceClass) {
        if (serviceClass == null) {
            return null;
        }
        ServiceContract instance = serviceImplHashMap.get(serviceClass.getName());
        if (instance == null) {
            try {
                Class<? extends ServiceContract> implClass = serviceClassHashMap.get(serviceClass.getName());
                if (implClass != null) {
                    // Reflection needs a public no-argument constructor. Any failure is printed
                    // and the method returns null; nothing is cached, so the next lookup tries
                    // again.
                    instance = implClass.getConstructor().newInstance();
                    serviceImplHashMap.put(serviceClass.getName(), instance);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (T) instance;
    }

    private <T> void registerService(Class<T> serviceClass, Class<? extends ServiceContract> serviceImplClass) {
        if (serviceClass != null && serviceImplClass != null) {
            serviceClassHashMap.put(serviceClass.getName(), serviceImplClass);
        }
    }

    private <T> void unregisterService(Class<T> serviceClass, Class<? extends ServiceContract> serviceImplClass) {
        if (serviceClass != null && serviceImplClass != null) {
            // The implementation class only has to be non-null; it is not compared with the
            // registered class before the mapping is removed.
            serviceClassHashMap.remove(serviceClass.getName());
        }
    }

}
