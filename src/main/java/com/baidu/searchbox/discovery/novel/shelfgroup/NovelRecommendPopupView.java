/*
 * Shows a popup listing up to three recommended book lists, lets the user pick one, and saves the
 * picked list as a group. initViews inflates the layout, preselects the first item, wires clicks
 * to onClick and applies colors. bindData then supplies the groups and a source type, which
 * chooses the description and how many items are filled. onClick keeps selectedIndex and the
 * items' selected flags in step, and the recommend button saves the selected group's books through
 * AppConfig, logs a click named by the source type, and closes the hosting activity.
 */
package com.baidu.searchbox.discovery.novel.shelfgroup;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.discovery.novel.guide.NovelFloatGuideActivity;
import com.example.novelaarmerge.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lib.lib.novel.business.shelf.group.NovelGuideHolder;
import novel.sdk.core.shelf.group.data.GroupInfo;
import novel.bookshelf.reward.ActivityHolder;
import novel.core.app.config.AppConfig;
import app.novel.reader.base.context.AppContext;

/**
 * 《推荐书单弹窗布局》
 */
public class NovelRecommendPopupView extends FrameLayout implements View.OnClickListener {

    public RelativeLayout rootContainer;

    public TextView titleText;

    public TextView descText;

    public TextView recommendButton;

    /**
     * 1 for the guide popup and 2 for the select popup, set by bindData. It chooses the
     * description text and the logged page name.
     */
    public int sourceType;

    public NovelRecommendItemView firstItem;

    public NovelRecommendItemView secondItem;

    public NovelRecommendItemView thirdItem;

    public List<GroupInfo> groups;

    /**
     * The three items in a fixed order, so an item's position equals its index into groups.
     */
    public List<NovelRecommendItemView> itemViews;

    /**
     * Index into groups of the chosen list. initViews sets it to 0 when the first item exists.
     */
    public int selectedIndex = -1;

    public Context context;

    /**
     * 加载布局、获取子 View 并设置点击事件。
     */
    public final void initViews() {
        // 引入书单检阅围窗布局
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.novel_shelf_recommend_booklist, this, true);

        rootContainer = (RelativeLayout) findViewById(R.id.rl_root_container);

        // 标题
        titleText = (TextView) findViewById(R.id.tv_recommend_dialog_title);
        // 描述
        descText = (TextView) findViewById(R.id.tv_recommend_dialog_desc);
        // 立即推荐按钮
        recommendButton = (TextView) findViewById(R.id.tv_recommend);

        // 关闭按钮
        LinearLayout closeButton = (LinearLayout) findViewById(R.id.ll_close);

        // 第一个列表项
        firstItem = (NovelRecommendItemView) findViewById(R.id.first_book_list);
        // 第二个列表项
        secondItem = (NovelRecommendItemView) findViewById(R.id.second_book_list);
        // 第三个列表项
        thirdItem = (NovelRecommendItemView) findViewById(R.id.third_book_list);

        // The first item starts selected, so the recommend button has a target before any tap.
        if (firstItem != null) {
            firstItem.setSelected(true);
            selectedIndex = 0;
        }

        // The order must match the item ids handled in onClick, because setSelectedStatus selects
        // by position.
        itemViews = new ArrayList<NovelRecommendItemView>();
        itemViews.add(firstItem);
        itemViews.add(secondItem);
        itemViews.add(thirdItem);

