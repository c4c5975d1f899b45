/*
 * Builds and shows a full-window alert dialog with a title, a message or custom content, and up to
 * three buttons. Builder makes the dialog through the overridable createDialog, then wraps its
 * decor view in an AlertDialogViews controller holding the views plus cancel, listener, color and
 * style settings. Setters either change those views at once or record values in the controller.
 * create copies the recorded values onto the dialog, applies theme colors and backgrounds, then
 * runs any DialogStyle, so all setters should run before create. show2 creates and shows in one
 * step.
 */
package com.baidu.searchbox.novel.common.ui.bdview.customs.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import app.novel.util.NovelUtils;
import dialog.AlertDialogViews;
import dialog.DialogStyle;
import dialog.NegativeClickListener;
import dialog.PositiveClickListener;

public class BoxAlertDialog extends BaseDialog {
    /**
     * Set by the Builder both when it is constructed and again in create.
     */
    public Builder builder;

    public BoxAlertDialog(Context context, int theme) {
        super(context, theme);
        // The content view must be set in the constructor, because Builder reads the decor view's
        // children right after creating the dialog.
        initView();
    }

    public void initView() {
        setContentView(R.layout.novel_customs_custom_dialog_layout);
        // Makes the window fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setTheme(int animStyle) {

    }

    public static class Builder {
        public final AlertDialogViews controller;
        public final BoxAlertDialog dialog;
        public boolean systemAlert = false;
        public Context context;
        /**
         * Pixel height of the button panel, used by both layout helpers below.
         */
        public int buttonsHeight;

        public Builder(Context context) {
            // createDialog runs before this.context is assigned, so overrides must use their
            // argument rather than the field.
            dialog = createDialog(context);
            dialog.builder = this;
            controller = new AlertDialogViews((ViewGroup) dialog.getWindow().getDecorView());
            this.context = context;
            buttonsHeight = context.getResources().getDimensionPixelSize(R.dimen.dialog_btns_height);
        }

        public BoxAlertDialog createDialog(Context context) {
            return new BoxAlertDialog(context, R.style.NoTitleDialog);
        }

        public BoxAlertDialog create() {
            dialog.setCancelable(controller.cancelable);
            // A cancelable dialog is still kept from closing on outside taps.
            if (controller.cancelable) {
                dialog.setCanceledOnTouchOutside(false);
            }
            // Listeners are copied even when null, which clears any listener set on the dialog
            // before.
            dialog.setOnCancelListener(controller.cancelListener);
            dialog.setOnDismissListener(controller.dismissListener);
            dialog.setOnShowListener(controller.showListener);
            DialogInterface.OnKeyListener onKeyListener = controller.keyListener;
            if (onKeyListener != null) {
                dialog.setOnKeyListener(onKeyListener);
            }
            // The theme runs after the button visibilities are settled, because it picks a special
            // background when exactly one button is visible. The DialogStyle runs after it, so the
            // theme does not overwrite the style's changes.
            applyTheme();
            DialogStyle dialogStyle = controller.dialogStyle;
            if (dialogStyle != null) {
                dialogStyle.apply(dialog, controller);
            }
            dialog.builder = this;
            return dialog;
        }

        // Places the button panel below the message content
        public final void adjustMessageLayout() {
            // Fresh params replace the panel's old ones, so this and setCustomView overwrite each
            // other's rule, and whichever runs last decides what the buttons sit below.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonsHeight);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.dialog_message_content);
            controller.buttonPanel.setLayoutParams(layoutParams);
        }

        @Deprecated
        public BoxAlertDialog show3(boolean isSystemOverlay) {
            // The argument is not read; the overlay window type comes only from the systemAlert
            // field.
            return show2();
        }

        public BoxAlertDialog show2() {
            BoxAlertDialog dialog = create();
            if (systemAlert) {
                // The window type is set before show, while the window has not yet been added.
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            // A BadTokenException from show is swallowed, and the dialog is returned whether or
            // not it appeared.
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) {

            }
            return dialog;
        }

