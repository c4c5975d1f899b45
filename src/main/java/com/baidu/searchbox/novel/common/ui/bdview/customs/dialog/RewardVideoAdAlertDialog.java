/*
 * Builds and shows a full-window reward-video prompt with a title, a close icon and one action
 * button. As in BoxAlertDialog, a Builder creates the dialog and wraps its decor view in a
 * RewardVideoViews controller that holds views and settings. create copies cancel and listener
 * settings onto the dialog, then applies theme colors. show creates the dialog, optionally marks
 * it as a system alert, and shows it.
 */
package com.baidu.searchbox.novel.common.ui.bdview.customs.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.example.novelaarmerge.R;

import app.novel.util.NovelUtils;
import dialog.RewardVideoButtonClickListener;
import dialog.RewardVideoPositiveListener;
import dialog.RewardVideoViews;

public class RewardVideoAdAlertDialog extends BaseDialog {
    public RewardVideoAdAlertDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    public void initView() {
        // Set in the constructor because the Builder reads the decor view's children right after
        // construction.
        setContentView(R.layout.novel_reward_video_ad_dialog_layout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void bindBuilder(Builder builder) {

    }

    public static class Builder {
        public final RewardVideoViews controller;
        public final RewardVideoAdAlertDialog dialog;
        public boolean systemAlert = false;
        public Context context;

        public Builder(Context context) {
            // createDialog runs before this.context is assigned, so overrides must use their
            // argument.
            dialog = createDialog(context);
            dialog.bindBuilder(this);
            controller = new RewardVideoViews((ViewGroup) dialog.getWindow().getDecorView());
            this.context = context;
            context.getResources().getDimensionPixelSize(R.dimen.dialog_btns_height);
        }

        public RewardVideoAdAlertDialog createDialog(Context context) {
            return new RewardVideoAdAlertDialog(context, R.style.NoTitleDialog);
        }

        public RewardVideoAdAlertDialog create() {
            dialog.setCancelable(controller.cancelable);
            // A cancelable dialog still ignores outside taps.
            if (controller.cancelable) {
                dialog.setCanceledOnTouchOutside(false);
            }
            dialog.setOnCancelListener(controller.cancelListener);
            dialog.setOnDismissListener(controller.dismissListener);
            dialog.setOnShowListener(controller.showListener);
            DialogInterface.OnKeyListener onKeyListener = controller.keyListener;
            if (onKeyListener != null) {
                dialog.setOnKeyListener(onKeyListener);
            }
            applyTheme();
            dialog.bindBuilder(this);
            return dialog;
        }

        public RewardVideoAdAlertDialog show() {
            RewardVideoAdAlertDialog dialog = create();
            if (systemAlert) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            // A BadTokenException is swallowed; the dialog is returned whether or not it appeared.
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) {

            }
            return dialog;
        }


        public Builder setTitle(String title) {
            // The title sits inside the message area, which is made visible even when title is
            // null; null leaves the previous text.
            if (controller.messageContent.getVisibility() != View.VISIBLE) {
                controller.messageContent.setVisibility(View.VISIBLE);
            }
            if (title != null) {
                controller.titleView.setText(title);
            }
            return this;
        }

        public Builder setButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            if (controller != null) {
                // The negative button serves as the single action, and its clicks go through
                // RewardVideoPositiveListener with the caller's listener. The close icon gets its
                // own listener, bound only to this builder.
                controller.negativeButton.setVisibility(View.VISIBLE);
                controller.negativeButton.setText(text);
                controller.closeIcon.setOnClickListener(new RewardVideoButtonClickListener(this));
                controller.negativeButton.setOnClickListener(new RewardVideoPositiveListener(this, listener));
            }
            return this;
        }

        public final void applyTheme() {
            int textColor = NovelUtils.getColor(R.color.GC3);
            // Uses getDrawable2, where BoxAlertDialog uses getDrawable, for the same background
            // resource.
            controller.rootLayout.setBackground(NovelUtils.getDrawable2(R.drawable.novel_styles_custom_dialog_corner_bg));
            controller.titleView.setTextColor(textColor);
        }
    }
}
