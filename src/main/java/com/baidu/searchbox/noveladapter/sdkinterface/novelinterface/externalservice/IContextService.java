/*
 * A host-side contract the SDK queries for the Application object and for strings that identify
 * the host and the SDK build. As a ServiceContract, it is reached through ServiceRegistry.
 */
package com.baidu.searchbox.noveladapter.sdkinterface.novelinterface.externalservice;

import android.app.Application;

import com.baidu.searchbox.noveladapter.sdkinterface.novelinterface.ServiceRegistry;

/**
 * Implemented by the host app and registered with ServiceRegistry.registerContextService; the
 * SDK creates it through its public no-arg constructor.
 */
public interface IContextService extends ServiceRegistry.ServiceContract {
    Application getApplicationContext();

    String getHostPakageName();

    String getHostName();

    String getHostVersion();

    String getUnisdkVersion();

    String getAppsid();
}
