/*
 * Runnable that makes view the only child of the banner holder's item view, replacing whatever it
 * held when run.
 */
package app.reader.holder;

import android.view.View;
import android.view.ViewGroup;

public class AddViewTask implements Runnable {

    public final BannerViewHolder holder;
    public final View view;

    public AddViewTask(BannerViewHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void run() {
        ((ViewGroup) holder.itemView).removeAllViews();
        ((ViewGroup) holder.itemView).addView(view);
    }

}
