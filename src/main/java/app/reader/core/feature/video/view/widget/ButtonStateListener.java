/*
 * Narrows the download button's state listener to one callback that takes the new state as an int.
 */
package app.reader.core.feature.video.view.widget;

import com.baidu.searchbox.discovery.novel.video.view.NovelDownloadButton;

/** Hears the download button's steps: 4 install asked, 7 installed, 8 opened. */
public interface ButtonStateListener extends NovelDownloadButton.StateChangeListener {
    void onStateChange(int state);
}
