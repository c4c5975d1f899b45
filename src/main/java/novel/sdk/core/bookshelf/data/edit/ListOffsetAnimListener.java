/*
 * On each frame it scales three offsets by the remaining fraction, 1 minus progress, so all three
 * reach zero together.
 */
package novel.sdk.core.bookshelf.data.edit;

import android.animation.ValueAnimator;

import com.baidu.searchbox.discovery.novel.shelf.NovelShelfEditActivity;

/**
 * Opens the edit screen: at progress 0 the list stands where it stood on the shelf (startOffset
 * below its place), the top bar above the screen and the delete area below it; at 1 all three
 * are in place.
 */
public class ListOffsetAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final NovelShelfEditActivity activity;
    public final int startOffset;

    public ListOffsetAnimListener(NovelShelfEditActivity activity, int startOffset) {
        this.activity = activity;
        this.startOffset = startOffset;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, as ValueAnimator.ofFloat does, or the cast
        // throws; progress 0.25 gives rest 0.75.
        float rest = 1 - (Float) animation.getAnimatedValue();
        // With startOffset 400, the list sits 300 px down at that point.
        NovelShelfEditActivity.getRecyclerView(activity).setTranslationY(startOffset * rest);
        // Negative, so the top bar starts above the screen and slides down.
        NovelShelfEditActivity.getTopBar(activity).setTranslationY(-NovelShelfEditActivity.getTopHeight(activity) * rest);
        // Positive, so the delete area starts below the screen and slides up.
        NovelShelfEditActivity.getDeleteArea(activity).setTranslationY(NovelShelfEditActivity.getBottomHeight(activity) * rest);
    }
}
