/*
 * Full-width FrameLayout holder for a recommend-book block. bind asks the AdLoader for a view
 * keyed by the item's recommendKey, detaches it from any old parent and posts an AddViewTask
 * through ActivityHolder to make it the sole child.
 */
package app.reader.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.reader.ad.AdLoader;
import novel.sdk.core.plugin.PluginRegistry2;
import novel.bookshelf.reward.ActivityHolder;

import app.reader.page.model.ItemData;

public class BannerViewHolder extends BaseViewHolder {


    @Override
    public void bind(Object object, int position) {
        ItemData itemData = (ItemData) object;
        // A null item, a missing loader or a null view leaves the current content untouched. There
        // is no tag check as in AdViewHolder, so every bind requests a view.
        if (itemData != null) {
            Context context = itemView.getContext();
            View view = null;
            // The item's part of the recommend block: "<gid>--trans--TOP_BOOK", MIDDLE_ITEM, BOTTOM_ITEM.
            String key = itemData.recommendKey;
            AdLoader adLoader = PluginRegistry2.getInstance(context).adLoader;
            if (adLoader != null) {
                view = adLoader.loadView("get_book_recommend_view", key);
                if (view != null) {
                    ViewParent parent = view.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(view);
                    }
                }
            }
            if (view != null) {
                ActivityHolder.post(new AddViewTask(this, view));
            }
        }
    }

    /**
     * Only the parent's context is used; the item view is a new FrameLayout.
     */
    public BannerViewHolder(View parent) {
        super(new FrameLayout(parent.getContext()));
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(layoutParams);
    }

}
