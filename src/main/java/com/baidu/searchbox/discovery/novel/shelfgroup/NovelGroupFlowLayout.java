/*
 * Lays out one selectable tag per group in rows that wrap when the next tag no longer fits, and
 * tracks at most one selected tag. setData rebuilds the tag views together with the parallel
 * tagViews and groups lists, and each tag is a TagTextView that draws its own name and book count.
 * onMeasure computes every child's rectangle into childBounds, and onLayout then applies them by
 * child index, so layout depends on a prior measure pass. Clicks go through handleTagSelection,
 * which toggles selection, swaps the label between the selected string and the group text, and
 * reports the index and state to the listener's activity.
 */
package com.baidu.searchbox.discovery.novel.shelfgroup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.example.novelaarmerge.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import novel.sdk.core.shelf.group.data.GroupInfo;
import lib.lib.novel.business.shelf.group.TagClickListener;
import novel.bookshelf.reward.ActivityHolder;
import app.novel.util.DimensionUtils;
import app.novel.util.NovelUtils;
import novel.sdk.core.theme.night.NightModeUtils;

/**
 * 《群列表流式布局》
 */
public class NovelGroupFlowLayout extends ViewGroup {

    /**
     * Rectangles computed in onMeasure, one per child in child order. onLayout reads them by
     * index, so they must be recomputed whenever the children change.
     */
    public ArrayList<Bounds> childBounds;

    /**
     * Spacing in pixels, converted from dp in the constructor. createTagView applies these as each
     * tag's right and bottom margins.
     */
    public float tagMarginRight;
    public float tagMarginBottom;
    public int tagHeight;
    /**
     * Floor width used when placing tags in onMeasure, so a short tag still advances the row by at
     * least this much.
     */
    public int tagMinWidth;

    /**
     * Parallel to groups: entry i is the view created for groups entry i, and setData fills both.
     */
    public ArrayList<View> tagViews;
    public ArrayList<GroupInfo> groups;

    public OnTagClickedListener tagClickListener;

    /**
     * Currently selected tag and its group. Both are null when nothing is selected, and
     * handleTagSelection keeps them in step.
     */
    public View selectedView;
    public GroupInfo selectedGroup;
    public Context context;

    /**
     * Clicking the selected tag deselects it and restores its name and count. Clicking another tag
     * selects it, shows the selected label, then deselects and restores the previous tag. For
     * example, with A selected, a click on B leaves B selected, A showing its group text again,
     * and selectedGroup set to B's group.
     */
    public static void handleTagSelection(NovelGroupFlowLayout layout, View itemView, GroupInfo group) {
        if (itemView == layout.selectedView) {
            itemView.setSelected(false);
            if (itemView instanceof TagTextView) {
                // Rebinding restores the group name and count that setSelectedText replaced.
                layout.bindTagView((TagTextView) itemView, group);
            }
            layout.selectedGroup = null;
            layout.selectedView = null;
        } else {
            itemView.setSelected(true);
            if (itemView instanceof TagTextView) {
                layout.setSelectedText((TagTextView) itemView);
            }
            // The old selection is cleared only after the new tag is marked, so exactly one tag
            // ends up selected.
            if (layout.selectedView != null) {
                layout.selectedView.setSelected(false);
            }
            if (layout.selectedView instanceof TagTextView &&
                    layout.selectedGroup != null) {
                layout.bindTagView((TagTextView) layout.selectedView, layout.selectedGroup);
            }
            layout.selectedGroup = group;
            layout.selectedView = itemView;
        }
        if (layout.tagClickListener != null) {
            // The index comes from groups, so it is -1 for a group not in the list. The selected
            // flag reflects the state just set above.
            int index = layout.groups.indexOf(group);
            boolean selected = itemView.isSelected();
            NovelShelfCreateGroupActivity.applyGroupInfo(
                    ((novel.sdk.core.shelf.group.data.TagClickListener) layout.tagClickListener).activity, index, selected, group);
        }
    }