        /**
         * Set the title using the given resource id.
         *
         * @param titleId
         * @return
         */
        public Builder setTitle(int titleId) {
            // Unlike the CharSequence overload, this never hides the title panel.
            controller.titleView.setText(context.getText(titleId));
            return this;
        }


        /**
         * Set the title to display.
         *
         * @param title
         * @return
         */
        public Builder setTitle(CharSequence title) {
            if (!TextUtils.isEmpty(title)) {
                controller.titleView.setText(title);
            } else {
                // Empty or null hides the title panel. A later non-empty title sets the text but
                // does not show the panel again; that takes setTitleHidden(false).
                setTitleHidden(true);
            }
            return this;
        }

        public Builder setTitleHidden(boolean hide) {
            controller.titlePanel.setVisibility(hide ? View.GONE : View.VISIBLE);
            return this;
        }

        /**
         * Set the message to display using the given resource id.
         *
         * @param messageId
         * @return
         */
        public Builder setMessage(int messageId) {
            // Every call makes the message area visible and moves the button panel below it.
            if (controller.messageContent.getVisibility() != View.VISIBLE) {
                controller.messageContent.setVisibility(View.VISIBLE);
            }
            controller.messageView.setText(context.getText(messageId));
            adjustMessageLayout();
            return this;
        }

        public Builder setMessage(String message) {
            if (controller.messageContent.getVisibility() != View.VISIBLE) {
                controller.messageContent.setVisibility(View.VISIBLE);
            }
            // Null still makes the message area visible, but leaves its text and the button layout
            // unchanged.
            if (message != null) {
                controller.messageView.setText(message);
                adjustMessageLayout();
            }
            return this;
        }

        public Builder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            // Empty or null text hides the button, and the divider between the two buttons is
            // hidden when the negative one is showing.
            if (TextUtils.isEmpty(text)) {
                controller.positiveButton.setVisibility(View.GONE);
                if (controller.negativeButton.getVisibility() == View.VISIBLE) {
                    controller.divider3.setVisibility(View.GONE);
                }
                return this;
            }
            controller.positiveButton.setVisibility(View.VISIBLE);
            // The divider is shown only when both buttons are visible, so whichever button is set
            // second turns it on. E.g. positive then negative: the first call leaves the divider
            // alone, and the second sees the positive button visible and shows it.
            if (controller.negativeButton.getVisibility() == View.VISIBLE) {
                controller.divider3.setVisibility(View.VISIBLE);
            }
            controller.positiveButton.setText(text);
            // The caller's listener is wrapped together with this builder rather than set on the
            // view directly.
            controller.positiveButton.setOnClickListener(new PositiveClickListener(this, listener));
            return this;
        }

