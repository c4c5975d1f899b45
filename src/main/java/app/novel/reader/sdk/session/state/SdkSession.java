/*
 * Guards entry to the novel SDK. isReady asks ServiceRegistry for the host's context service, and
 * check turns a missing one into an exception before it starts the SDK and fills AppContext. One
 * lazily made instance is shared, and getInstance is synchronized so two threads cannot create
 * two.
 */
package app.novel.reader.sdk.session.state;

import android.app.Application;

import com.baidu.searchbox.noveladapter.sdkinterface.novelinterface.ServiceRegistry;
import com.baidu.searchbox.noveladapter.sdkinterface.novelinterface.externalservice.IContextService;
import com.baidu.searchbox.sdkenvironment.application.NovelSDKApplication;

import app.novel.reader.base.context.AppContext;

/**
 * Whether the novel SDK may be used: the host must first register its context service
 * (ServiceRegistry.registerContextService) and that service must give the Application.
 */
public class SdkSession {
    public static SdkSession instance;

    public static synchronized SdkSession getInstance() {
        if (instance == null) {
            instance = new SdkSession();
        }
        return instance;
    }

    public boolean isReady() {
        IContextService service = ServiceRegistry.getContextService();
        return service != null && service.getApplicationContext() != null;
    }

    /**
     * Fails when the host has not registered its context service; otherwise starts the SDK if it
     * has not started yet, and makes sure the SDK's AppContext holds the host's Application.
     */
    public void check() {
        // Fails before any SDK start, so nothing runs without the host's Application.
        if (!isReady()) {
            throw new IllegalStateException("novel sdk not initialized: register an IContextService first");
        }
        NovelSDKApplication.getInstance().initIfNeed();
        // Set only when empty, so a context already in AppContext is kept. The service is asked
        // again here instead of reusing isReady's answer.
        if (AppContext.context == null) {
            Application application = ServiceRegistry.getContextService().getApplicationContext();
            AppContext.context = application;
        }
    }
}
