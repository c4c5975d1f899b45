package router.activity.core.launch;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.lang.ref.WeakReference;

/**
 * The activity now in front (kept by ReaderCallback) and the opening of the SDK's scheme urls
 * (baiduboxapp://novel/...) by the activities of this app that declare them.
 */
public class ActivityRouter {
    public static WeakReference<Activity> topActivity;

    public static Activity getTopActivity() {
        return topActivity == null ? null : topActivity.get();
    }

    /**
     * Returns false when the url is empty or no activity of this app handles it.
     */
    public static boolean open(Context context, String url) {
        if (context == null || url == null || url.isEmpty()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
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
