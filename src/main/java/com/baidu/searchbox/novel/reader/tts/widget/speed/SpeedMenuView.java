/*
 * Shows the text-to-speech speed menu as a popup anchored to the content view of the top activity.
 * The popup is created on the first show() and reused afterwards. A SpeedPopupWindow wires in a
 * SpeedMenuClickListener and uses BaseSpeedMenuView as its content. dismiss() and isShowing() pass
 * through to that popup, and before the first show they do nothing and report false. Each show()
 * stores the popup's content view as this view's tag.
 */
package com.baidu.searchbox.novel.reader.tts.widget.speed;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.novel.common.ui.bdview.novelmenu.BaseMenuView;
import com.example.novelaarmerge.R;

import router.activity.core.launch.ActivityRouter;
import app.novel.util.NovelUtils;
import novel.sdk.core.reader.tts.player.menu.MenuView;
import novel.sdk.core.reader.tts.player.menu.speed.SpeedMenuClickListener;
import novel.sdk.core.reader.ui.menu.popup.base.MenuPopupWindow;

public class SpeedMenuView extends View implements MenuView {
    public final Context context;

    /**
     * Stays null until the first show(); later calls reuse this popup and its menu content.
     */
    public MenuPopupWindow<BaseSpeedMenuView> popupWindow;

    public SpeedMenuView(final Context context) {
        super(context, null, 0);
        this.context = context;
    }

    public SpeedMenuView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SpeedMenuView(final Context context, final AttributeSet attrs,
                         final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public void show() {

        // Requires a top activity. The popup is anchored to that activity's android.R.id.content
        // view, the root of its layout.
        Activity activity = ActivityRouter.getTopActivity();
        View parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);

        // The popup is built once, so the parent captured on the first show stays its anchor even
        // if another activity is on top at later calls.
        if (popupWindow == null)
            popupWindow = new SpeedPopupWindow(context, parent);


        // The tag is refreshed with the menu's content view on every show, before the popup
        // appears.
        setTag(popupWindow.menuView.getContentView());
        popupWindow.show();
    }

    @Override
    public void dismiss() {
        if (popupWindow != null)
            popupWindow.dismiss(true);
    }

    @Override
    public boolean isShowing() {
        // Reports false until show() has created the popup.
        if (popupWindow != null)
            return popupWindow.isShowing();

        return false;
    }

    /**
     * SpeedMenu popup window
     */
    public static class SpeedPopupWindow extends MenuPopupWindow {

        /**
         * The click listener is handed this popup so it can act on the window it belongs to.
         */
        public SpeedPopupWindow(final Context context, final View parent) {
            super(context, parent);
            setClickListener(new SpeedMenuClickListener(this));
        }

        /**
         * Supplies the speed menu content for this popup as a new BaseSpeedMenuView.
         */
        @Override
        public BaseMenuView createMenuView() {
            return new BaseSpeedMenuView(context);
        }
    }

    /**
     * Default SpeedMenuView
     */
    static class BaseSpeedMenuView extends BaseMenuView {

        /**
         * The layout is inflated without a parent, so its size comes from contentParams: full
         * width, with height wrapping the content. The title and divider are coloured from the app
         * palette, and the close button's label is set after the content is installed.
         */
        public BaseSpeedMenuView(final Context context) {
            super(context, null, 0);

            final View view = LayoutInflater.from(context).inflate(
                    R.layout.novel_tts_speed_menu_layout, null);
            TextView mTvTitle = (TextView) view.findViewById(R.id.tts_speed_tv_title);
            mTvTitle.setTextColor(NovelUtils.getColor(R.color.NC3));
            View mViewLine = view.findViewById(R.id.tts_speed_view_line);
            mViewLine.setBackgroundColor(NovelUtils.getColor(R.color.GC34));

            final LinearLayout.LayoutParams contentParams
                    = new LinearLayout.LayoutParams(
                    BaseMenuView.LayoutParams.MATCH_PARENT,
                    BaseMenuView.LayoutParams.WRAP_CONTENT);

            // Gives the speed container a string tag that a lookup by tag can match.
            view.findViewById(R.id.ll_speed_container).setTag("ll_speed_container");
            contentInflated(view, contentParams);
            closeButton.setText("关闭");
        }
    }
}
