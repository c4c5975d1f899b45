/*
 * Shows a popup window at the bottom of the anchor's window that hosts a PopupAnimatedContent
 * purchase view and plays exit animations when it is dismissed. show builds the popup, creates the
 * content inside containerRoot and points the content's dismissListener at dismissPopup. It then
 * opens the content and only after that displays the window. dismiss, which a tap on top_view
 * triggers, starts the exit animations and leaves the actual window close to that dismissListener,
 * while dismissPopup closes the window directly.
 */
package app.novel.pay.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.novelaarmerge.R;

import app.novel.reader.bottom.AnimationUtil;
import app.novel.sdk.store.book.pay.popup.PayListener;
import app.novel.sdk.store.book.pay.popup.PopupType;
import app.novel.sdk.util.pay.PayInfoParser;
import app.novel.util.NovelUtils;

/**
 * 支付弹窗
 * <p>
 * 点击空白处（top_view）关闭弹窗
 * </p>
 */
public class PayPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Assigned only in show; while it is null, dismiss just cancels the anchor's animation and the
     * window stays open.
     */
    public PopupContent content;
    public ViewGroup containerRoot;
    public Context context;
    public View anchorView;

    /**
     * Looked up once from the inflated layout; nothing in this class puts views into it.
     */
    public final ViewGroup activityContainer;

    public PayPopup(View anchorView) {
        super(-1, -1);
        this.context = anchorView.getContext();
        this.anchorView = anchorView;
        ViewGroup shadowContainer = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.novel_pay_popup, containerRoot, false);
        //空白处消失
        shadowContainer.findViewById(R.id.top_view).setOnClickListener(this);
        containerRoot = shadowContainer.findViewById(R.id.container_root);
        activityContainer = shadowContainer.findViewById(R.id.pay_popup_activity_container);

        setContentView(shadowContainer);
        setTouchable(true);
        // A focusable popup with touch-mode focus on its content view lets that view receive the
        // key events for the key listener set below.
        setFocusable(true);
        getContentView().setFocusableInTouchMode(true);
        setInputMethodMode(1);
        setSoftInputMode(20);
        setBackgroundDrawable(new ColorDrawable(NovelUtils.getColor(R.color.novel_transparent)));
        setOutsideTouchable(true);
        // 按键监听
        getContentView().setOnKeyListener(new PopupBackKeyListener(this));
    }

    @Override
    public void dismiss() {
        // The anchor's running animation is cancelled first, whatever happens next.
        AnimationUtil.cancelViewAnimation(anchorView);

        if (content != null) {
            //content的动画
            PopupAnimatedContent animatedContent = (PopupAnimatedContent) content;
            AnimationUtil.cancelViewAnimation(animatedContent.backgroundView);
            //顶部区域
            View topContainer = animatedContent.topView;
            // Each region uses altAnim when its flag is set and anim otherwise. When a background
            // view exists and the region uses altAnim, the method returns at once and skips the
            // later regions, the dismissListener call and dismissContent.
            if (topContainer != null && topContainer.getVisibility() == View.VISIBLE) {
                topContainer.startAnimation(
                        animatedContent.topAltAnim
                                ? animatedContent.altAnim : animatedContent.anim);
                if (animatedContent.backgroundView != null && animatedContent.topAltAnim) {
                    return;
                }
            }
            //底部区域
            View bottomContainer = animatedContent.bottomView;
            if (bottomContainer != null) {
                bottomContainer.startAnimation(
                        animatedContent.bottomAltAnim
                                ? animatedContent.altAnim : animatedContent.anim);
                if (animatedContent.backgroundView != null && animatedContent.bottomAltAnim) {
                    return;
                }
            }
            //关闭按钮
            View closeContainer = animatedContent.closeView;
            if (closeContainer != null) {
                closeContainer.startAnimation(animatedContent.anim);
            }
            //背景
            View backgroundContainer = animatedContent.backgroundView;
            // dismissListener, which show sets to dismissPopup, is called only when a background
            // view exists, right after that view's animation starts; without a background view
            // this method never closes the window.
            if (backgroundContainer != null) {
                backgroundContainer.startAnimation(animatedContent.anim);
                if (animatedContent.dismissListener != null) {
                    animatedContent.dismissListener.onDismiss();
                }
            }

            //遮罩
            ViewGroup contentRoot = animatedContent.contentRoot;
            // The content root gets its own exitAnim, separate from the region animations.
            if (contentRoot != null) {
                contentRoot.startAnimation(animatedContent.exitAnim);
            }
            // Runs after all animations have started, on every path that does not return early.
            animatedContent.dismissContent();
        }
    }

    public void dismissPopup() {
        // Closes the window at once, skipping the exit animations in dismiss; show gives this
        // method to the content as its dismissListener.
        super.dismiss();
    }

    /**
     * Opens the popup over the anchor's window with the purchase the info tells (the pay service's
     * target set before); the listener hears the purchase's outcome.
     */
    public static PayPopup show(View anchor, PayInfoParser.BuyInfo info, PayListener listener) {
        PayPopup popup = new PayPopup(anchor);
        // The content is built inside containerRoot, and the listener goes to the content rather
        // than being stored on the popup.
        PopupAnimatedContent content = new PopupAnimatedContent(popup.context, popup.getContainerRoot(), listener);
        content.dismissListener = popup::dismissPopup;
        popup.content = content;
        // The content is opened as PopupType.HALFBUY with the buy info before showAtLocation, so
        // it is already populated when the window first appears.
        content.open(PopupType.HALFBUY, info);
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        return popup;
    }

    public ViewGroup getContainerRoot() {
        return containerRoot;
    }

    @Override
    public void onClick(View v) {
        // Only top_view has this click listener, so a tap on the blank area runs the animated
        // dismiss rather than dismissPopup.
        dismiss();
    }


}
