/*
 * Shows one ad view per reader page in a full-width FrameLayout. bind builds a key from the item's
 * chapter, page and state. If the first child is already tagged with that key, it keeps that
 * child. Otherwise it asks the registry's AdLoader for a view, tags the view with the key and
 * makes it the only child.
 */
package app.reader.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.reader.ad.AdLoader;
import novel.sdk.core.plugin.PluginRegistry2;
import app.novel.sdk.reader.view.NovelLog;

import app.reader.page.model.ItemData;

public class AdViewHolder extends BaseViewHolder {

    @Override
    public void bind(Object object, int position) {
        ItemData itemData = (ItemData) object;
        String key = buildTextKey(itemData);
        // Reuse test: the first child's tag must be a String equal to key, so an empty key never
        // matches.
        boolean isSame = itemView != null && !TextUtils.isEmpty(key) && ((ViewGroup) itemView).getChildAt(0) != null && ((ViewGroup) itemView).getChildAt(0).getTag() instanceof String && ((ViewGroup) itemView).getChildAt(0).getTag().equals(key);
        if (!isSame) {
            View adView = null;
            AdLoader adLoader = PluginRegistry2.getInstance(itemView.getContext()).adLoader;
            if (adLoader != null && !TextUtils.isEmpty(key))
                adView = adLoader.loadView("get_lite_reader_ad_view", key);
            if (adView != null) {
                // A view can have only one parent, so addView below would throw if the view were
                // still attached elsewhere.
                ViewParent parent = adView.getParent();
                if (parent != null)
                    ((ViewGroup) parent).removeView(adView);
            }
            // With no loader or no view, the previous child stays in place.
            if (adView == null) {
                return;
            }
            adView.setTag(key);
            ((ViewGroup) itemView).removeAllViews();
            ((ViewGroup) itemView).addView(adView);
            ((ViewGroup) itemView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    public static String buildTextKey(ItemData itemData) {
        // Example: chapter 3, page 5 and a state of ordinal 2 give "3-5-2".
        String key = itemData.chapterIndex + "-" + itemData.pageIndex + "-" + itemData.state.ordinal();
        NovelLog.log("AdViewHolder", "getAdTextPageKey:" + key);
        return key;
    }

    public AdViewHolder(ViewGroup parent) {
        super(new FrameLayout(parent.getContext()));
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(layoutParams);

    }

}
