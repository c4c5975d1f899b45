package com.baidu.searchbox.discovery.novel.guide;

import android.app.Activity;

/**
 * The floating guide screen over the reader (a VIP charge page in it): the view it shows hears
 * the screen finishing, stopping and being destroyed.
 */
public class NovelFloatGuideActivity extends Activity {
    public interface GuideLifecycleListener {
        void onActivityFinish(Activity activity);

        void onActivityStop(Activity activity);

        void onActivityDestroy(Activity activity);
    }

    public static GuideLifecycleListener listener;

    @Override
    public void finish() {
        if (listener != null) {
            listener.onActivityFinish(this);
        }
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (listener != null) {
            listener.onActivityStop(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onActivityDestroy(this);
        }
        listener = null;
    }
}
