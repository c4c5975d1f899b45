/*
 * Applies the day or night color string to the bar's looming text, chosen by the plugin registry's
 * day-mode flag. It does nothing if the looming view was never inflated.
 */
package app.novel.reader.bottom;

import android.graphics.Color;

import novel.sdk.core.plugin.PluginRegistry2;
import app.novel.reader.base.context.AppContext;

public class ColorApplyTask implements Runnable {
    public final NovelBottomBar target;
    public final String dayColor;
    public final String nightColor;

    public ColorApplyTask(NovelBottomBar bar, String day,String night){
        this.target = bar;
        this.dayColor = day;
        this.nightColor = night;
    }
    @Override
    public void run() {
        if (NovelBottomBar.getLoomingText(target) == null) {
            return;
        }
        String color;
        if (PluginRegistry2.getInstance(AppContext.getContext()).isDayMode()) {
            color = dayColor;
        } else {
            color = nightColor;
        }
        // Color.parseColor throws on a string it cannot parse; the catch then leaves both the
        // looming color and the text color unchanged.
        try {
            int colorInt = Color.parseColor(color);
            NovelBottomBar.getLoomingText(target).setLoomingColor(colorInt);
            NovelBottomBar.getLoomingText(target).setTextColor(colorInt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
