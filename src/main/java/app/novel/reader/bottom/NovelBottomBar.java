/*
 * A process-wide singleton that owns the inflated bottom bar view, its two text views, its two
 * icons and the state that decides what a click does. Callers set text with loadData, styling with
 * bindData, and visibility with showBottom or showTask; each of these posts Runnables through
 * ActivityHolder. Those Runnables read and write this object's fields through the static accessors
 * at the end of the class. bottomType selects the click behaviour, showType remembers which type
 * last reset the icons, and animating is true while the icon bounce set runs. Night-mode changes
 * recolor the normal text.
 */
package app.novel.reader.bottom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.discovery.novel.view.LoomingTextView;
import com.baidu.searchbox.noveladapter.fresco.NovelContainerImageView;
import com.example.novelaarmerge.R;

import app.nightmode.NightModeListener;
import novel.task.net.NetworkUtils;
import app.novel.util.NovelUtils;
import novel.bookshelf.reward.ActivityHolder;
import novel.sdk.core.theme.night.NightModeUtils;
import novel.core.app.config.AppConfig;
import app.novel.sdk.common.scheme.util.YunyingChecker;
import app.novel.sdk.common.model.BottomInfo;
import app.novel.sdk.reader.view.NovelLog;
import app.novel.sdk.reader.view.stat.ClickStatTask;
import novel.sdk.core.util.CollectionUtils;
import novel.sdk.core.plugin.PluginRegistry2;
import novel.sdk.core.registry.NightModeRegistry;
import app.novel.reader.base.context.AppContext;

public final class NovelBottomBar implements View.OnClickListener, NightModeListener {
    /**
     * Last type for which ShowBottomTask reset the icons. Starting at -1 lets the first show of
     * type 0, 1 or 2 do that reset.
     */
    public int showType = -1;

    /**
     * Set by ShowBottomTask. onClick opens taskScheme for 1, sends a click stat for 2, and does
     * nothing extra for any other value.
     */
    public int bottomType;
    /**
     * This is volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object.
     */
    public static volatile NovelBottomBar instance;


    public LinearLayout bottomView;

    public LoomingTextView loomingText;
    public TextView normalText;
    public String taskScheme;
    //task id for clickStat
    public String taskId;
    /**
     * BottomAnimatorListener writes this around the bounce set. While it is true, ShowBottomTask
     * skips icon resets and type-2 shows.
     */
    public boolean animating = false;
    public NovelContainerImageView iconFirst;
    public NovelContainerImageView iconSecond;
    public String source;
    public String schemeUrl;

    public final Object lock = new Object();

    public static NovelBottomBar getInstance() {

        if (instance == null) {
            synchronized (NovelBottomBar.class) {
                if (instance == null) {
                    instance = new NovelBottomBar();
                }
            }
        }
        return instance;
    }

    public NovelBottomBar() {
        initView();
    }