        // 关闭按钮点击事件
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }

        // 推荐按钮点击事件
        if (recommendButton != null) {
            recommendButton.setOnClickListener(this);
        }

        if (firstItem != null) {
            firstItem.setOnClickListener(this);
        }

        if (secondItem != null) {
            secondItem.setOnClickListener(this);
        }

        if (thirdItem != null) {
            thirdItem.setOnClickListener(this);
        }

        applyTheme();
    }

    /**
     * 《应用控件主题样式》
     */
    public final void applyTheme() {
        final Resources resources = context.getResources();
        // 根布局容器的背景样式
        if (rootContainer != null) {
            rootContainer.setBackground(resources.getDrawable((R.drawable.novel_private_recommend_popup_bg)));
        }
        // 标题部分文字颜色
        if (titleText != null) {
            titleText.setTextColor(resources.getColor(R.color.novel_color_000000));
        }
        // 描述文字颜色
        if (descText != null) {
            descText.setTextColor(resources.getColor(R.color.novel_color_666666));
        }
        // 推荐按钮文字颜色
        if (recommendButton != null) {
            recommendButton.setTextColor(resources.getColor(R.color.novel_color_ffffff));
            recommendButton.setBackground(resources.getDrawable(R.drawable.novel_private_recommend_button_bg));
        }

        if (firstItem != null) {
            firstItem.applyTheme();
        }

        if (secondItem != null) {
            secondItem.applyTheme();
        }

        if (thirdItem != null) {
            thirdItem.applyTheme();
        }
    }

    public NovelRecommendPopupView(final Context context) {
        super(context);
        // context must be set before initViews, which inflates and themes through it.
        this.context = context;
        initViews();
    }

    /**
     * 设置选择状态。
     */
    private void setSelectedStatus(int index) {
        // A negative index leaves the selection unchanged. Otherwise exactly the item at index is
        // selected and the others are cleared.
        if (index < 0) return;
        if (itemViews != null) {
            int count = itemViews.size();
            for (int i = 0; i < count; i++) {
                boolean selected = i == index;
                itemViews.get(i).setSelected(selected);
            }
        }
    }

    /**
     * 销毁当前页
     */
    public final void dismiss() {
        // Finishes the host only when it is a NovelFloatGuideActivity, then marks the guide as no
        // longer shown. In any other context nothing happens.
        if (context != null) {
            if (context instanceof NovelFloatGuideActivity) {
                ((NovelFloatGuideActivity) context).finish();
                NovelGuideHolder.instance.setIsShown(false);
            }
        }
    }

    /**
     * 《推荐书单点击指向事件》
     */
    @Override
    public void onClick(View view) {
        // Dispatch is by view id, so these ids must match those looked up in initViews.
        if (view.getId() == R.id.ll_close) {
            // 关闭按钮用户选择行为
            dismiss();
        } else if (view.getId() == R.id.tv_recommend) {
            /*
            推荐按钮用户选择行为
             */
            GroupInfo group = groups.get(selectedIndex);
            // bindData must run before the recommend button is used, because groups is read here.
            // A null group skips saving, logging and dismissing.
            if (group != null) {
                String name = group.name;
                String groupId = group.groupId;
                List<String> bookIds = group.bookIds;
                if (bookIds != null && bookIds.size() > 0) {
                    // Ids are parsed into a set, so duplicate ids collapse into one entry.
                    Set<Long> bookIdList = new HashSet<Long>();
                    for (String bookIdText : bookIds) {
                        bookIdList.add(AppConfig.parseLong(bookIdText));
                    }

                    // Saves only when some ids were collected, using the application context from
                    // AppContext.
                    if (bookIdList.size() > 0) {
                        Context context = AppContext.getContext();
                        AppConfig.saveGroup(context, name, groupId, bookIdList);
                    }
                }

                // A source type other than 1 or 2 logs the click with a null page.
                String page = null;
                if (sourceType == 1) {
                    page = "booklist_guide_popup";
                } else if (sourceType == 2) {
                    page = "booklist_select_popup";
                }

                ActivityHolder.onEvent("novel", "click", page, "confirm",
                        null, null, null);

                dismiss();
            }
        } else if (view.getId() == R.id.first_book_list) {

            /*
            第一个列表项用户选择行为。
             */
            selectedIndex = 0;
            // The first item can always be selected; the others only when visible.
            setSelectedStatus(selectedIndex);
        } else if (view.getId() == R.id.second_book_list) {
            /*
            第二个列表项用户选择行为。
             */
            if (secondItem.getVisibility() == VISIBLE) {
                // The visibility check keeps selectedIndex within the groups that bindData made
                // visible.
                selectedIndex = 1;
                setSelectedStatus(selectedIndex);
            }
        } else if (view.getId() == R.id.third_book_list) {
            /*
            第三个列表项用户选择行为。
             */
            if (thirdItem.getVisibility() == VISIBLE) {
                selectedIndex = 2;
                setSelectedStatus(selectedIndex);
            }
        }
    }

    /**
     * 《绑定数据》
     *
     * @param type   检阅源类型（1：引导弹窗 2：选择弹窗）
     * @param groups 书单数据列表
     */
    public void bindData(int type, List<GroupInfo> groups) {
        // Null or empty input leaves the view unbound and sourceType unchanged.
        if (groups == null || groups.size() <= 0) return;
        sourceType = type;
        this.groups = groups;
        int descId;
        // Type 1 gets the group description; any other type gets the book list description.
        if (type == 1) {
            descId = R.string.novel_recommend_group_book_list_desc;
        } else {
            descId = R.string.novel_recommend_book_list_desc;
        }
        descText.setText(context.getResources().getText(descId));
        // Type 1 fills only the first item. Type 2 fills up to three items, showing the second and
        // third only when that many groups exist.
        if (type == 1) {
            // 绑定引导数据
            firstItem.setData(groups.get(0));
        } else if (type == 2) {
            // 绑定书单选择数据。

            // 如果有首项，显示首项
            firstItem.setData(groups.get(0));

            // 如果有第二项，显示第二项
            if (groups.size() > 1) {
                // Items are made visible here but never hidden, so their initial visibility comes
                // from the inflated layout.
                secondItem.setVisibility(VISIBLE);
                secondItem.setData(groups.get(1));
            }

            // 如果有第三项，显示第三项
            if (groups.size() > 2) {
                thirdItem.setVisibility(VISIBLE);
                thirdItem.setData(groups.get(2));
            }
        }
    }
}
