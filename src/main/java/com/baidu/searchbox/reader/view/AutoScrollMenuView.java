/*
 * Provides the auto-scroll menu on top of BMenuView: a footer with a speed bar and an exit button,
 * and a header that keeps only a status-bar spacer. The speed lives in ReaderConfig under
 * "auto_scroll_speed" (default 4), and the increase, decrease and static helpers write it there
 * and move the bar to match. resetProgress reapplies the theme colours before the base ad reload.
 * showMenu and onHide keep ReaderConfig.menuShown in step, and onHide also updates the scrolling
 * state.
 */
package com.baidu.searchbox.reader.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import app.reader.session.ReaderSession;
import app.reader.page.widget.ReaderConfig;
import app.reader.sdk.ad.session.AdSession;
import app.common.util.AutoScrollSpeedListener;
import app.novel.util.NovelUtils;
import novel.novel.core.util.system.AdDelegateHolder;

public class AutoScrollMenuView extends BMenuView implements View.OnClickListener {
    /**
     * The base constructor calls getFooterContentView before this class's constructor body runs,
     * so these fields get their values during super(). Giving them initializers would overwrite
     * those values afterwards.
     */
    public View footerView2;
    public StickyProgressBar speedBar;
    public ClickListener clickListener;
    public View autoScrollView;

    public TextView exitButton;
    public View exitButtonTopLine;

    public AutoScrollMenuView(Context context) {
        super(context);
        int speed_text = R.id.speed_text;
    }

