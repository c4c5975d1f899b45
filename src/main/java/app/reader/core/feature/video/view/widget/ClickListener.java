/*
 * Forwards every tap to the download button it was built with by calling its handleClick; which
 * view was tapped makes no difference.
 */
package app.reader.core.feature.video.view.widget;

import android.view.View;

import com.baidu.searchbox.discovery.novel.video.view.NovelDownloadButton;

/** A tap on the download button: open, install or download the app, as it stands. */
public class ClickListener implements View.OnClickListener {
    public final NovelDownloadButton button;

    public ClickListener(NovelDownloadButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        button.handleClick();
    }
}
