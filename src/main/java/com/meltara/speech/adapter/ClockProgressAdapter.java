/*
 * Binds each OverPageRewardList step into a progress item. The first step shows the left line, its
 * index and a #FF295B title. The last step shows the right line, and every step after the first
 * shows the select icon. While animateEnabled is true, each later step also shows its index, swaps
 * its title for the button text, and over one second scales and fades its icon in while its title
 * colour moves from grey to #FF295B. The flag can be cleared through setAnimateEnabled
 * (ProgressResetTask does this), so the animation plays only on binds made while it is set.
 */
package com.meltara.speech.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageRewardList;

public class ClockProgressAdapter extends BaseItemBinder {

    /**
     * Read during each bind; while it is false, items show the static grey state without
     * animation.
     */
    public boolean animateEnabled = false;

    public ClockProgressAdapter() {
        super(R.layout.xlx_voice_clock_landing_progress_item);
    }

    @Override
    public void bindItem(BinderHolder holder, Object t) {
        final OverPageRewardList overPageRewardList = (OverPageRewardList) t;
        boolean showLeftLine = holder.getAdapterPosition() == 0;
        // Uses the inherited items list. With a single item, position 0 gets both the left line
        // and the right line.
        boolean showRightLine = holder.getAdapterPosition() == items.size() - 1;
        // Example: at position 2, with the flag off, the index is hidden; with the flag on, it
        // shows "3".
        boolean showIndex = showLeftLine || animateEnabled;

        BinderHolder binderHolder = holder.setVisible(R.id.xlx_voice_vv_left_line, showLeftLine)
                .setVisible(R.id.xlx_voice_tv_index, showIndex)
                .setVisible(R.id.xlx_voice_iv_select, !showLeftLine)
                .setVisible(R.id.xlx_voice_vv_right_line, showRightLine)
                .setText(R.id.xlx_voice_tv_index, String.valueOf(holder.getAdapterPosition() + 1))
                .setText(R.id.xlx_voice_tv_progress_title, overPageRewardList.getMessage());
        ((TextView) binderHolder.findView(R.id.xlx_voice_tv_progress_title))
                .setTextColor(Color.parseColor(showLeftLine ? "#FF295B" : "#999999"));
        //不是首项且找开状态  开启动画效果
        if (animateEnabled) {
            if (holder.getAdapterPosition() > 0) {
                // Replaces the message text set above with the button text for animated steps.
                holder.setText(R.id.xlx_voice_tv_progress_title, overPageRewardList.getButton());
                AccelerateInterpolator interpolator = new AccelerateInterpolator();
                View view = holder.findView(R.id.xlx_voice_iv_select);
                // The icon is already visible for positions above 0. The alpha 0 to 1 animation
                // below makes it appear gradually.
                view.setVisibility(View.VISIBLE);
                // Scales the icon from half size to full size and fades it from 0 to 1 together,
                // over 1000 ms.
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                        view,
                        PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1f),
                        PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1f),
                        PropertyValuesHolder.ofFloat("alpha", 0f, 1f));

                animator.setInterpolator(interpolator);
                animator.setDuration(1000);
                animator.start();

                // ObjectAnimator.ofArgb exists only from API 21. On older devices the title keeps
                // the static grey colour set above.
                if (Build.VERSION.SDK_INT >= 21) {
                    ValueAnimator textColorAnimator = ObjectAnimator.ofArgb(
                            holder.findView(R.id.xlx_voice_tv_progress_title),
                            "textColor",
                            Color.parseColor("#999999"),
                            Color.parseColor("#FF295B")
                    );

                    textColorAnimator.setDuration(1000);
                    textColorAnimator.setInterpolator(interpolator);
                    textColorAnimator.start();
                }
            }
        }
    }

    public static boolean setAnimateEnabled(ClockProgressAdapter adapter, boolean animateEnabled) {
        adapter.animateEnabled = animateEnabled;
        return animateEnabled;
    }
}
