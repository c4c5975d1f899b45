/*
 * Added to the preview's text view, this listener waits for a layout pass. It then removes itself
 * and hands the stored text to NovelPayPreviewTextView.layoutComment.
 */
package novel.sdk.core.reader.widget.listener;

import android.view.ViewTreeObserver;

import com.baidu.searchbox.novel.reader.widget.NovelPayPreviewTextView;

/** Once the preview's text is laid out, the comment takes its place after it. */
public class NovelPayPreviewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NovelPayPreviewTextView view;
    public final CharSequence text;

    public NovelPayPreviewGlobalLayoutListener(NovelPayPreviewTextView view, CharSequence text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void onGlobalLayout() {
        // It must be removed from the same observer it was added to, and removal comes first so
        // later layout passes do not call layoutComment again.
        NovelPayPreviewTextView.getTextView(view).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        NovelPayPreviewTextView.layoutComment(view, text);
    }
}
