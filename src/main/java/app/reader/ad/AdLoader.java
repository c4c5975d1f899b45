package app.reader.ad;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

/**
 * The reader's JS ad bridge, handed in by the host's ad runtime (ReaderUtility.jsBridge): it
 * loads ads by type, builds ad views for an action, and takes impressions and page bindings.
 */
public interface AdLoader {
    void load(String type);

    boolean isLoaded(int chapterIndex);

    View createView(boolean banner);

    View loadView(String action, JSONObject params);

    void preload(Context context);

    void reportImpression(String dataId, View adView);

    void bindPageView(String pageId, View adView);

    /** The ads follow the reader's day or night theme. */
    void setNightMode(boolean nightMode);
}
