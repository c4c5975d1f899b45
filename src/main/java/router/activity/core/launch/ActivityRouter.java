/*
 * Static routing for the SDK's custom links. open checks the scheme and host, maps the path to an
 * activity class through SCREENS, and starts that class with the link and its query parameters
 * attached. It also holds a weak reference to an activity, so getTopActivity can hand it out
 * without keeping it alive.
 */
package router.activity.core.launch;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity now in front (kept by ReaderCallback) and the opening of the SDK's links
 * (baiduboxapp://novel/ACTION?...): each action names a screen, which gets the link as its data
 * and the link's query parameters as string extras.
 */
public class ActivityRouter {
    /**
     * Weak, so a finished activity can be collected, after which getTopActivity returns null.
     */
    public static WeakReference<Activity> topActivity;
    /** How the host runs the SDK; null when it did not say. */
    public static novel.sdk.core.env.SdkConfig sdkConfig;

    /** The screen of each action. */
    public static final Map<String, String> SCREENS = new HashMap<>();

    static {
        // Several actions can share one screen, as open and home do; an action missing from this
        // map makes open return false.
        SCREENS.put("open", "com.baidu.searchbox.discovery.novel.NovelHomeActivity");
        SCREENS.put("home", "com.baidu.searchbox.discovery.novel.NovelHomeActivity");
        SCREENS.put("openReader", "org.geometerplus.android.fbreader.FBReader");
        SCREENS.put("liteReader", "com.baidu.searchbox.reader.litereader.view.LiteReaderActivity");
        SCREENS.put("detail", "com.baidu.searchbox.discovery.novel.DiscoveryNovelDetailActivity");
        SCREENS.put("inputName", "com.baidu.searchbox.discovery.novel.NovelInputUserNameActivity");
        SCREENS.put("browser", "app.reader.container.ReaderContainerActivity");
        SCREENS.put("recommend", "com.baidu.searchbox.discovery.novel.guide.NovelFloatGuideActivity");
    }

    public static Activity getTopActivity() {
        return topActivity == null ? null : topActivity.get();
    }

    /**
     * Returns false when the url is empty, is no link of the SDK, names no screen, or its screen
     * is not in this app.
     */
    public static boolean open(Context context, String url) {
        if (context == null || url == null || url.isEmpty()) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        // The leading slash is stripped before the lookup: host novel with path /detail looks up
        // "detail".
        String screen = "baiduboxapp".equals(uri.getScheme()) && "novel".equals(uri.getHost()) && path != null
                ? SCREENS.get(path.replaceFirst("^/", "")) : null;
        if (screen == null) {
            return false;
        }
        // setClassName with a context targets the class inside this app's own package.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setClassName(context, screen);
        for (String key : uri.getQueryParameterNames()) {
            // Each query value goes in as a String extra; a key that appears more than once gives
            // only its first value.
            intent.putExtra(key, uri.getQueryParameter(key));
        }
        // Starting an activity from outside an activity needs NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
