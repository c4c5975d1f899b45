/*
 * Countdown dialog for a finished experience task. It shows the reward amount and unit, an
 * extended-reward line, an uninstall tip and a confirm button. BaseCountdownDialog calls the
 * overridden updateCountdown, disableConfirm and enableConfirm to lock the button and show the
 * seconds left. Once the dialog is attached, an entrance animation is posted: after 800ms the
 * reward shrinks and moves up for 400ms, then the tip area grows from zero height and fades in for
 * 400ms. The caller fills the texts through bindData and showReward, and the inherited
 * skipTracking flag turns off both tracking events.
 */
package com.meltara.speech.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.meltara.speech.api.EventTracker;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.IAdData;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceAdvertPageInfo;

/**
 *  体验任务完成提示弹窗
 */
public class ExperienceRewardDialog extends BaseCountdownDialog {

    /**
     * Its top margin is animated during the entrance animation.
     */
    public View rewardLayout;
    /**
     * Grows from zero height to its measured height in the second animation and becomes visible
     * only when that animation starts.
     */
    public View tipLayout;
    public TextView rewardCountView;
    public TextView rewardUnitView;
    public TextView extendedRewardView;
    public TextView uninstallTipView;
    public TextView extendedRewardTipView;
    public TextView confirmButton;
    /**
     * Base label of the button. updateCountdown appends the seconds to it, enableConfirm restores
     * it, and bindData replaces it with the configured button text.
     */
    public String confirmText = "知道了";


    public ExperienceRewardDialog(Context context) {
        super(context, R.style.xlx_voice_dialog);

        // The content must be set before initViews, because every findViewById there needs this
        // layout.
        setContentView(R.layout.xlx_voice_dialog_multiple_reward_task_complete_uninstall_tips);
        // Back presses and outside touches cannot close the dialog, so the confirm button is the
        // only exit offered here.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    public final void initViews() {
        setCancelable(false);
        confirmButton = findViewById(R.id.xlx_voice_tv_confirm);
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!skipTracking){
                    EventTracker.track("experiencereward_page_click");
                }

