/*
 * Shows one recommended book list as a card: its name, a highlighted book count and up to three
 * cover images. Every constructor calls initViews, which inflates the layout and looks up the
 * views, so the fields are set before setData or applyTheme run. setData reads a GroupInfo's name
 * and book ids, and setNovelCoverImg resolves the first ids into image sources through
 * BookShelfManager.
 */
package com.baidu.searchbox.discovery.novel.shelfgroup;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.noveladapter.fresco.NovelContainerImageView;
import com.example.novelaarmerge.R;

import java.util.List;

import novel.sdk.core.shelf.group.data.GroupInfo;
import novel.shelf.BookShelfManager;
import app.novel.util.NovelUtils;

/**
 * 《推荐书单项布局》
 */
public class NovelRecommendItemView extends LinearLayout {

    public LinearLayout rootContainer;

    public TextView bookListName;

    public TextView bookCount;

    public NovelContainerImageView firstImage;

    public NovelContainerImageView secondImage;

    public NovelContainerImageView thirdImage;

    public LinearLayout thirdImageContainer;

    public View decorViewOne;

    public View decorViewTwo;

    /**
     * 加载布局并获取子 View。
     */
    public final void initViews() {
        // 引入书单列表 item 布局
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with attachToRoot true, so the item layout becomes a child of this LinearLayout
        // and the findViewById calls below search it.
        inflater.inflate(R.layout.novel_shelf_recommend_booklist_item, this, true);

        rootContainer = (LinearLayout) findViewById(R.id.ll_root_container);

        // 书单名称
        bookListName = (TextView) findViewById(R.id.tv_book_list_name);
        // 书单图书计数
        bookCount = (TextView) findViewById(R.id.tv_book_count);

        // 书封图片
        firstImage = (NovelContainerImageView) findViewById(R.id.iv_first_img);
        secondImage = (NovelContainerImageView) findViewById(R.id.iv_second_img);
        thirdImage = (NovelContainerImageView) findViewById(R.id.iv_third_img);

        // 第三图容器
        thirdImageContainer = (LinearLayout) findViewById(R.id.ll_third_img);

        decorViewOne = findViewById(R.id.vertical_decor_view_one);
        decorViewTwo = findViewById(R.id.vertical_decor_view_two);
    }

    public NovelRecommendItemView(final Context context) {
        super(context);
        initViews();
    }

    public NovelRecommendItemView(final Context context, final AttributeSet sets) {
        super(context, sets);
        initViews();
    }

    public NovelRecommendItemView(final Context context, final AttributeSet sets, final int defStyle) {
        super(context, sets, defStyle);
        initViews();
    }

    /**
     * 设置书的封面。
     */
    private void setNovelCoverImg(List<String> hosts) {
        // 显示第一张书封。
        firstImage.setImageURI(BookShelfManager.getInstance().getBookTitleByKey(hosts.get(0)));

        // 显示第二张书封。
        if (hosts.size() > 1) {
            // Callers must pass a non-empty list, because the first cover is read unconditionally;
            // setData calls this only when the count is positive. The second and third covers are
            // set only when that many ids exist.
            secondImage.setImageURI(BookShelfManager.getInstance().getBookTitleByKey(hosts.get(1)));
        }

        // 显示第三张书封。
        if (hosts.size() > 2) {
            thirdImage.setImageURI(BookShelfManager.getInstance().getBookTitleByKey(hosts.get(2)));
        }
    }

    /**
     * Colors every character except the first and last, so the characters around the count stay
     * plain. For example, a 6-character string is colored at indexes 1 to 4. Returns null for
     * empty text.
     */
    public final SpannableString buildHighlightedText(final String textString) {
        if (TextUtils.isEmpty(textString)) return null;
        final int color = NovelUtils.getColor(R.color.novel_color_ee6420_day);
        final ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        SpannableString query = new SpannableString(textString);
        query.setSpan(colorSpan, 1, textString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return query;
    }

    /**
     * 《应用控件主题样式》
     */
    public void applyTheme() {
        // Colors come straight from resources, and each view whose lookup returned null is
        // skipped.
        final Resources resources = getContext().getResources();
        // 根布局容器
        if (rootContainer != null) {
            rootContainer.setBackground(resources.getDrawable((R.drawable.novel_private_recommend_item_bg)));
        }
        // 书单名称
        if (bookListName != null) {
            bookListName.setTextColor(resources.getColor(R.color.novel_color_000000));
        }
        // 书单图书计数
        if (bookCount != null) {
            bookCount.setTextColor(resources.getColor(R.color.novel_color_999999));
        }

        // 预留间隔竖线一
        if (decorViewOne != null) {
            decorViewOne.setBackgroundColor(resources.getColor(R.color.novel_color_ffffff_gap));
        }

        // 预留间隔竖线二
        if (decorViewTwo != null) {
            decorViewTwo.setBackgroundColor(resources.getColor(R.color.novel_color_ffffff_gap));
        }
    }

    /**
     * 《通过数据实体绑定内容数据》
     */
    public void setData(GroupInfo entity) {
        // A null entity leaves the card unchanged. Likewise, an empty name or missing book ids
        // leave those views as they were.
        if (entity == null) return;
        // 设置书单名称
        String name = entity.name;
        if (!TextUtils.isEmpty(name)) {
            if (bookListName != null) {
                bookListName.setText(name);
            }
        }

        // 设置书单文字描述
        List<String> bookIds = entity.bookIds;
        if (bookIds != null) {
            int count = bookIds.size();
            if (count > 0) {
                if (bookCount != null) {
                    final String format = getResources().getString(R.string.novel_recommend_book_list_count);
                    // The formatted count goes through buildHighlightedText so that its inner part
                    // is colored.
                    SpannableString spannableString = buildHighlightedText(String.format(format, count));
                    if (spannableString != null) {
                        bookCount.setText(spannableString);
                    }
                }

                // 书单中图书数等于 2 时，隐藏第三个书封及垂直竖线
                if (count == 2) {
                    // Only a count of exactly two changes visibility here: it hides the third
                    // cover slot and the second divider. Other counts leave visibility as it is.
                    if (thirdImageContainer != null) {
                        thirdImageContainer.setVisibility(GONE);
                    }
                    if (decorViewTwo != null) {
                        decorViewTwo.setVisibility(GONE);
                    }
                }

                // 显示图书封面
                setNovelCoverImg(entity.bookIds);
            }
        }
    }
}
