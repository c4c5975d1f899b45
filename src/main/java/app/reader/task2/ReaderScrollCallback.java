/*
 * Only holds the activity reference given at construction; it has no methods of its own.
 */
package app.reader.task2;

import com.baidu.searchbox.reader.litereader.view.LiteReaderActivity;

/** The lite reader's screen, which follows its scrolling (its menu hides). */
public class ReaderScrollCallback {
    public final LiteReaderActivity activity;

    public ReaderScrollCallback(LiteReaderActivity activity) {
        this.activity = activity;
    }
}
