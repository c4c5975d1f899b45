/*
 * Animator update listener that moves the edit screen's list along the y axis. Each frame it reads
 * the list through getRecyclerView. If the list is null, that frame is skipped.
 */
package novel.lib.core.shelf.main.group;

import android.animation.ValueAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupEditActivity;

/**
 * Slides the list from offset pixels below its place up to its place as the animation runs from
 * 0 to 1.
 */
public class SlideAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final NovelShelfGroupEditActivity activity;
    public final int offset;

    public SlideAnimationListener(NovelShelfGroupEditActivity activity, int offset) {
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        RecyclerView recyclerView = NovelShelfGroupEditActivity.getRecyclerView(activity);
        if (recyclerView != null) {
            // Example: offset 200 at animated value 0.25 gives translationY 150, and at 1 it gives
            // 0. The cast needs an animator that yields Float values. An int animator would throw
            // ClassCastException.
            recyclerView.setTranslationY(offset * (1.0f - (Float) animation.getAnimatedValue()));
        }
    }
}
