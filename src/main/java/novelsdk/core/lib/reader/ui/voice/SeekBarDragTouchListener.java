/*
 * A touch listener on the seek bar's row that widens the bar's touch area vertically. Touches
 * within above pixels over the bar or below pixels under it are rebuilt as touches on the bar and
 * handed to it.
 */
package novelsdk.core.lib.reader.ui.voice;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.searchbox.novel.view.activity.NovelVoicePlayerActivity;

/** A touch a little above or below the seek bar, in its row, drags the seek bar. */
public class SeekBarDragTouchListener implements View.OnTouchListener {
    public final NovelVoicePlayerActivity activity;
    public final View seekBar;
    public final int above;
    public final int below;

    public SeekBarDragTouchListener(NovelVoicePlayerActivity activity, View seekBar, int above, int below) {
        this.activity = activity;
        this.seekBar = seekBar;
        this.above = above;
        this.below = below;
    }

    @Override
    public boolean onTouch(View row, MotionEvent event) {
        Rect bar = new Rect();
        seekBar.getHitRect(bar);
        // Touches outside the band return false, leaving them to the row. For example, a bar
        // spanning 100 to 140 with above and below both 20 takes y values from 80 to 160.
        if (event.getY() < bar.top - above || event.getY() > bar.bottom + below) {
            return false;
        }
        MotionEvent onBar = MotionEvent.obtain(event);
        // X is shifted into the bar's own coordinates and Y is pinned to the bar's middle, so the
        // bar always sees the touch as landing on itself.
        onBar.setLocation(event.getX() - bar.left, bar.height() / 2f);
        boolean handled = seekBar.onTouchEvent(onBar);
        // The copy from obtain must be recycled here; the original event stays with the caller.
        onBar.recycle();
        return handled;
    }
}