        public Builder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            // Mirrors setPositiveButton with the two buttons' roles swapped.
            if (TextUtils.isEmpty(text)) {
                controller.negativeButton.setVisibility(View.GONE);
                if (controller.positiveButton.getVisibility() == View.VISIBLE) {
                    controller.divider3.setVisibility(View.GONE);
                }
                return this;
            }
            controller.negativeButton.setVisibility(View.VISIBLE);
            if (controller.positiveButton.getVisibility() == View.VISIBLE) {
                controller.divider3.setVisibility(View.VISIBLE);
            }
            controller.negativeButton.setText(text);
            controller.negativeButton.setOnClickListener(new NegativeClickListener(this, listener));
            return this;
        }

        public Builder setCustomView(View customView) {
            // Any earlier custom view is removed first, so the content holds one view; the button
            // panel is then moved below the custom panel.
            controller.customContent.removeAllViews();
            controller.customContent.addView(customView);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonsHeight);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.dialog_customPanel);
            controller.buttonPanel.setLayoutParams(layoutParams);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            // Only recorded here; create applies it to the dialog.
            controller.cancelable = cancelable;
            return this;
        }


        public final void applyTheme() {
            // These three colors come from the same resource, so the title and the button texts
            // share one color unless overridden.
            int normalTextColor = NovelUtils.getColor(R.color.GC1);
            int buttonTextColor = NovelUtils.getColor(R.color.GC1);
            int subTextColor = NovelUtils.getColor(R.color.GC1);
            int alertColor = NovelUtils.getColor(R.color.GC3);
            int lineColor = NovelUtils.getColor(R.color.novel_color_e6e6e6);
            controller.rootLayout.setBackground(NovelUtils.getDrawable(R.drawable.novel_styles_custom_dialog_corner_bg));
            controller.titleView.setTextColor(normalTextColor);
            controller.messageView.setTextColor(alertColor);

            TextView positiveButton = controller.positiveButton;
            // -1 in the controller means no custom color was set; setPositiveButtonTextColor
            // stores its value there, so this keeps it.
            positiveButton.setTextColor(controller.positiveTextColor != -1 ? controller.positiveTextColor : subTextColor);

            TextView negativeButton = controller.negativeButton;
            negativeButton.setTextColor(controller.negativeTextColor == -1 ? buttonTextColor : controller.negativeTextColor);

            controller.neutralButton.setTextColor(buttonTextColor);

            controller.divider2.setBackgroundColor(lineColor);
            controller.divider3.setBackgroundColor(lineColor);
            controller.divider4.setBackgroundColor(lineColor);
            controller.positiveButton.setBackground(NovelUtils.getDrawable(R.drawable.novel_styles_custom_dialog_btn_right_corner_bg_selector));
            controller.negativeButton.setBackground(NovelUtils.getDrawable(R.drawable.novel_styles_custom_dialog_btn_left_corner_bg_selector));
            controller.neutralButton.setBackgroundColor(NovelUtils.getColor(R.color.novel_styles_custom_dialog_btn_bg_selector));
            // Runs after the per-button backgrounds, so a lone visible button ends up with the
            // fully rounded background instead of a one-sided one. Visibility changes made after
            // create do not re-run this.
            TextView singleVisibleButton = findSingleVisibleButton();
            if (singleVisibleButton != null) {
                singleVisibleButton.setBackground(NovelUtils.getDrawable(R.drawable.novel_styles_custom_dialog_btn_corner_bg_selector));
            }
        }

        public boolean isPositiveButtonVisible() {
            return controller.positiveButton != null
                    && controller.positiveButton.getVisibility() == View.VISIBLE;
        }

        /**
         * Returns the only visible button of the three, or null when none or more than one is
         * visible; e.g. positive and negative both visible gives a count of 2 and null. A null
         * button counts as hidden.
         */
        public TextView findSingleVisibleButton() {
            TextView button = null;
            int visibleCount = 0;
            if (controller.positiveButton != null
                    && controller.positiveButton.getVisibility() == View.VISIBLE) {
                button = controller.positiveButton;
                visibleCount++;
            }
            if (controller.negativeButton != null
                    && controller.negativeButton.getVisibility() == View.VISIBLE) {
                button = controller.negativeButton;
                visibleCount++;
            }
            if (controller.neutralButton != null
                    && controller.neutralButton.getVisibility() == View.VISIBLE) {
                button = controller.neutralButton;
                visibleCount++;
            }
            if (visibleCount == 1) {
                return button;
            }
            return null;
        }

        public Builder setPositiveButtonColor(int colorId) {
            return setPositiveButtonTextColor(NovelUtils.getColor(colorId));
        }

        public Builder setPositiveButtonTextColor(int color) {
            // The color is stored as well as applied, so applyTheme in create does not reset it.
            controller.positiveTextColor = color;
            controller.positiveButton.setTextColor(color);
            return this;
        }

        public void setPositiveButtonEnabled(boolean enable) {
            controller.positiveButton.setEnabled(enable);
        }

        public void setPositiveButtonText(String text) {
            controller.positiveButton.setText(text);
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            // Takes effect only when create copies it onto the dialog.
            controller.dismissListener = onDismissListener;
            return this;
        }
    }
}