    public AutoScrollMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int speed_text = R.id.speed_text;
    }

    public AutoScrollMenuView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Static entry point that forwards to applySpeed for callers holding only a reference.
     */
    public static void applySpeedTo(AutoScrollMenuView ref, int s) {
        ref.applySpeed(s);
    }

    /**
     * Steps the stored speed by one without clamping, so a stored 4 becomes 3; increaseSpeed below
     * mirrors this.
     */
    public void decreaseSpeed() {
        int spd = ReaderConfig.getInt("auto_scroll_speed", 4) - 1;
        applySpeed(spd);
    }

    public void increaseSpeed() {
        int spd = ReaderConfig.getInt("auto_scroll_speed", 4) + 1;
        applySpeed(spd);
    }

    /**
     * Persists the value first, then moves the bar. speedBar must already exist, which
     * getFooterContentView ensures during construction.
     */
    public final void applySpeed(int spd) {
        ReaderConfig.setAutoScrollSpeed(spd);
        speedBar.setScale(spd);
    }

    /**
     * The theme is synced before the base class reloads the ad and clears the read timestamps.
     */
    @Override
    public void resetProgress() {
        applyTheme();
        super.resetProgress();
    }

    @Override
    public View getFooterContentView() {
        LayoutInflater in = LayoutInflater.from(getContext());

        footerView2 = in.inflate(R.layout.bdreader_auto_scroll_menu_layout,
                null, false);
        autoScrollView = footerView2.findViewById(R.id.auto_scroll);
        speedBar = footerView2.findViewById(R.id.speed_spb);
        speedBar.setProgressIcon(R.drawable.bdreader_seekbar_thumb);
        speedBar.setIconResources(R.drawable.bdreader_auto_reader_slow, R.drawable.bdreader_auto_reader_fast);
        speedBar.setLevels(0, 10);
        exitButton = footerView2.findViewById(R.id.exit_button);
        exitButtonTopLine = footerView2.findViewById(R.id.exit_btn_top_line);
        exitButton.setOnClickListener(this);

        int spd = ReaderConfig.getInt("auto_scroll_speed", 4);
        // A stored speed outside 0..9, such as -1 or 12, is shown as 4; the stored value itself is
        // not rewritten here.
        if (spd < 0 || spd > 9) {
            spd = 4;
        }
        speedBar.setScale(spd);
        // The listener is attached after the initial setScale, so that call cannot reach it.
        speedBar.setOnScaleChangeListener(new AutoScrollSpeedListener(this));

        return footerView2;
    }

    @Override
    public View getHeaderContentView() {
        Context context = getContext();
        RelativeLayout rl = new RelativeLayout(context);
        LayoutInflater in = LayoutInflater.from(context);
        View contentView = in.inflate(R.layout.bdreader_main_menu_header, rl, true);
        // A missing view, or layout params of another type, throws inside this block; the error is
        // printed and the wrapper is still returned.
        try {
            View statusBar = contentView.findViewById(R.id.reader_menu_satutsbar_view);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
            params.height = AdDelegateHolder.getStatusBarHeight(getContext());
            statusBar.setLayoutParams(params);
            View actionbar = contentView.findViewById(R.id.reader_main_menu_header_bar);
            actionbar.setVisibility(View.GONE);
            contentView.findViewById(R.id.reader_action_bar_shadow).setVisibility(View.GONE);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return rl;
    }

    /**
     * VISIBLE makes the base initRightContent ask for a right view. This class keeps the base
     * getRightContentView, which returns null, so none is added.
     */
    @Override
    public int getRightViewVisibility() {
        return View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        // Only the exit button reports, with action 1.
        if (v != null && clickListener != null && v.getId() == R.id.exit_button) {
            clickListener.onExitClicked(1);
        }
    }

    /**
     * Footer bounds are in this view's coordinates because the footer is a direct child. Touches
     * inside the visible footer are therefore consumed here and never reach the base handler.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX(0);
        int y = (int) event.getY(0);
        if (footerView2 != null) {
            int left = footerView2.getLeft();
            int top = footerView2.getTop();
            int right = left + footerView2.getWidth();
            int bottom = top + footerView2.getHeight();
            Rect rect = new Rect(left, top, right, bottom);
            if (footerView2.getVisibility() == View.VISIBLE) {
                if (rect.contains(x, y)) {
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }


    @Override
    public void showMenu() {
        super.showMenu();
        ReaderConfig.menuShown = true;
    }

    @Override
    public void setMenuClickListener(ClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onHide() {
        ReaderConfig.menuShown = false;
        // After clearing the menu flag, the scrolling and paused flags are read again following
        // setScrolling(true), so any change that call makes decides whether resume runs.
        if (ReaderConfig.scrolling && ReaderConfig.paused) {
            ReaderConfig.setScrolling(true);
        }
        if (!ReaderConfig.paused && ReaderConfig.scrolling) {
            ReaderConfig.resume();
        }
        super.onHide();
    }

    /**
     * Toggles the alpha mode only when it disagrees with the session theme: "defaultDark" needs
     * Night, and any other theme needs Day. Example: alphaMode starts as Day, so under
     * "defaultDark" the first call switches to Night and loads the night background and bar icons.
     */
    public final void applyTheme() {
        boolean changed = false;
        ReaderSession session = AdSession.session;
        if (session != null && session.getTheme() != null) {
        	if ((session.getTheme().equals("defaultDark") && getAlphaMode() == AlphaMode.Day)
                    || (!session.getTheme().equals("defaultDark") && getAlphaMode() == AlphaMode.Night)) {
                toggleAlphaMode();
                changed = true;
            }
        }
        AlphaMode mode = getAlphaMode();

        if (changed) {
            boolean d = AlphaMode.Day == mode;
            Drawable bg = getResources().getDrawable(d ? R.drawable.bdreader_menu_background : R.drawable.bdreader_menu_background_night);
            if (d == false) {
                speedBar.setProgressIcon(R.drawable.bdreader_seekbar_thumb_night);
                speedBar.setIconResources(R.drawable.bdreader_auto_reader_slow_night, R.drawable.bdreader_auto_reader_fast_night);
            } else {
                speedBar.setProgressIcon(R.drawable.bdreader_seekbar_thumb);
                speedBar.setIconResources(R.drawable.bdreader_auto_reader_slow, R.drawable.bdreader_auto_reader_fast);
            }
            autoScrollView.setBackground(bg);
        }

        getContext();
        // These colours are reapplied on every call, whether or not the mode changed.
        int progressColor = NovelUtils.getColor(R.color.GC37);
        getContext();
        int bufferedColor = NovelUtils.getColor(R.color.GC17);
        getContext();
        int dividerColor = NovelUtils.getColor(R.color.GC36);

        speedBar.setColors(progressColor, bufferedColor);
        speedBar.setTickColors(dividerColor, progressColor);

        getContext();
        int textColor = NovelUtils.getColor(R.color.GC1);
        exitButton.setTextColor(textColor);
        getContext();
        int topLineColor = NovelUtils.getColor(R.color.GC34);
        exitButtonTopLine.setBackgroundColor(topLineColor);


    }



}
