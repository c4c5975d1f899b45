/*
 * Placeholder holder whose content arrives asynchronously: bind logs and requests a banner from
 * OperateManager with a fresh BannerLoadCallback. The callback and SetTagTask use keyOf and
 * hasMatchingTag to compare the banner's scheme-imageUrl key with the tag on the first child, so a
 * banner already shown is not rebuilt.
 */
package app.reader.holder;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import novel.sdk.core.model.OperateInfo;
import app.novel.sdk.reader.view.NovelLog;
import app.reader.lite.core.page.operate.OperateManager;
import novel.util.text.builder.PreferenceReader;

import app.reader.page.model.ItemData;

public class LoadingViewHolder extends BaseViewHolder {

    public LoadingViewHolder(ViewGroup parent) {
        super(new FrameLayout(parent.getContext()));
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public void bind(Object object, int position) {
        ItemData itemData = (ItemData) object;
        NovelLog.log("AdViewHolder", PreferenceReader.newBuilder("bind adData").append(itemData.chapterIndex).append("-").append(position).toString());
        // Each bind issues a new request, and the result is applied later through the callback,
        // not here.
        OperateManager.getInstance().requestBanner(new BannerLoadCallback(this));
    }

    public final String buildKey(OperateInfo info) {
        // Example: scheme "s" and imageUrl "i" give "s-i"; a null field appears as "null" by
        // string concatenation.
        return info.scheme + "-" + info.imageUrl;
    }

    public static String keyOf(LoadingViewHolder holder, OperateInfo info) {
        return holder.buildKey(info);
    }

    public static boolean hasMatchingTag(LoadingViewHolder holder, String key) {
        return holder.itemView != null &&
                !TextUtils.isEmpty(key) &&
                ((ViewGroup) holder.itemView).getChildAt(0) != null &&
                ((ViewGroup) holder.itemView).getChildAt(0).getTag() instanceof String &&
                ((ViewGroup) holder.itemView).getChildAt(0).getTag().equals(key);
    }

}
