/*
 * Receives the result of a banner request made by LoadingViewHolder.bind and turns it into a
 * banner view. If the holder's first child is already tagged with the key for this scheme and
 * image, nothing changes. Otherwise it packs image, scheme and hasCloseBtn=false into JSON and
 * asks the AdLoader for a view. It then detaches that view from any old parent and passes it with
 * the data to a SetTagTask posted through ActivityHolder, which tags and installs it.
 */
package app.reader.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import org.json.JSONObject;

import app.reader.ad.AdLoader;
import novel.sdk.core.model.OperateData;
import novel.sdk.core.plugin.PluginRegistry2;
import app.novel.reader.lite.callback.ResultCallback;
import app.novel.sdk.reader.view.NovelLog;
import novel.util.text.builder.PreferenceReader;
import novel.bookshelf.reward.ActivityHolder;

public class BannerLoadCallback implements ResultCallback {

    public final LoadingViewHolder holder;

    public BannerLoadCallback(LoadingViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(Object object) {
        OperateData data = (OperateData) object;
        // Null data or data without info is ignored, and onError does nothing either.
        if (data != null && data.info != null) {
            if (LoadingViewHolder.hasMatchingTag(holder, LoadingViewHolder.keyOf(holder, data.info))) {
                NovelLog.log("AdViewHolder", "match top operate view");
            } else {
                Context context = holder.itemView.getContext();
                String img = data.info.imageUrl;
                String scheme = data.info.scheme;
                JSONObject jsonObject = new JSONObject();
                View view = null;
                // Any exception in this block, including one from a missing loader, ends with view
                // null and a log line instead of a crash.
                try {
                    jsonObject.put("image", img);
                    jsonObject.put("scheme", scheme);
                    jsonObject.put("hasCloseBtn", false);
                    AdLoader adLoader = PluginRegistry2.getInstance(context).adLoader;
                    view = adLoader.loadView("get_lite_reader_ad_banner_view", jsonObject.toString());
                    if (view != null) {
                        ViewParent parent = view.getParent();
                        if (parent != null) {
                            ((ViewGroup) parent).removeView(view);
                        }
                    }
                } catch (Exception e) {
                    NovelLog.log("OperateBannerViewProxy", PreferenceReader.newBuilder("getBannerView").append(e.getMessage()).toString());
                    view = null;
                }
                if (view == null) {
                    NovelLog.warn("AdViewHolder", "getAdBannerView is null");
                } else {
                    ActivityHolder.post(new SetTagTask(this, view, data));
                }
            }
        }

    }

    @Override
    public void onError(int code, String message) {

    }

}
