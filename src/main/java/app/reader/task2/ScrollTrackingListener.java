/*
 * Keeps the scroll state and the up and down distances as public fields; it overrides no callbacks
 * here.
 */
package app.reader.task2;

import androidx.recyclerview.widget.RecyclerView;

/** Follows the lite reader's scrolling: its state and how far it went up and down. */
public class ScrollTrackingListener extends RecyclerView.OnScrollListener {
    public int scrollState;
    public int scrollUpDistance;
    public int scrollDownDistance;
}
