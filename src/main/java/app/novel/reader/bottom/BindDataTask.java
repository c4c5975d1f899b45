/*
 * Loads two picture urls into the bar's two icons, each on its own, through the bar's static
 * getters.
 */
package app.novel.reader.bottom;

import android.text.TextUtils;

/** Puts the task's pictures beside the bar's looming and normal texts. */
public class BindDataTask implements Runnable {
    public final NovelBottomBar bar;
    public final String looming;
    public final String normal;

    public BindDataTask(NovelBottomBar bar, String looming, String normal) {
        this.bar = bar;
        this.looming = looming;
        this.normal = normal;
    }

    @Override
    public void run() {
        // The normal url goes to the first icon and the looming url to the second; an empty or
        // null url leaves that icon's previous picture in place.
        if (NovelBottomBar.getIconFirst(bar) != null && !TextUtils.isEmpty(normal)) {
            NovelBottomBar.getIconFirst(bar).setImageURI(normal);
        }
        if (NovelBottomBar.getIconSecond(bar) != null && !TextUtils.isEmpty(looming)) {
            NovelBottomBar.getIconSecond(bar).setImageURI(looming);
        }
    }
}
