/*
 * init records the host's identity in static fields shared by the whole process, so the last call
 * wins. It then registers a UBC manager once and points the book shelf at the server's base URL
 * and path.
 */
package novel.sdk.core.host.init;

import android.app.Application;

import com.baidu.ubc.UBCManager;

import novel.shelf.BookShelfManager;
import platform.runtime.service.router.ActivityRouter;

/**
 * The host's side of the novel SDK's start: who the host is (package, name, version, SDK version,
 * appsid) and where the novel server is. The system property "novel.server" names the server's
 * base URL (the launcher and tests point it at the stand-in server). The host's analytics
 * (UBC) manager is made known to the SDK's service lookup.
 */
public class SearchBoxManager {
    /** The path of the server's actions under its base URL; the action goes in "type". */
    public static final String SERVER_PATH = "/searchbox?action=novel";
    /** The app key the host was given, copied into HostConfig at start; the host may set it first. */
    public static String appKey;
    /**
     * These are written only by init and read elsewhere, for example by InitCallback's log; they
     * stay null until init runs.
     */
    public static String hostPackage;
    public static String hostName;
    public static String hostVersion;
    public static String sdkVersion;
    public static String appsid;

    public final Application application;

    public SearchBoxManager(Application application) {
        this.application = application;
    }

    /**
     * Must run before any code that reads these statics. Arguments are stored as given, nulls
     * included.
     */
    public void init(String packageName, String appName, String appVersion, String sdkVersion, String appsid) {
        hostPackage = packageName;
        hostName = appName;
        hostVersion = appVersion;
        SearchBoxManager.sdkVersion = sdkVersion;
        SearchBoxManager.appsid = appsid;
        // A UBCManager is added only when the service lookup has none, so one registered earlier
        // is kept and repeated init calls add nothing.
        if (ActivityRouter.getService(UBCManager.SERVICE_REFERENCE) == null) {
            ActivityRouter.services.put(UBCManager.SERVICE_REFERENCE, new UBCManager());
        }
        // The property is read on each init, so it must be set beforehand; without it, the fixed
        // default given here is used.
        BookShelfManager.getInstance().setServerConfig(System.getProperty("novel.server", "http://127.0.0.1:8090"), SERVER_PATH);
    }
}
