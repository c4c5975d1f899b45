/*
 * Runnable that installs a loaded banner: it tags the view with the scheme-imageUrl key of its
 * data, then makes it the only child of the loading holder's item view.
 */
package app.reader.holder;

import android.view.View;
import android.view.ViewGroup;

import novel.sdk.core.model.OperateData;

public class SetTagTask implements Runnable {

    public final BannerLoadCallback holder;
    public final View view;
    public final OperateData data;

    public SetTagTask(BannerLoadCallback holder, View view, OperateData data) {
        this.holder = holder;
        this.view = view;
        this.data = data;
    }

    @Override
    public void run() {
        // Tagging first lets later hasMatchingTag checks skip this banner.
        view.setTag(LoadingViewHolder.keyOf(holder.holder, data.info));
        ((ViewGroup) holder.holder.itemView).removeAllViews();
        ((ViewGroup) holder.holder.itemView).addView(view);
    }

}
