/*
 * When run, sets the button's label to the text getButtonText gives for that same button, then
 * invalidates it so it is drawn again.
 */
package app.reader.core.feature.video.view.widget;

import com.baidu.searchbox.discovery.novel.video.view.NovelDownloadButton;

/** Shows the download button's new label and progress. */
public class DownloadRunnable implements Runnable {
    public final NovelDownloadButton button;

    public DownloadRunnable(NovelDownloadButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        button.setText(NovelDownloadButton.getButtonText(button));
        button.invalidate();
    }
}
