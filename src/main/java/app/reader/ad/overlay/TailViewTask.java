/*
 * Builds the chapter-tail ad view after TailCheckTask posts it to the UI thread. When the
 * chapter-end comment view is present and enabled, it is wrapped in a vertical LinearLayout. If
 * the host allows an ad and there is room, a GET_CHAPTER_TAIL_AD_VIEW view from the loader is
 * stacked below it. The result becomes the host's adView, which is rendered, and the host is then
 * marked ready with its height. An exception is printed and keeps whatever was assigned so far.
 */
package app.reader.ad.overlay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.json.JSONObject;

import app.reader.ad.AdLoader;
import app.common.util.ReaderUtility;
import app.reader.page.model.layout.AdThresholds;

public class TailViewTask implements Runnable {
    public final ChapterTailAd host;
    public final AdLoader adLoader;

    @Override
    public void run() {
        try {
            View v1 = ReaderUtility.getChapterEndCommentView();
            // Cleared first, so a run that builds nothing ends with adView null.
            host.adContainer = null;
            ChapterTailAd ad2;
            if (v1 != null && host.isAdEnabled()) {
                host.adContainer = new LinearLayout(v1.getContext());
                host.adContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                host.adContainer.setOrientation(LinearLayout.VERTICAL);
                host.adContainer.addView(v1);
            }

            if (host.isAdAllowed()) {
                int hh = host.computeAdHeight();
                if (host.adContainer != null) {
                    // With the comment view, thresholds start from base. E.g. if base were 200,
                    // showExtra 100 and jiliExtra 300: a height of 350 loads the ad with
                    // onlyShowJiliText true (under 500), 600 loads it with false, and 250 loads
                    // nothing.
                    if (hh > AdThresholds.base + AdThresholds.showExtra) {
                        JSONObject params = new JSONObject();
                        params.put("onlyShowJiliText", hh < AdThresholds.base + AdThresholds.jiliExtra);
                        params.put("params", ReaderUtility.getChapterKey(host.chapterIndex));
                        params.put("dataId", "" + host.chapterIndex);
                        v1 = adLoader.loadView("GET_CHAPTER_TAIL_AD_VIEW", params);
                        if (v1 != null) {
                            ad2 = host;
                            ad2.adContainer.addView(v1);
                        }
                    }
                } else if (hh > AdThresholds.showExtra) {
                    JSONObject params = new JSONObject();
                    params.put("onlyShowJiliText", hh < AdThresholds.jiliExtra);
                    params.put("params", ReaderUtility.getChapterKey(host.chapterIndex));
                    params.put("dataId", "" + host.chapterIndex);
                    v1 = adLoader.loadView("GET_CHAPTER_TAIL_AD_VIEW", params);
                    if (v1 != null) {
                        host.adContainer = new LinearLayout(v1.getContext());
                        host.adContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        host.adContainer.setOrientation(LinearLayout.VERTICAL);
                        ad2 = host;
                        ad2.adContainer.addView(v1);
                    }
                }
            }

            // Null when neither view was produced; rendering is then skipped and ready keeps its
            // old value.
            host.adView = host.adContainer;
            if (host.adView != null) {
                host.renderAdBitmap();
                host.ready = true;
                host.adHeight = host.computeAdHeight();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TailViewTask(ChapterTailAd host, AdLoader adLoader) {
        this.host = host;
        this.adLoader = adLoader;
    }
}