                // The qualified this targets the dialog's onConfirmClick, not a member of the
                // anonymous listener.
                ExperienceRewardDialog.this.onConfirmClick();
            }
        });

        rewardLayout = findViewById(R.id.xlx_voice_layout_reward);
        tipLayout = findViewById(R.id.xlx_voice_layout_tip);
        rewardCountView = findViewById(R.id.xlx_voice_tv_reward_count);
        rewardUnitView = findViewById(R.id.xlx_voice_tv_reward_unit);
        extendedRewardView = findViewById(R.id.xlx_voice_tv_extended_reward);
        uninstallTipView = findViewById(R.id.xlx_voice_tv_uninstall_tip);
        extendedRewardTipView = findViewById(R.id.xlx_voice_tv_extended_reward_tip);
    }
    
    /**
     * With config data, every text comes from the server, including the confirm label. With null
     * data, only the tip and the uninstall text get defaults: the extended-reward title and
     * confirmText stay unchanged, and iadData is read only in this case, so it must then be
     * non-null.
     */
    public void bindData(ExperienceAdvertPageInfo.CompleteDialogConfigDTO data, IAdData iadData){
        if (data != null) {
            extendedRewardView.setText(data.getExtendedRewardTitle());
            // Html.fromHtml is needed so the tip's font-color markup is rendered and not shown as
            // raw tags.
            extendedRewardTipView.setText(Html.fromHtml(data.getExtendedRewardTip()));
            uninstallTipView.setText(data.getUninstallTip());
            confirmButton.setText(data.getButton());
            // Saved so the countdown suffix and the enabled state keep the configured label, not
            // the default.
            confirmText = data.getButton();
        } else {
            extendedRewardTipView.setText(Html.fromHtml("明天还可获得<font color='#FF295B'>体验奖励</font>！"));
            uninstallTipView.setText(String.format("不要卸载【%s】", iadData.getAdName()));
        }
    }

    @Override
    public void updateCountdown(long buttonTime) {
        // Milliseconds are rounded to whole seconds. For example, 4600ms gives 4.6, which rounds
        // to 5, so the button reads the label followed by "(5)".
        confirmButton.setText(confirmText + "(" + Math.round(buttonTime / 1000f) + ")");
    }

    @Override
    public void enableConfirm() {
        confirmButton.setEnabled(true);
        // Restores full opacity and removes the seconds suffix that updateCountdown added.
        confirmButton.setAlpha(1f);
        confirmButton.setText(confirmText);
    }

    @Override
    public void disableConfirm() {
        // Only disables the button. Its text is left for updateCountdown to set.
        confirmButton.setEnabled(false);
    }

    @Override
    public void show() {
        try {
            // The window attributes exist only after super.show, and any Throwable here is
            // swallowed.
            super.show();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
        } catch (Throwable e) {

        }
    }

    public final void startEntranceAnimation() {
        // 第一个动画：奖励数字和单位字号缩小，奖励区域上移
        ValueAnimator rewardAnimator = ValueAnimator.ofFloat(0f, 1f);
        rewardAnimator.setDuration(400);
        // Captured once before animating, so every frame interpolates from the original unit size
        // instead of from the size the previous frame already shrank.
        float rewardUnitSize = rewardUnitView.getTextSize();
        rewardAnimator.addUpdateListener(animation -> {
            Resources res = getContext().getResources();
            float fraction = animation.getAnimatedFraction();
            // 从 dp_52 缩小到 dp_52 - dp_17
            rewardCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (res.getDimensionPixelSize(R.dimen.xlx_voice_dp_52) - res.getDimensionPixelSize(R.dimen.xlx_voice_dp_17) * fraction));
            // 从当前字号过渡到 dp_26
            rewardUnitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (rewardUnitSize - (rewardUnitSize - res.getDimensionPixelSize(R.dimen.xlx_voice_dp_26)) * fraction));
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rewardLayout.getLayoutParams();
            // The margin goes from dp_31 at the start to dp_31 minus dp_11 at the end. The int
            // cast truncates each frame's value.
            params.topMargin = (int) (res.getDimensionPixelSize(R.dimen.xlx_voice_dp_31) - res.getDimensionPixelSize(R.dimen.xlx_voice_dp_11) * fraction);
            rewardLayout.setLayoutParams(params);
        });
        // 延迟执行
        rewardAnimator.setStartDelay(800);

        // 预计算 tipLayout 展开后的高度，确保在开始前就有值
        ViewGroup container = (ViewGroup) tipLayout.getParent();
        // Measured at the parent's exact width with no height limit, to get the natural expanded
        // height while the view is still collapsed. This needs the container to be measured
        // already, which the post in onAttachedToWindow provides.
        tipLayout.measure(
                View.MeasureSpec.makeMeasureSpec(container.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int targetHeight = tipLayout.getMeasuredHeight();

        // 第二个动画：展开提示区域，高度从0->测量值，alpha 0->1
        ValueAnimator tipAnimator = ValueAnimator.ofFloat(0f, 1f);
        tipAnimator.setDuration(400);
        tipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // 开始动画时才 VISIBLE
                tipLayout.setVisibility(View.VISIBLE);
            }
        });
        tipAnimator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction(); // 0->1
            // If the measured height is 0, frames change nothing, but onAnimationStart still makes
            // the layout visible.
            if (targetHeight > 0) {
                ViewGroup.LayoutParams lp = tipLayout.getLayoutParams();
                // For example, with a target height of 200px and a fraction of 0.25, the height
                // becomes 50px.
                lp.height = (int) (targetHeight * fraction);
                tipLayout.setLayoutParams(lp);
                tipLayout.setAlpha(fraction);
            }
        });

        // 按顺序播放动画
        AnimatorSet animatorSet = new AnimatorSet();
        // The tip animation starts only after the reward animation ends.
        animatorSet.playSequentially(rewardAnimator, tipAnimator);
        animatorSet.start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posting to the content view defers the animation until after the pending layout pass, so
        // the measured widths used above are set.
        findViewById(R.id.xlx_voice_cl_content).post(this::startEntranceAnimation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records one page view each time onCreate runs, unless skipTracking is set.
        if (!skipTracking){
            EventTracker.track("experiencereward_page_view");
        }

    }

    /**
     * Sets the count and unit, then shrinks the unit text 1px at a time while its measured width
     * is above dp_100. Shrinking stops once the size drops below dp_26, so a very long unit can
     * still overflow, and the final size can end just under dp_26. A unit that already fits keeps
     * its size.
     */
    public void showReward(AdReward reward) {
        rewardCountView.setText(reward.getFormatRewardCount());
        rewardUnitView.setText(reward.getRewardName());
        float limitWidth = getContext().getResources().getDimension(R.dimen.xlx_voice_dp_100);
        float currentWidth = rewardUnitView.getPaint().measureText(reward.getRewardName());
        while (currentWidth > limitWidth) {
            rewardUnitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rewardUnitView.getTextSize() - 1);
            currentWidth = rewardUnitView.getPaint().measureText(reward.getRewardName());
            if (rewardUnitView.getTextSize() < getContext().getResources().getDimension(R.dimen.xlx_voice_dp_26)) {
                break;
            }
        }
    }
}
