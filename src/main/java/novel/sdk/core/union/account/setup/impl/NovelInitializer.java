/*
 * A lazily made singleton whose init wires the SDK's global hooks once per process. It sets the
 * context, creates the book database, registers the activity callback and sets the service
 * provider. One plugin object serves as both ad loader and JS bridge, then the statistics listener
 * is installed and completion is reported. Both methods are synchronized, so concurrent first
 * calls create one instance and run the setup only once.
 */
package novel.sdk.core.union.account.setup.impl;

import android.app.Application;

import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;
import com.baidu.searchbox.story.NovelStatisticListenerImpl;

import app.common.util.ReaderUtility;
import app.download.db.BookInfoManager;
import app.novel.bookshelf.prefs.ReaderCallback;
import app.novel.reader.base.context.AppContext;
import app.sdk.reader.novel.engine.NovelServices;
import app.sdk.reader.service.core.NovelServiceProvider;
import novel.bookshelf.reward.ActivityHolder;
import novel.novel.sdk.reader.common.ThemeHolder;
import novel.sdk.core.host.init.InitCallback;
import novel.sdk.core.plugin.PluginRegistry2;

/**
 * Brings up the SDK's services once: its context, the book database, the following of the
 * host's activities, the engine that opens its links, and the reader's plugin bridge and
 * statistics listener; then tells the callback.
 */
public class NovelInitializer {
    public static NovelInitializer instance;
    public boolean initialized;

    public static synchronized NovelInitializer getInstance() {
        if (instance == null) {
            instance = new NovelInitializer();
        }
        return instance;
    }

    public synchronized void init(Application application, InitCallback callback) {
        // A null application returns without setting initialized, so a later call with a real one
        // still runs. Any call after a successful one returns without invoking its callback.
        if (initialized || application == null) {
            return;
        }
        // The flag is set before the steps run, so if one of them throws, later calls will not
        // retry.
        initialized = true;
        AppContext.context = application;
        // Called only so the manager is created now; the returned instance is not kept.
        BookInfoManager.getInstance();
        ActivityHolder.register(new ReaderCallback());
        NovelServices.provider = new NovelServiceProvider();
        // One instance fills both slots, so the ad loader and the JS bridge share its state.
        NovelCoreReaderManagerCallbackImpl plugin = new NovelCoreReaderManagerCallbackImpl();
        PluginRegistry2.adLoader = plugin;
        ReaderUtility.jsBridge = plugin;
        ThemeHolder.sInstance.theme = new NovelStatisticListenerImpl(application);
        if (callback != null) {
            callback.onInitFinished();
        }
    }
}
