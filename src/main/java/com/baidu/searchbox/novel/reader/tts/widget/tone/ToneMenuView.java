/*
 * Shows the TTS tone menu as a popup on the top activity's content view; the TonePopupWindow is
 * created on the first show and reused. Its content, BaseToneMenuPopupWindow, inflates the tone
 * layout that holds a MultiRoleView and a tone selector. It then adds a VipChargeView banner
 * through a second contentInflated call. On every show the multi-role view is linked to that
 * banner, so banner clicks reach a VipChargeClickListener. The content view is stored as this
 * view's tag before the popup appears.
 */
package com.baidu.searchbox.novel.reader.tts.widget.tone;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.searchbox.novel.common.ui.bdview.novelmenu.BaseMenuView;
import com.example.novelaarmerge.R;

import router.activity.core.launch.ActivityRouter;
import novel.sdk.core.reader.tts.player.menu.MenuView;
import novel.sdk.core.reader.tts.player.menu.tone.ToneMenuClickListener;
import novel.sdk.core.reader.ui.menu.popup.base.MenuPopupWindow;

public class ToneMenuView extends View implements MenuView {
    public final Context context;
    /**
     * Stays null until the first show(); dismiss() and isShowing() treat null as "not shown".
     */
    public TonePopupWindow popupWindow;

    public ToneMenuView(final Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void show() {

        Activity activity = ActivityRouter.getTopActivity();
        View parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if(popupWindow == null) {
            popupWindow = new TonePopupWindow(context, parent);
        }
        // toneWindow is assigned only inside createMenuView. These lookups therefore depend on
        // MenuPopupWindow having called that factory by this point; otherwise they read a null
        // window.
        MultiRoleView mMultiRoleView = BaseToneMenuPopupWindow.getMultiRoleView(TonePopupWindow.getToneWindow(popupWindow));
        VipChargeView vipTipView = BaseToneMenuPopupWindow.getVipChargeView(TonePopupWindow.getToneWindow(popupWindow));

        // Runs on every show, so the banner's tag is set again and its click listener is replaced
        // with a fresh VipChargeClickListener each time.
        mMultiRoleView.setVipChargeView(vipTipView);

        // The cast matches the type that createMenuView returns for this popup.
        View contentView = ((BaseToneMenuPopupWindow) popupWindow.menuView).getContentView();
        setTag(contentView);
        popupWindow.show();
    }

    @Override
    public void dismiss() {
        if (popupWindow != null)
            popupWindow.dismiss(true);
    }

    @Override
    public boolean isShowing() {
        if(popupWindow != null)
            return popupWindow.isShowing();

        return false;
    }

    /**
     * Tone menu popup window
     */
    public static class TonePopupWindow extends MenuPopupWindow {

        /**
         * A typed handle on the content built by createMenuView, so the multi-role view and the
         * VIP banner can be reached without a cast.
         */
        public BaseToneMenuPopupWindow toneWindow;

        public TonePopupWindow(final Context context, final View parent) {
            super(context, parent);
            setClickListener(new ToneMenuClickListener(this));
        }

        @Override
        public BaseMenuView createMenuView() {
            toneWindow = new BaseToneMenuPopupWindow(context);
            return toneWindow;
        }

        public static BaseToneMenuPopupWindow getToneWindow(TonePopupWindow tonePopupWindow) {
            return tonePopupWindow.toneWindow;
        }
    }

    /**
     * Default tone menu content view
     */
    static class BaseToneMenuPopupWindow extends BaseMenuView {

        public final VipChargeView vipChargeView;
        public final MultiRoleView multiRoleView;

        /**
         * The tone layout must declare multi_role_view as a MultiRoleView, or the cast below
         * throws. The layout gets full width and height, while the banner added after it gets full
         * width and wrapped height.
         */
        public BaseToneMenuPopupWindow(final Context context) {
            super(context, null, 0);

            final View view = LayoutInflater.from(context).inflate(
                    R.layout.bdreader_tone_menu_layout, null);
            multiRoleView = (MultiRoleView) view.findViewById(R.id.multi_role_view);
            multiRoleView.setTag("multi_role_view");
            View mToneSelectView = view.findViewById(R.id.tone_select_view);
            mToneSelectView.setTag("tone_select_view");
            final LinearLayout.LayoutParams contentParams
                    = new LinearLayout.LayoutParams(
                    BaseMenuView.LayoutParams.MATCH_PARENT,
                    BaseMenuView.LayoutParams.MATCH_PARENT);
            contentInflated(view, contentParams);
            closeButton.setText("关闭");
            // The banner is created after the main layout and installed with its own
            // RelativeLayout params through a second contentInflated call.
            vipChargeView = new VipChargeView(context);
            final RelativeLayout.LayoutParams contentParams2
                    = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            contentInflated(vipChargeView, contentParams2);

            // Tagging the inflated root with the banner object lets code that holds the root reach
            // the banner.
            view.setTag(vipChargeView);
        }

        public static MultiRoleView getMultiRoleView(BaseToneMenuPopupWindow baseToneMenuPopupWindow) {
            return baseToneMenuPopupWindow.multiRoleView;
        }

        public static VipChargeView getVipChargeView(BaseToneMenuPopupWindow baseToneMenuPopupWindow) {
            return baseToneMenuPopupWindow.vipChargeView;
        }
    }
}