    /**
     * Child rectangle in this layout's coordinates, as passed to View.layout.
     */
    class Bounds {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public Bounds(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    public NovelGroupFlowLayout(Context context) {
        this(context, null, 0);
    }

    public NovelGroupFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Converts the fixed dp spacing to pixels and creates empty lists. Tags are added only through
     * setData.
     */
    public NovelGroupFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        tagMarginRight = DimensionUtils.dpToPx(4.0F);
        tagMarginBottom = DimensionUtils.dpToPx(10.0F);
        tagHeight = DimensionUtils.dpToPx(35.0F);
        tagMinWidth = DimensionUtils.dpToPx(107.0F);

        childBounds = new ArrayList<Bounds>();

        tagViews = new ArrayList<View>();
        groups = new ArrayList<GroupInfo>();
    }

    /**
     * Replaces the drawn label with the selected string and blanks the count. TagTextView reads
     * these fields when drawing, so nothing is set through TextView's own text.
     */
    private void setSelectedText(TagTextView tagView) {
        if (tagView != null) {
            tagView.text = getResources().getString(R.string.novel_group_selected);
            tagView.countText = "";
        }
    }

    /**
     * Builds a tag with fixed horizontal padding, the layout's tag height and margins, the
     * non-night selector background, and a click listener bound to this layout and group.
     */
    public final View createTagView(GroupInfo group) {
        TagTextView tagView = new TagTextView(context, NightModeUtils.isNightMode());
        // Padding is in raw pixels, not dp. TagTextView uses twice the left padding when sizing
        // and centering its text.
        int horizontalPadding = 34;
        tagView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        bindTagView(tagView, group);

        // LinearLayout.LayoutParams is a MarginLayoutParams, which onMeasure casts every child's
        // params to.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                tagHeight
        );
        lp.setMargins(
                0,
                0,
                (int) tagMarginRight,
                (int) tagMarginBottom
        );
        tagView.setLayoutParams(lp);
        Drawable drawable = NovelGroupFlowLayout.this.getResources().getDrawable(R.drawable.novel_group_tag_item_selector);
        tagView.setBackground(drawable);
        TagClickListener tagClickListener = new TagClickListener(this, group);
        tagView.setOnClickListener(tagClickListener);

        return tagView;
    }

    /**
     * Null input is ignored. countText is set only when the group has books; otherwise it keeps
     * its previous value, such as the empty string left by setSelectedText.
     */
    public final void bindTagView(TagTextView tagView, GroupInfo group) {
        if (tagView == null || group == null) return;
        List<String> bookIds = group.bookIds;
        int bookCount = bookIds != null ? bookIds.size() : 0;
        tagView.text = group.name;
        if (bookCount > 0) {
            tagView.countText = String.format(NovelGroupFlowLayout.this.getResources().getString(R.string.novel_recommend_group_book_count), bookCount);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super stores a provisional size, so for exact and at-most specs getMeasuredWidth below
        // returns the spec width, which is used as the row end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Children are measured with this view's own specs, without subtracting padding or
        // margins.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        if (getChildCount() == 0) {
            setMeasuredDimension(0, 0);
            return;
        }

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            childView.setVisibility(VISIBLE);
        }

        childBounds.clear();

        int mLineX = getPaddingLeft();
        int mLineY = getPaddingTop();
        int mLineStart = getPaddingLeft();
        // The row end is the full measured width, and right padding is not subtracted.
        int mLineEnd = getMeasuredWidth();

