/*
 * Implements LiteReaderView.ReaderListener around one reader activity; the class declares no
 * listener methods of its own.
 */
package app.reader.task2;

import com.baidu.searchbox.reader.litereader.view.LiteReaderActivity;
import com.baidu.searchbox.reader.litereader.view.LiteReaderView;

public class ReaderActivityCallback implements LiteReaderView.ReaderListener {
    public final LiteReaderActivity activity;

    public ReaderActivityCallback(LiteReaderActivity activity) {
        this.activity = activity;
    }
}
