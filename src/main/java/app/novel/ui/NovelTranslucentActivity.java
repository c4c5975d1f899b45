/*
 * Translucent reader activity that manages a hover panel, window insets and dark theme state,
 * using fields of its base activity. The hover panel is created lazily and only while hover is
 * enabled, is released when hover goes from on to off, and is refreshed on night mode changes.
 * Insets can be staged in static fields before the activity exists and are consumed once by
 * applyStaticInsets.
 */
package app.novel.ui;

import android.app.Activity;

import java.lang.reflect.Method;

import app.reader.ServiceBase;
import app.sdk.reader.activity.BaseTranslucentActivity;
import app.sdk.reader.activity.callback.BarHost;
import app.sdk.reader.activity.callback.HoverSupport;
import app.sdk.reader.activity.callback.ThemeAware;
import app.sdk.reader.common.ui.style.theme.config.ThemeConfig;
import app.sdk.reader.overlay.HoverPanel;
import app.nightmode.NightModeListener;

public class NovelTranslucentActivity
    extends BaseTranslucentActivity
    implements NightModeListener, BarHost, HoverSupport, ThemeAware, ServiceBase {
    
    @Override
    public void setDarkTheme(boolean dark) {
        this.darkTheme = dark;
    }
    
    /**
     * Unlike setDarkTheme, this also replaces the theme config.
     */
    public void setThemeConfig(boolean isDarkTheme, ThemeConfig themeConfig) {
        this.darkTheme = isDarkTheme;
        this.themeConfig = themeConfig;
    }

    /**
     * With hover disabled the offset is dropped, not kept for later; otherwise a panel is created
     * on demand first.
     */
    public void applyBarOffset(int offset) {
        if (hoverEnabled) {
            if (hoverPanel == null) {
                hoverPanel = new HoverPanel(this);
            }
            hoverPanel.setOffset(offset);
        }
    }
    
    public void setHoverPanel(NovelHoverPanel panel) {
        HoverPanel oldPanel = hoverPanel;
        hoverPanel = panel;
        if (oldPanel != null) {
            hoverPanel.refresh();
        }
    }
    
    @Override
    public void setHoverEnabled(boolean enabled) {
        // Releases only on a real on-to-off change with a live panel, so repeated disables never
        // touch a null panel.
        if (!enabled && hoverEnabled && hoverPanel != null) {
            hoverPanel.release();
            hoverPanel = null;
        }
        
        // Where HoverPanel is not supported, enabling leaves hover off, so the later panel methods
        // do nothing.
        hoverEnabled = HoverPanel.supported && enabled;
    }

    @Override
    public void refreshHoverPanel() {
        if (hoverEnabled) {
            if (hoverPanel == null) {
                hoverPanel = new HoverPanel(this);
            }
            hoverPanel.refresh();
        }
    }

    /**
     * Stages insets in static fields shared by every instance; the next applyStaticInsets call
     * picks them up.
     */
    public static void setStaticInsets(int top, int bottom, int left, int right) {
        BaseTranslucentActivity.staticPaddingTop = top;
        BaseTranslucentActivity.staticPaddingBottom = bottom;
        BaseTranslucentActivity.staticPaddingLeft = left;
        BaseTranslucentActivity.staticPaddingRight = right;
    }
    
    @Override
    public void applyStaticInsets() {
        // Top/bottom and left/right are applied as pairs: with static top 48 and bottom 0,
        // paddingTop becomes 48 and paddingBottom 0, while static left and right of 0 leave the
        // current side paddings as they are.
        if (BaseTranslucentActivity.staticPaddingTop != 0 || BaseTranslucentActivity.staticPaddingBottom != 0) {
            paddingTop = BaseTranslucentActivity.staticPaddingTop;
            paddingBottom = BaseTranslucentActivity.staticPaddingBottom;
        }
        if (BaseTranslucentActivity.staticPaddingLeft != 0 || BaseTranslucentActivity.staticPaddingRight != 0) {
            paddingLeft = BaseTranslucentActivity.staticPaddingLeft;
            paddingRight = BaseTranslucentActivity.staticPaddingRight;
        }
        // Clearing afterward makes the staged insets one-shot, so a later activity does not reuse
        // them.
        BaseTranslucentActivity.setStaticInsets(0, 0, 0, 0);
    }
    
    @Override
    public void convertFromTranslucent() {
        // Calls the non-public Activity method through reflection; any failure, a missing method
        // included, is printed and ignored, leaving the window as it was.
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public boolean isHoverEnabled() {
        return hoverEnabled;
    }

    @Override
    public void setInsets(int top, int bottom, int left, int right) {
        paddingTop = top;
        paddingBottom = bottom;
        paddingLeft = left;
        paddingRight = right;
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        // refreshHoverPanel creates a panel first if none exists, then refreshes it.
        if (hoverEnabled) {
            refreshHoverPanel();
        }
    }
}
