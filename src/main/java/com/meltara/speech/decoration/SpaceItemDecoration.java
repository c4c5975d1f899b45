/*
 * Gives every item the same four offsets; the first item's top also gets firstTop and the last
 * item's bottom gets lastBottom. E.g. top 4, bottom 4, firstTop 12, lastBottom 20 over five items:
 * item 0 gets 16 and 4, item 4 gets 4 and 24, and a lone item gets 16 and 24.
 */
package com.meltara.speech.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Space around a list's items: left, top, right and bottom of each, and more before the first and after the last. */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public final int firstTop;
    public final int lastBottom;

    public SpaceItemDecoration(int left, int top, int right, int bottom, int firstTop, int lastBottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.firstTop = firstTop;
        this.lastBottom = lastBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // NO_POSITION (-1) for a view being removed matches neither extra, unless the count is 0,
        // where count - 1 is also -1 and lastBottom is added.
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.set(left, top + (position == 0 ? firstTop : 0), right, bottom + (position == count - 1 ? lastBottom : 0));
    }
}
