/*
 * A tap on any view asks the task's bookView to open the chapter index given at construction, at
 * the position that buildPosition(0, 0, 0) gives.
 */
package app.reader.page.widget;

import android.view.View;

/** Opens the chapter that failed to load again, from its error message. */
public class ChapterRetryListener implements View.OnClickListener {
    public final PageRefreshTask task;
    public final int chapterIndex;
    public final String chapterName;

    public ChapterRetryListener(PageRefreshTask task, int chapterIndex, String chapterName) {
        this.task = task;
        this.chapterIndex = chapterIndex;
        this.chapterName = chapterName;
    }

    @Override
    public void onClick(View v) {
        task.bookView.openChapter(chapterIndex, app.reader.chapter.ChapterData.buildPosition(0, 0, 0));
    }
}
