/*
 * Configures and shows a one-shot popup tip under an anchor view. The static setters fill in the
 * settings, and GuideTipBuilder holds the tip made by create while it is set up. show then builds
 * a TextView from the settings, opens it as a dropdown and schedules its own dismiss after
 * duration milliseconds. dismiss tells the listener only when it actually closes a showing popup.
 */
package app.common.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import novel.sdk.core.theme.night.NightModeUtils;

/**
 * A guide tip by a view of the reader's menu: a text or an icon in a popup under the anchor,
 * shown for a while, in the day or night colour.
 */
public class GuideTip {
    public View anchor;
    public long duration;
    public CharSequence text;
    public Drawable icon;
    public int dayColor;
    public int nightColor;
    /**
     * Text size in scaled pixels, as TextView.setTextSize takes it; 14 unless it is set.
     */
    public float textSize = 14f;
    public boolean cancelable;
    public boolean arrowVisible;
    public GuideDismissListener dismissListener;
    public PopupWindow popup;

    public static GuideTipBuilder create() {
        return new GuideTipBuilder(new GuideTip());
    }

    public static void setAnchorView(GuideTip tip, View anchor) {
        tip.anchor = anchor;
    }

    public static void setDuration(GuideTip tip, long duration) {
        tip.duration = duration;
    }

    public static void setText(GuideTip tip, CharSequence text) {
        tip.text = text;
    }

    public static void setIcon(GuideTip tip, Drawable icon) {
        tip.icon = icon;
    }

    public static void setDayColor(GuideTip tip, int color) {
        tip.dayColor = color;
    }

    public static void setNightColor(GuideTip tip, int color) {
        tip.nightColor = color;
    }

    public static void setTextSize(GuideTip tip, float size) {
        tip.textSize = size;
    }

    public static void setCancelable(GuideTip tip, boolean cancelable) {
        tip.cancelable = cancelable;
    }

    public static void setArrowVisible(GuideTip tip, boolean visible) {
        tip.arrowVisible = visible;
    }

    public static void setDismissListener(GuideTip tip, GuideDismissListener listener) {
        tip.dismissListener = listener;
    }

    public void show() {
        // Without an anchor attached to a window the popup cannot be shown, so show returns and no
        // dismiss is scheduled.
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        TextView view = new TextView(anchor.getContext());
        view.setText(text);
        view.setTextSize(textSize);
        // The colour is chosen once, by the night mode at show time; switching the mode later does
        // not recolour an open tip.
        view.setTextColor(NightModeUtils.isNightMode() ? nightColor : dayColor);
        // The icon sits above the text; a null icon leaves only the text.
        view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        // -2 is WRAP_CONTENT for both sides, and false keeps the popup from taking focus.
        popup = new PopupWindow(view, -2, -2, false);
        popup.setOutsideTouchable(cancelable);
        popup.showAsDropDown(anchor);
        // Auto-dismiss after duration milliseconds, posted on the anchor; a duration of 0 closes
        // the tip as soon as the message queue runs the post.
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, duration);
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        // The isShowing check makes a second call, such as the scheduled one after a manual
        // dismiss, do nothing and not notify the listener twice.
        if (isShowing()) {
            popup.dismiss();
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }
}