        int currentHeight = mLineY;
        int childVisibleIndex = 0;
        for (int i = 0; i < childCount; i++) {
            childVisibleIndex = i;

            final View child = getChildAt(i);
            final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            // Placement uses at least tagMinWidth, even when the child measured narrower.
            if (childWidth < tagMinWidth) {
                childWidth = tagMinWidth;
            }
            // Wraps when the room left is less than the left margin plus the placed width.
            // Example: with row end 1000, x at 700, left margin 0 and width 320, 300 < 320, so the
            // tag starts a new row.
            if (mLineEnd - mLineX < lp.leftMargin + childWidth) {
                mLineX = mLineStart;
                // The next row starts lower by the previous child's height plus its bottom margin.
                // A first child that is too wide stays on the top row.
                if (i > 0) {
                    View prevChild = getChildAt(i - 1);
                    MarginLayoutParams prevLp = (MarginLayoutParams) prevChild.getLayoutParams();
                    mLineY = mLineY + prevChild.getMeasuredHeight() + prevLp.bottomMargin;
                }
            }

            int left = mLineX + lp.leftMargin;
            int top = mLineY;
            // The stored rectangle, after the margins are removed again, starts at the row
            // position and spans the left margin plus the placed width. With the zero left margin
            // that createTagView sets, it is exactly the placed width.
            int right = child.getMeasuredWidth() + left + lp.rightMargin;
            if (childWidth > child.getMeasuredWidth()) {
                right = childWidth + left + lp.rightMargin;
            }
            int bottom = child.getMeasuredHeight() + top;

            childBounds.add(new Bounds(left - lp.leftMargin, top, right - lp.rightMargin, bottom));

            // Advances past the tag and both margins. For example, a 320px tag with a 4px right
            // margin moves x by 324.
            mLineX += childWidth + lp.leftMargin + lp.rightMargin;

            // Height ends at the last child's bottom. The last row's bottom margin and the bottom
            // padding are not included.
            if (i == childCount - 1) {
                currentHeight = bottom;
            }
        }

        for (int i = childVisibleIndex + 1; i < childCount; i++) {
            View childView = getChildAt(i);
            childView.setVisibility(GONE);
        }

        // Width is the spec size, whatever the spec mode.
        setMeasuredDimension(sizeWidth, currentHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // 据测量位置摆放 View。
        if (childBounds != null) {
            // Relies on childBounds matching the child order from the latest measure.
            for (int i = 0; i < childBounds.size(); i++) {
                View childView = getChildAt(i);
                Bounds bounds = childBounds.get(i);
                if (childView != null) {
                    childView.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
                }
            }
        }
    }

    /**
     * Null or empty input leaves the current tags untouched. Otherwise all views, lists and bounds
     * are rebuilt in input order, and one show event is logged for each non-null group.
     */
    public void setData(List<GroupInfo> groups) {
        if (groups != null && groups.size() > 0) {
            removeAllViews();
            tagViews.clear();
            this.groups.clear();
            childBounds.clear();
            for (GroupInfo group : groups) {
                View tagView = createTagView(group);
                tagViews.add(tagView);
                // this.groups is cleared along with the views and refilled here.
                this.groups.add(group);
                addView(tagView);
                if (group != null) {
                    Map<String, String> values = new HashMap<String, String>();
                    values.put("auto_group_name", group.name);
                    ActivityHolder.onEvent("novel", "show", "edit_group", "auto_group_name", group.name, null, null);
                }
            }
            // Forces a new measure so that childBounds is recomputed for the new children before
            // layout.
            requestLayout();
            invalidate();
        }
    }

