/*
 * Shows one bookshelf group as a list row. initView inflates the row layout into this view and
 * stores its cover, text, checkbox and padding children in fields the base class declares. It then
 * routes click and long-click to this view and applies colors. setData fills those views from an
 * ExpandableItem: it picks up to four cover images, shows or hides the floating count and the
 * empty-group icon, and recomputes the group's new flag from its books. applyNightMode recolors
 * the same views; its null checks let it run before initView, but it only has an effect once the
 * views exist.
 */
package com.baidu.searchbox.novel.shelf.widget.linear;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.discovery.novel.view.NovelTemplateImageCover;
import com.baidu.searchbox.novel.common.ui.bdview.customs.BdBaseImageView;
import com.baidu.searchbox.novel.common.ui.cardview.RelativeCardView;
import com.baidu.searchbox.novel.shelf.widget.NovelShelfBookCoverTagView;
import com.baidu.searchbox.novel.shelf.widget.base.AbsNovelGroupItemView;
import com.example.novelaarmerge.R;

import java.util.List;

import novel.shelf.model.BookItem;
import app.novel.sdk.reader.view.NovelLog;
import app.novel.shelfgroup.ExpandableItem;
import app.novel.shelfgroup.ItemData;
import app.novel.util.NovelUtils;

public class NovelLinearGroupItemView extends AbsNovelGroupItemView {
    public NovelLinearGroupItemView(Context context) {
        this(context, null);
    }

    public NovelLinearGroupItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovelLinearGroupItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView(Context context) {
        // With attachToRoot true, inflate returns the parent passed in, so rootView is this view
        // itself and the layout's children become its children.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.novel_group_linear_item_layout, this, true);
        contentContainer = (ViewGroup) rootView.findViewById(R.id.container);
        coverContainer = (RelativeCardView) rootView.findViewById(R.id.novel_cover_container);
        noBookIcon = (BdBaseImageView) rootView.findViewById(R.id.icon_nobook);
        // coverViews and coverIds are paired by index. Each cover gets the shelf's default image
        // here, so a slot shows a placeholder before setData supplies a URL.
        for (int i = 0; i < coverViews.length; i++) {
            coverViews[i] = (NovelTemplateImageCover) rootView.findViewById(coverIds[i]);
            coverViews[i].setInnerDefaultImage(NovelUtils.getDefaultCover(getContext()));
        }
        // Frames pair with covers by index in the same way, and setData shows and hides cover i
        // and frame i together.
        for (int i = 0; i < coverFrames.length; i++) {
            coverFrames[i] = rootView.findViewById(coverFrameIds[i]);
        }
        groupNameView = (TextView) rootView.findViewById(R.id.group_name);
        autoDescView = (TextView) rootView.findViewById(R.id.group_auto_desc);
        descView = (TextView) rootView.findViewById(R.id.group_desc);
        novelNumView = (TextView) rootView.findViewById(R.id.group_novel_num);
        coverTagView = (NovelShelfBookCoverTagView) rootView.findViewById(R.id.iv_cover_tag);
        checkboxLayout = rootView.findViewById(R.id.checkbox_layout);
        topPadding = rootView.findViewById(R.id.top_padding);
        bottomPadding = rootView.findViewById(R.id.bottom_padding);
        floatNumView = (TextView) rootView.findViewById(R.id.group_novel_float);
        // Removes the extra top and bottom font padding from the small count text.
        floatNumView.setIncludeFontPadding(false);
        rootView.setOnClickListener(this);
        rootView.setOnLongClickListener(this);
        titleViews = new View[]{groupNameView, novelNumView};
        itemSpacing = getResources().getDimensionPixelOffset(R.dimen.novel_dimens_32dp);
        // Called last so that every view looked up above is colored for the current day or night
        // mode.
        applyNightMode();
    }

