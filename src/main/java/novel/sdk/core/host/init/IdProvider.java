/*
 * Gates the device id on the application's hasSDKInited flag, so callers get null until the SDK
 * has started and must handle that.
 */
package novel.sdk.core.host.init;

import com.baidu.searchbox.sdkenvironment.application.NovelSDKApplication;

import app.novel.reader.common.AdStatHelper;

/**
 * The device id the SDK's identity is built from, given once the SDK has started.
 */
public class IdProvider {
    public final NovelSDKApplication application;

    public IdProvider(NovelSDKApplication application) {
        this.application = application;
    }

    public String getId() {
        return application.hasSDKInited ? AdStatHelper.getDeviceId() : null;
    }
}
