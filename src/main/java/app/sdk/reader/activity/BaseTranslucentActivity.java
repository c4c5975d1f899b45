/*
 * Base for novel screens that reports a dark or light theme and paints the window in the matching
 * page colour. It pads the decor view by insets on every resume, plays custom open and close
 * animations, and lets subclasses take touches before the views. The static padding fields are
 * shared by all such screens; the instance fields are what onResume applies.
 */
package app.sdk.reader.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;

import app.sdk.reader.common.ui.style.theme.config.ThemeConfig;
import app.sdk.reader.overlay.HoverPanel;
import novel.sdk.core.bookshelf.data.base.NovelBaseActivity;
import novel.sdk.core.theme.night.NightModeUtils;

/**
 * A novel screen over a translucent window: dark or light theme, the system bars' insets, a
 * hover panel, its own open and close animations, and a first look at each touch.
 */
public abstract class BaseTranslucentActivity extends NovelBaseActivity implements ThemeConfig {
    public static int staticPaddingTop;
    public static int staticPaddingBottom;
    public static int staticPaddingLeft;
    public static int staticPaddingRight;

    public boolean darkTheme;
    public ThemeConfig themeConfig;
    public boolean hoverEnabled;
    public HoverPanel hoverPanel;
    public int paddingTop;
    public int paddingBottom;
    public int paddingLeft;
    public int paddingRight;
    /** Whether the window follows the SDK's night mode by itself. */
    public boolean autoNightMode = true;
    public int[] transitions;

    public abstract void setDarkTheme(boolean dark);

    public abstract void applyStaticInsets();

    /**
     * Static, so the values apply to every screen of this type, not just one.
     */
    public static void setStaticInsets(int top, int bottom, int left, int right) {
        staticPaddingTop = top;
        staticPaddingBottom = bottom;
        staticPaddingLeft = left;
        staticPaddingRight = right;
    }

    @Override
    public boolean isDarkTheme() {
        // Delegates to themeConfig unless it is null or this screen itself, which would recurse
        // forever. Otherwise the local darkTheme answers.
        return themeConfig != null && themeConfig != this ? themeConfig.isDarkTheme() : darkTheme;
    }

    /** A launch with an intent; anything else closes at once. */
    public boolean isValidLaunch() {
        Intent intent = getIntent();
        return intent != null;
    }

    /** The screen's opening pair of animations and its closing pair. */
    public void setTransitionAnimations(int openEnter, int openExit, int closeEnter, int closeExit) {
        // Stored as open enter, open exit, close enter, close exit; finish reads slots 2 and 3.
        transitions = new int[]{openEnter, openExit, closeEnter, closeExit};
        overridePendingTransition(openEnter, openExit);
    }

    /** An opaque window in the page colour of the theme. */
    public void applyWindowStyle() {
        // Dark gives 0xFF191919 and light gives 0xFFFFFFFF, both fully opaque.
        getWindow().setBackgroundDrawable(new ColorDrawable(isDarkTheme() ? 0xFF191919 : 0xFFFFFFFF));
    }

    /** The window takes the page colour of the SDK's night mode. */
    public void applyNightMode() {
        // With a separate themeConfig set, isDarkTheme ignores this field, so the colour follows
        // that config instead.
        darkTheme = NightModeUtils.isNightMode();
        applyWindowStyle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before the padding is set, so whatever it stores in the padding fields is applied
        // on the same resume.
        applyStaticInsets();
        getWindow().getDecorView().setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public void finish() {
        super.finish();
        if (transitions != null) {
            // Called right after super.finish so the closing pair replaces the default exit
            // animation. Without setTransitionAnimations nothing is overridden.
            overridePendingTransition(transitions[2], transitions[3]);
        }
    }

    /** True when the screen took the touch; the views get it otherwise. */
    public boolean interceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Short-circuits: when interceptTouchEvent returns true the views never see the event.
        return interceptTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }
}