    /**
     * Inflation happens only when a context is available. The night-mode listener is still
     * registered and applied whenever bottomView was null on entry; if inflation was skipped,
     * onNightModeChanged does nothing because normalText is null.
     */
    public final void initView() {
        if (bottomView == null) {

            Context context = AppContext.getContext();
            if (context != null) {
                bottomView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.bdreader_special_bottom, null, false);
                loomingText = (LoomingTextView) bottomView.findViewById(R.id.bottom_looming_tv);
                normalText = (TextView) bottomView.findViewById(R.id.bottom_normal_tv);
                normalText.setTextColor(NovelUtils.getColor(R.color.NC8));
                iconFirst = (NovelContainerImageView) bottomView.findViewById(R.id.botton_icon_first);
                iconSecond = (NovelContainerImageView) bottomView.findViewById(R.id.botton_icon_second);

                bottomView.setOnClickListener(this);
            }
            NightModeRegistry.register(lock,this);
            onNightModeChanged(NightModeUtils.isNightMode());
        }
    }

    @Override
    public void onClick(View v) {
        // While the plugin registry reports clicks as blocked, clicks are ignored entirely,
        // including stats.
        if (PluginRegistry2.getInstance(AppContext.getContext()).isClickBlocked()){
            return;
        }
        switch (bottomType) {
            case 1:
                if (!TextUtils.isEmpty(taskScheme)) {
                    // Schemes that YunyingChecker recognises go to AppConfig.openScheme. Any other
                    // string is parsed as a URI and opened with an ACTION_VIEW intent.
                    if (YunyingChecker.isNovelScheme(taskScheme)) {
                        AppConfig.openScheme(AppContext.getContext(), taskScheme);
                    } else {
                        NetworkUtils.startActivitySafely(AppContext.getContext(),
                                new Intent(Intent.ACTION_VIEW, Uri.parse(taskScheme)));
                    }

                }
                break;
            case 2:
                new ClickStatTask("onClick", taskId).execute();
                break;
            default:
                break;
        }
        // This event is sent for every unblocked click, whatever bottomType is. The extra event
        // follows only when source equals "yunying".
        CollectionUtils.onEvent("835", "click", "reader", "task_assistant");
        if (TextUtils.equals("yunying", source)) {
            CollectionUtils.onEventWithExtra("1022", "click", "readpage", "noad", "novel", "yunying", null);
        }
    }

    /**
     * The scheme is copied here at once, while the text and color changes go into two tasks posted
     * in that order.
     */
    public void bindData(BottomInfo bottom) {

        taskScheme = bottom.getScheme();
        final String normalTextStr = bottom.getNormalText();
        final String loomingTextStr = bottom.getLoomingText();
        ActivityHolder.post(new BindDataTask(this, loomingTextStr, normalTextStr));

        String colorNight = bottom.getColorNight();
        String colorDay = bottom.getColorDay();
        ActivityHolder.post(new ColorApplyTask(this, colorDay, colorNight));
        taskScheme = bottom.getScheme();
    }


    /**
     * Returns false and changes nothing for empty text. Otherwise it queues the text, sets the
     * click target, and posts a type-1 show without animation, with source "yunying".
     */
    public boolean showTask(String text, String target) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        loadData(text);
        taskScheme = target;
        showBottom(1, false, "yunying");
        return true;
    }

    /**
     * synchronized covers only the post call, not the work that ShowBottomTask does.
     */
    synchronized public void showBottom(final int type, final boolean animate, final String source) {
        ActivityHolder.post(new ShowBottomTask(this, type, source, animate));
    }

    public void loadData(final String url) {
        ActivityHolder.post(new SetSourceTask(this, url));
    }



    /**
     * Fades the view out while scaling it to 1.4x about its centre, over 300 ms after a 200 ms
     * offset. Fill-after keeps the view hidden and enlarged once the animation ends.
     */
    public void playHideAnimation(final View view) {
        AnimationSet set = new AnimationSet(false);
        //透明度
        Animation alphaAnimation = new AlphaAnimation(1f, 0f);
        //缩放
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        set.addAnimation(alphaAnimation);
        set.addAnimation(scaleAnimation);

        set.setDuration(300);
        set.setStartOffset(200);
        set.setFillAfter(true);
        set.setAnimationListener(new ShowAnimationListener(this));
        view.startAnimation(set);
    }

    /**
     * The timeline runs after a 200 ms start delay: from 0 to 300 ms the view fades in and grows
     * to 1.4x, from 300 to 500 ms it dips to 1.0x and returns to 1.4x, from 500 to 1300 ms it
     * swings 10 degrees each way, and from 1300 to 2200 ms it shrinks back to 1.0x. The listener
     * runs at the start and end of the whole set.
     */
    public void playBounceAnimation(final View view) {
        ObjectAnimator appearAlpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1.0f).setDuration(300);
        ObjectAnimator appearScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.4f).setDuration(300);
        ObjectAnimator appearScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.4f).setDuration(300);


        ObjectAnimator scaleBounceScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.4f, 1.0f, 1.4f).setDuration(200);
        ObjectAnimator scaleBounceScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.4f, 1.0f, 1.4f).setDuration(200);

        ObjectAnimator swingAnim = ObjectAnimator.ofFloat(view, "rotation", 0, 10, 0, -10, 0)
                .setDuration(800);

        ObjectAnimator resetBounceScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.4f, 1.0f).setDuration(900);
        ObjectAnimator resetBounceScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.4f, 1.0f).setDuration(900);


        AnimatorSet set = new AnimatorSet();
        set.addListener(new BottomAnimatorListener(this));


        set.setStartDelay(200);
        set.play(appearAlpha).with(appearScaleX).with(appearScaleY).before(scaleBounceScaleX);
        set.play(scaleBounceScaleX).with(scaleBounceScaleY);
        set.play(swingAnim).after(scaleBounceScaleX);
        set.play(resetBounceScaleX).after(swingAnim);
        set.play(resetBounceScaleX).with(resetBounceScaleY);
        set.start();

    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        NovelLog.debug("NovelNewActUtils", "onNightModeChanged isNightMode: " + isNightMode);
        // Both views must exist. iconSecond is invalidated so that it redraws, and normalText is
        // recolored from the resource that getNormalColor returns.
        if (normalText != null && iconSecond != null) {
            iconSecond.invalidate();
            this.normalText.setTextColor(getNormalColor());
        }
    }

    public final int getNormalColor() {
        return NovelUtils.getColor(R.color.novel_color_666666);
    }


    /**
     * Cross-fades the two texts over 300 ms: forward fades normal out and looming in, backward
     * does the reverse. It returns at once if either view is missing, and ColorAnimatorListener
     * receives both views.
     */
    public static void animateSwap(NovelBottomBar bar, boolean forward) {
        if (bar.normalText == null || bar.loomingText == null) {
            return;
        }
        TextView fromText = bar.normalText;
        TextView toText = bar.loomingText;

        if (!forward) {
            fromText = bar.loomingText;
            toText = bar.normalText;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(fromText, "alpha", 1f, 0f);
        animator.setDuration(300);
        ObjectAnimator toAnimator = ObjectAnimator.ofFloat(toText, "alpha", 0f, 1f);
        toAnimator.setDuration(300);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new ColorAnimatorListener(bar, fromText, toText));
        animatorSet.play(animator).with(toAnimator);
        animatorSet.start();
    }

    /**
     * These static accessors give the posted Runnables and listeners access to the bar's fields;
     * each setter returns the value it stored.
     */
    public static int getShowType(NovelBottomBar bar) {
        return bar.showType;
    }

    public static int setShowType(NovelBottomBar bar, int show) {
        return bar.showType = show;
    }

    public static boolean isAnimating(NovelBottomBar bar) {
        return bar.animating;
    }

    public static boolean setAnimating(NovelBottomBar bar, boolean animating) {
        return bar.animating = animating;
    }

    public static int getBottomType(NovelBottomBar bar) {
        return bar.bottomType;
    }

    public static LinearLayout getBottomView(NovelBottomBar bar) {
        return bar.bottomView;
    }

    public static String setSource(NovelBottomBar bar, String source) {
        return bar.source = source;
    }

    public static NovelContainerImageView getIconFirst(NovelBottomBar bar) {
        return bar.iconFirst;
    }

    public static NovelContainerImageView getIconSecond(NovelBottomBar bar) {
        return bar.iconSecond;
    }

    public static TextView getNormalText(NovelBottomBar bar) {
        return bar.normalText;
    }

    public static LoomingTextView getLoomingText(NovelBottomBar bar) {
        return bar.loomingText;
    }

    public static String getSchemeUrl(NovelBottomBar bar) {
        return bar.schemeUrl;
    }

}
