package com.baidu.searchbox.discovery.novel.shelfgroup;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.baidu.searchbox.noveladapter.ui.bdview.novelmenu.NovelCommonMenu;
import com.example.novelaarmerge.R;

import java.util.ArrayList;
import java.util.List;

import novel.bookshelf.reward.ActivityHolder;
import novel.sdk.core.shelf.group.data.GroupItem;
import novel.sdk.core.shelf.group.data.ShelfGroupManager;
import novel.sdk.core.shelf.group.ui.BaseShelfListActivity;

public class NovelShelfGroupSelectActivity extends BaseShelfListActivity {
    public NovelShelfGroupSelectActivity.GroupListAdapter mAdapter = null;
    public List<GroupItem> mGroups = null;
    public boolean mHasResumed = false;
    public ListView mListView = null;

    abstract class GroupListAdapter extends BaseAdapter {
    }

    /**
     * Rebuilds mGroups in place. Index 0 is always an extra entry named from
     * R.string.novel_shelf_list, ahead of the manager's groups. A null result from the manager
     * leaves only that entry.
     */
    public final void loadGroups() {
        if (this.mGroups == null) {
            this.mGroups = new ArrayList();
        }
        this.mGroups.clear();
        List<GroupItem> grouplist = ShelfGroupManager.getInstance().getGroups();
        if (grouplist != null) {
            this.mGroups.addAll(grouplist);
        }
        GroupItem allItem = new GroupItem();
        allItem.name = getResources().getString(R.string.novel_shelf_list);
        this.mGroups.add(0, allItem);
    }

    @Override
    public int getTitleBarStyle() {
        return 3;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isReady()) {
            NovelCommonMenu toolBar = this.mToolBar;
            throw null;
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mAdapter = null;
        this.mListView = null;
        this.mGroups = null;
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        super.onNightModeChanged(isNightMode);
        Resources resource = getResources();
        if (this.mListView != null) {
            this.mListView.postInvalidate();
            // The selector and background use the same white color in both modes.
            this.mListView.setSelector(resource.getDrawable(R.color.color_pure_white));
            this.mListView.setBackgroundColor(resource.getColor(R.color.color_pure_white));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only sets the flag. Later resumes reload the groups and refresh the
        // adapter.
        if (this.mHasResumed) {
            loadGroups();
            this.mAdapter.notifyDataSetChanged();
        }
        if (!this.mHasResumed) {
            this.mHasResumed = true;
        }
        ActivityHolder.onEvent("novel", "show", "group_list", "group_list_page", null, null, null);
    }
}