    @Override
    public void setData(ItemData data) {
        // Any other ItemData type is ignored, and the previous binding stays on screen.
        if (!(data instanceof ExpandableItem)) {
            return;
        }
        this.groupItem = (ExpandableItem) data;
        ExpandableItem item = this.groupItem;
        String[] imgArray = item.coverUrls;
        List<BookItem> novelList = item.bookItems;
        if (groupNameView != null) {
            groupNameView.setText(item.groupName);
        }
        if (this.autoDescView != null) {
            if (TextUtils.isEmpty(this.groupItem.autoDesc)) {
                this.autoDescView.setVisibility(View.GONE);
            } else {
                this.autoDescView.setVisibility(View.VISIBLE);
                this.autoDescView.setText(this.groupItem.autoDesc);
            }
        }
        if (descView != null) {
            if (TextUtils.isEmpty(this.groupItem.desc)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(this.groupItem.desc);
            }
        }
        if (novelNumView != null) {
            // novelNum is set first; the next check may then blank it.
            novelNumView.setText(this.groupItem.novelNum);
        }
        // When counts are shown, a group with a null or empty book list shows empty count text
        // instead of novelNum.
        if (showNovelNum && (novelList == null || novelList.size() == 0) && novelNumView != null) {
            novelNumView.setText("");
        }
        // Without cover URLs the method stops here, so the float count, covers, empty icon and new
        // flag keep their earlier state.
        if (imgArray == null) {
            return;
        }
        // The floating count appears only when counts are enabled and floatNum is positive; zero
        // or a negative value hides it.
        if (!showNovelNum || this.groupItem.floatNum <= 0) {
            TextView floatView = this.floatNumView;
            if (floatView != null) {
                floatView.setVisibility(View.GONE);
            }
        } else {
            TextView floatView = this.floatNumView;
            if (floatView != null) {
                floatView.setVisibility(View.VISIBLE);
                this.floatNumView.setText(String.valueOf(this.groupItem.floatNum));
            }
        }
        // An empty group shows the no-book icon and hides every cover and frame with GONE. It then
        // returns before the new flag is touched.
        if (novelList == null || novelList.size() == 0) {
            ImageView noBookView = this.noBookIcon;
            if (noBookView != null) {
                noBookView.setVisibility(View.VISIBLE);
            }
            for (NovelTemplateImageCover coverView : this.coverViews) {
                if (coverView != null) {
                    coverView.setVisibility(View.GONE);
                }
            }
            for (View v : this.coverFrames) {
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
            }
            return;
        }
        // at most four covers are shown
        for (int i = 0; i < imgArray.length && i < 4; i++) {
            // The loop runs up to the smaller of the URL count and four. Slots past the book count
            // become INVISIBLE rather than GONE, so they keep their space: with 2 books and 4
            // URLs, slots 0 and 1 show covers and slots 2 and 3 stay blank but laid out.
            NovelTemplateImageCover coverView = this.coverViews[i];
            View coverFrame = this.coverFrames[i];
            if (i >= novelList.size()) {
                if (coverView != null) {
                    coverView.setVisibility(View.INVISIBLE);
                }
                if (coverFrame != null) {
                    coverFrame.setVisibility(View.INVISIBLE);
                }
            } else {
                // The cover source is chosen in this order: a TXT book gets the fixed TXT cover,
                // then an empty URL gets the default cover, and otherwise the URL is loaded.
                if (isTxtBook(novelList.get(i))) {
                    if (coverView != null) {
                        coverView.setImageResource(R.drawable.novel_grid_bookshelf_txt_cover);
                    }
                } else if (TextUtils.isEmpty(imgArray[i])) {
                    if (coverView != null) {
                        coverView.setInnerDefaultImage(R.drawable.novel_bookshelf_cover);
                    }
                } else if (coverView != null) {
                    coverView.setImageURI(imgArray[i]);
                }
                if (coverView != null) {
                    coverView.setVisibility(View.VISIBLE);
                }
                if (coverFrame != null) {
                    coverFrame.setVisibility(View.VISIBLE);
                }
                // Showing any book also hides a no-book icon left over from an earlier empty
                // binding.
                ImageView noBookView = this.noBookIcon;
                if (noBookView != null) {
                    noBookView.setVisibility(View.GONE);
                }
            }
        }
        // The flag is cleared first and set again only if some book is new. The loop below returns
        // at the first new book it finds, so both the view and the item end up true.
        this.groupItem.setNewFlag(false);
        setNew(false);
        if (novelList.size() == 0) {
            return;
        }
        for (ItemData book : novelList) {
            if (book != null && Boolean.valueOf(book.isNew)) {
                setNew(true);
                this.groupItem.setNewFlag(true);
                return;
            }
        }
    }

    @Override
    public void applyNightMode() {
        int colorRes;
        NovelLog.log("Night", "AbsNovelGroupItemViewonNightModeChanged");
        boolean isNightMode = isNightMode();
        if (contentContainer != null) {
            // Of the two entries added here, the pressed one must come first: a StateListDrawable
            // uses the first entry that matches, and an empty state set matches every state.
            StateListDrawable drawable = (StateListDrawable) NovelUtils.getDrawable(R.drawable.novel_private_item_button_selector);
            drawable.addState(new int[]{android.R.attr.state_pressed}, NovelUtils.getDrawable(R.color.GC72));
            drawable.addState(new int[0], NovelUtils.getDrawable(R.color.GC9));
            contentContainer.setBackground(drawable);
        }
        if (coverContainer != null) {
            coverContainer.setCardBackgroundColor(NovelUtils.getColor(R.color.GC12));
        }
        if (groupNameView != null) {
            groupNameView.setTextColor(NovelUtils.getColor(R.color.GC1));
        }
        if (autoDescView != null) {
            autoDescView.setTextColor(NovelUtils.getColor(R.color.GC4));
        }
        if (descView != null) {
            descView.setTextColor(NovelUtils.getColor(R.color.GC4));
        }
        if (novelNumView != null) {
            novelNumView.setTextColor(NovelUtils.getColor(R.color.GC4));
        }
        if (floatNumView != null) {
            floatNumView.setTextColor(NovelUtils.getColor(R.color.GC9));
            // The badge always uses the 10dp size; only its color switches between the night and
            // day variants.
            int sizeRes = R.dimen.novel_dimens_10dp;
            if (isNightMode) {
                colorRes = R.color.novel_color_ee6420;
            } else {
                colorRes = R.color.novel_color_ee6420_day;
            }
            setFloatStyle(sizeRes, colorRes);
        }
    }
}
