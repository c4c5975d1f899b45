/*
 * Keeps the application and, when told init finished, logs it with the host package that
 * SearchBoxManager.init stored. Before init runs, that package logs as "null".
 */
package novel.sdk.core.host.init;

import com.baidu.searchbox.sdkenvironment.application.NovelSDKApplication;

import app.novel.sdk.reader.view.NovelLog;

/**
 * Told by NovelInitializer when the SDK's services are up.
 */
public class InitCallback {
    public final NovelSDKApplication application;

    public InitCallback(NovelSDKApplication application) {
        this.application = application;
    }

    public void onInitFinished() {
        NovelLog.log("NovelSDKApplication", "init finished, host " + SearchBoxManager.hostPackage);
    }
}
