/*
 * Inflates a menu layout and sets up its StickyProgressBar as a font-size slider with ten levels
 * starting at 0. The slider starts at FontSizeManager's current size and reports through a
 * FontSizeScaleListener built with this view. applyMenuMode swaps the thumb and icon resources
 * between day and night and reapplies the tick, progress and track colours. The ClickListener
 * stored by setFontSizeChangedListener is read back through the static getFontSizeListener.
 */
package com.baidu.searchbox.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.novelaarmerge.R;

import app.novel.common.reader.menu.FontSizeScaleListener;
import app.novel.util.NovelUtils;

import lib.reader.core.text.style.font.FontSizeManager;

/**
 * 字号设置
 */
public class TextSizeMenuView extends LinearLayout {

    public BMenuView.ClickListener fontSizeListener;

    public StickyProgressBar seekBar;

    public TextSizeMenuView(Context context) {
        super(context);
        initViews();
    }

    public TextSizeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TextSizeMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public View getHeaderContentView() {
        return null;
    }

    /**
     * Inflates the layout into this view and wires the slider; every constructor reaches it
     * through initViews, so seekBar is set once construction ends.
     */
    @SuppressWarnings("ResourceType")
    public void getFooterContentView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.bdreader_text_style_menu, this);

        seekBar = (StickyProgressBar) findViewById(R.id.sticky_bar);
        seekBar.setProgressIcon(R.drawable.bdreader_seekbar_thumb);
        seekBar.setIconResources(R.drawable.bdreader_menu_font_size_decrease, R.drawable.bdreader_menu_font_size_increase);
        // Levels 0 to 9; this must run before setScale so the clamp there uses this range.
        seekBar.setLevels(0, 10);
        // Sizes outside 0..9 are clamped; the bar is not laid out yet, so its progress moves to
        // the tick at onSizeChanged.
        seekBar.setScale(FontSizeManager.getInstance().getFontSize());
        seekBar.setOnScaleChangeListener(new FontSizeScaleListener(this));
    }

    /**
     * Returns the listener given to setFontSizeChangedListener; null until it is set.
     */
    public static BMenuView.ClickListener getFontSizeListener(TextSizeMenuView textSizeMenuView) {
        return textSizeMenuView.fontSizeListener;
    }

    private int getCurrentFontSize() {
        return FontSizeManager.getInstance().getFontSize();
    }

    public void initViews() {
        getFooterContentView();
    }

    /**
     * Only alpha changes are applied; any other sync leaves the bar as it is.
     */
    public void syncWithMenu(BMenuView menuView, boolean isAlphaChange) {
        if (isAlphaChange) {
            applyMenuMode(menuView.getAlphaMode());
        }
    }

    public void setNightMode(boolean nightMode) {
        applyMenuMode(nightMode ? BMenuView.AlphaMode.Night : BMenuView.AlphaMode.Day);
    }

    /**
     * Icons are reloaded on each call, and the colours are read again from the same resources that
     * StickyProgressBar's defaults use. setIconResources does not redraw, but the colour setters
     * that follow both invalidate.
     */
    public final void applyMenuMode(BMenuView.AlphaMode mode) {
        if (mode == BMenuView.AlphaMode.Day) {
            seekBar.setProgressIcon(R.drawable.bdreader_seekbar_thumb);
            seekBar.setIconResources(R.drawable.bdreader_menu_font_size_decrease, R.drawable.bdreader_menu_font_size_increase);
        } else {
            seekBar.setProgressIcon(R.drawable.bdreader_seekbar_thumb_night);
            seekBar.setIconResources(R.drawable.bdreader_menu_font_size_decrease_night, R.drawable.bdreader_menu_font_size_increase_night);
        }

        getContext();
        int accentColor = NovelUtils.getColor(R.color.GC36);
        getContext();
        int progressColor = NovelUtils.getColor(R.color.GC37);
        getContext();
        int trackColor = NovelUtils.getColor(R.color.GC17);

        // The progress colour doubles as the inactive tick colour, the same pairing the
        // StickyProgressBar constructors use.
        seekBar.setTickColors(accentColor, progressColor);
        seekBar.setColors(progressColor, trackColor);
    }

    public void setFontSizeButtonStatus(int distance) {
    }
    
    public void setFontSizeChangedListener(BMenuView.ClickListener listener) {
        this.fontSizeListener = listener;
    }
    
}
