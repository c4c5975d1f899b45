/*
 * Sets grid item offsets. Every row gets topSpacing above it except the first, which gets 9 dp
 * less. The width left after the items is split between the columns, with sideSpacing at both
 * outer edges.
 */
package app.shelf.refresh.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.novel.util.DimensionUtils;
import app.shelf.adapter.BookShelfAdapter;

/**
 * 书架网格间隔
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public int topSpacing;
    public int sideSpacing;

    public GridSpacingDecoration(int topSpacing, int sideSpacing) {
        this.topSpacing = topSpacing;
        this.sideSpacing = sideSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (null == parent) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = 0;
        // Only grid layouts get offsets; with any other layout manager, outRect is left untouched.
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else {
            return;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        int childPosition = parent.getChildAdapterPosition(view);
        if (adapter instanceof BookShelfAdapter) {
            childPosition = ((BookShelfAdapter) adapter).toWrappedPosition(childPosition);
        }
        // A negative position after wrapping gets no offsets.
        if (childPosition < 0) {
            return;
        }
        int column = childPosition % spanCount;
        int raw = childPosition / spanCount;
        int width = parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // The view is measured unconstrained to get its natural width.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Example: an inner width of 1000, an item width of 300 and 3 columns give spaceSum 100
        // and space 33. Column 0 gets left sideSpacing and right 33 - sideSpacing, column 1 gets
        // 16 on each side, and column 2 mirrors column 0.
        int spaceSum = width - view.getMeasuredWidth() * spanCount;
        int space = spaceSum / spanCount;

        if (raw > 0) {
            outRect.top = topSpacing;
        } else {
            view.getContext();
            outRect.top = topSpacing - DimensionUtils.dpToPx(9f);
        }

        if (column == 0) {
            outRect.left = sideSpacing;
            outRect.right = space - sideSpacing;
        } else if (column == spanCount - 1) {
            outRect.left = space - sideSpacing;
            outRect.right = sideSpacing;
        } else {
            outRect.left = space / 2;
            outRect.right = space / 2;
        }
    }
}
