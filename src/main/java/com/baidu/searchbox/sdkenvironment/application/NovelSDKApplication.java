/*
 * Bootstraps the novel SDK once, through a lazily created singleton, from the host's context
 * service. initIfNeed reads the host package, name, versions and an appsid from the service
 * registry, and saves or restores that appsid in the "sp_novel" preferences. It then publishes the
 * application to AppContext, fills HostConfig, builds a SearchBoxManager and hands this object to
 * IdProvider and InitCallback before starting NovelInitializer. Image loading and night mode are
 * set up last. When no context service is registered yet, hasSDKInited stays false so a later call
 * can retry, and only the image loader is configured, from any context passed in.
 */
package com.baidu.searchbox.sdkenvironment.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import com.baidu.searchbox.noveladapter.sdkinterface.novelinterface.ServiceRegistry;
import com.baidu.searchbox.noveladapter.sdkinterface.novelinterface.externalservice.IContextService;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.reader.ServiceBase;
import app.novel.bookshelf.BookshelfUtils;
import novel.sdk.common.identity.provider.holder.IdentityConfig;
import app.novel.reader.base.context.AppContext;
import novel.sdk.core.host.init.SearchBoxManager;
import novel.sdk.core.host.init.IdProvider;
import novel.sdk.core.host.init.InitCallback;
import novel.sdk.core.union.account.setup.impl.NovelInitializer;
import novel.sdk.core.config.HostConfig;
import novel.sdk.core.theme.night.NightModeUtils;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class NovelSDKApplication implements ServiceBase{

    /**
     * Shared instance made on the first getInstance call; it is public and non-final, so other
     * code can read or assign it directly.
     */
    public static NovelSDKApplication instance;
    /**
     *  拿到宿主服务后置位，避免重复初始化
     */
    public  boolean hasSDKInited = false;
    /**
     * Null until initIfNeed finds a context service; a new manager is built each time that path
     * runs.
     */
    public  SearchBoxManager mSearchBox;

    /**
     * The outer null test skips the lock once the instance exists; the inner test keeps a thread
     * that waited on the lock from making a second instance.
     */
    public static NovelSDKApplication getInstance() {
        if (instance == null) {
            synchronized (NovelSDKApplication.class) {
                if (instance == null) {
                    instance = new NovelSDKApplication();
                }
            }
        }
        return instance;
    }

    public void initIfNeed() {
        // Passing null means that, when the context service is absent, nothing at all happens and
        // the call can simply be repeated later.
        initIfNeed(null);
    }

    public void initIfNeed(Context context) {
        if(!hasSDKInited) {
            IContextService contextService = ServiceRegistry.getContextService();
            if (contextService != null) {
                // The flag is set before any init step, so an exception further down still leaves
                // the SDK marked as initialised and this block is not entered again.
                hasSDKInited = true;
                Application application = contextService.getApplicationContext();
                String packageName = contextService.getHostPakageName();
                String appName = contextService.getHostName();
                String appVersion = contextService.getHostVersion();
                String sdkVersion = contextService.getUnisdkVersion();


                // An empty appsid is what reaches SearchBoxManager.init when neither the host nor
                // the preferences supply one.
                String appsid = "";
                // A host appsid that is non-empty and not the literal "unionappsid" wins and is
                // saved. Otherwise the last saved value is read back, so a host that later reports
                // only the default still gets the appsid stored on an earlier run.
                if(!TextUtils.isEmpty(contextService.getAppsid())
                        && !"unionappsid".equals(contextService.getAppsid())) {
                    appsid = contextService.getAppsid();

                    // The save is skipped when AppContext has no context at this point;
                    // AppContext.context is only assigned further down in this method.
                    if (AppContext.getContext() != null){
                        SharedPreferences sp = AppContext.getContext().getSharedPreferences("sp_novel", Context.MODE_PRIVATE);
                        if (sp != null){
                            SharedPreferences.Editor editor = sp.edit();
                            if (editor != null){
                                editor.putString("key_external_media_appsid", appsid);
                                // apply updates the in-memory preferences at once and writes to
                                // disk in the background, so init does not wait for storage.
                                editor.apply();
                            }
                        }
                    }
                } else {
                    if (AppContext.getContext() != null){
                        SharedPreferences sp = AppContext.getContext().getSharedPreferences("sp_novel", Context.MODE_PRIVATE);
                        if (sp != null){
                            appsid = sp.getString("key_external_media_appsid", "");
                        }
                    }
                }

                if(application != null) {
                    // CookieSyncManager must have an instance created before it can be fetched;
                    // this is skipped when the host returned no Application.
                    CookieSyncManager.createInstance(application);
                }
                AppContext.context = application;

                boolean debug = AppContext.debug;
                // HostConfig takes its appKey from SearchBoxManager's static field and its debug
                // flag from AppContext before the manager is constructed.
                HostConfig.appKey = SearchBoxManager.appKey;
                HostConfig.debug = debug;
                mSearchBox = new SearchBoxManager(application);

                // The provider is installed before mSearchBox.init and NovelInitializer run, so
                // any id lookup made during those calls already reaches it.
                IdentityConfig.instance.idProvider = new IdProvider(this);
                if(mSearchBox != null) {
                    mSearchBox.init(packageName, appName, appVersion, sdkVersion, appsid);
                }

                NovelInitializer.getInstance().init(application, new InitCallback(this));

                initImageLoader(application);
                initNightTheme();
            }else{
                // Without host services only the image loader is set up; the full path can still
                // run on a later call because the flag was left false.
                if(context != null) {
                    initImageLoader(context);
                }
            }
        }
    }

    /**
     * 初始化ImageLoader
     */
    public static void initImageLoader(Context context) {
        // The sizes work out to 64 * 1024 * 1024 = 67,108,864 and 32 * 1024 * 1024 =
        // 33,554,432. This method is reached from both branches of initIfNeed, so it can run once
        // before full init and again during it.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .memoryCache(new LruMemoryCache(64 * 1024 * 1024))
                .memoryCacheSize(64 * 1024 * 1024)
                .diskCacheSize(32 * 1024 * 1024)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs();
        // Universal Image Loader keeps the first configuration it is given and only warns on a
        // later init unless destroy is called first, so when both branches run, the earlier call's
        // context and settings remain.
        ImageLoader.getInstance().init(builder.build());
    }

    /**
     * Night mode follows the bookshelf switch as read at init time.
     */
    private void initNightTheme() {
        NightModeUtils.setNightMode(BookshelfUtils.isSwitchEnabled());
    }
}