    public void setOnTagClickedListener(OnTagClickedListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    /**
     * Only the backgrounds change. Each TagTextView's nightMode flag, which picks the selected
     * text color, stays as it was set at creation.
     */
    public void setTheme(boolean enableNightMode) {
        if (tagViews != null && tagViews.size() > 0) {
            for (View view : tagViews) {
                if (view != null) {
                    Drawable drawable;
                    if (enableNightMode) {
                        drawable = NovelGroupFlowLayout.this.getResources().getDrawable(R.drawable.novel_group_tag_item_selector_night);
                    } else {
                        drawable = NovelGroupFlowLayout.this.getResources().getDrawable(R.drawable.novel_group_tag_item_selector);
                    }
                    view.setBackground(drawable);
                }
            }
        }
    }

    /**
     * Draws its label itself from text and countText with its own Paint instead of TextView's
     * text, and sizes itself to fit them.
     */
    class TagTextView extends AppCompatTextView {

        public boolean nightMode;

        public String countText;

        public String text;

        /**
         * Largest width computed so far. onMeasure never reports less, so a tag does not shrink
         * after its label gets shorter.
         */
        public int measuredWidth;

        public Paint paint;

        public TagTextView(Context context, boolean enableNightMode) {
            super(context, null, android.R.attr.textViewStyle);

            nightMode = enableNightMode;

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Text size is fixed at 12dp on this Paint, separate from the TextView's own size, and
            // all measuring and drawing use it.
            paint.setTextSize(DimensionUtils.dpToPx(12.0F));
        }

        /**
         * Returns 0 for a null paint or empty text.
         */
        public final float measureText(Paint paint, String text) {
            float width = 0;
            if (paint != null && !TextUtils.isEmpty(text)) {
                width = paint.measureText(text);
            }
            return width;
        }

        /**
         * Keeps the first 14 characters and appends three dots. For example, a 20-character name
         * becomes 17 characters.
         */
        public final String abbreviate(String text) {
            if (!TextUtils.isEmpty(text) && text.length() > 14) {
                text = text.substring(0, 14) + "...";
            }
            return text;
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            float textWidth = measureText(paint, abbreviate(text));
            float countWidth = measureText(paint, countText);
            float allWidth = textWidth + countWidth;
            // Offset that centers name plus count within the width minus twice the left padding.
            // Example: width 400, padding 34 and text width 200 give (400-68-200)/2 = 66, so
            // drawing starts at x = 100.
            int afterOffset = (int) (getMeasuredWidth() - getPaddingLeft() * 2 - allWidth) / 2;

            // Baseline that centers the text vertically; ascent is negative. For example, height
            // 100, ascent -12 and descent 3 give (100+12-3)/2 = 54.
            int y = (int) ((getMeasuredHeight() - paint.ascent() - paint.descent()) / 2.0F);
            int textStart = getPaddingLeft() + afterOffset;
            if (!TextUtils.isEmpty(text)) {
                String textValue;
                // Selected tags draw the full label and unselected tags draw the abbreviation.
                // Centering always uses the abbreviated width.
                if (isSelected()) {
                    int textColor = NovelUtils.getColor(nightMode ?
                            R.color.novel_color_ee6420 : R.color.novel_color_ee6420_day);
                    paint.setColor(textColor);
                    textValue = text;
                } else {
                    paint.setColor(NovelUtils.getColor(R.color.novel_color_000000));
                    textValue = abbreviate(text);
                }
                canvas.drawText(textValue, textStart, y, paint);
            }
            if (!TextUtils.isEmpty(countText)) {
                paint.setColor(NovelUtils.getColor(R.color.novel_color_999999));
                // The count starts right after the name, using the abbreviated name's width.
                canvas.drawText(countText, textStart + textWidth, y, paint);
            }
        }

        @Override
        public void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Preferred width is twice the left padding plus the name and count widths, raised to
            // at least 107dp. For example, 68 + 150 + 40 = 258 pixels.
            float textWidth = measureText(paint, abbreviate(text));
            float countWidth = measureText(paint, countText);
            int preferWidth = (int) (getPaddingLeft() * 2 + textWidth + countWidth);
            int minWidth = DimensionUtils.dpToPx(107.0F);
            if (preferWidth < minWidth) {
                preferWidth = minWidth;
            }
            // 记录测量过的最大宽度，宽度只增不减。
            if (preferWidth > measuredWidth) {
                measuredWidth = preferWidth;
            }

            // Height is kept from TextView's own measure. Under measureChildren, the fixed
            // tagHeight layout param determines it.
            int sizeHeight = getMeasuredHeight();
            setMeasuredDimension(measuredWidth, sizeHeight);
        }
    }

    /**
     * Describes a callback to be invoked when a group is clicked
     */
    public interface OnTagClickedListener {
    }
}
