/*
 * Lists the bookshelf groups so the books currently selected on the shelf can be moved into one of
 * them. loadGroups fills mGroups from ParamsProvider and puts an extra entry named by
 * novel_shelf_list at index 0. GroupListAdapter renders mGroups, and item taps go to a
 * GroupSelectListener bound to this activity. moveSelectedBooks treats index 0 as taking the books
 * out of their group and any other index as assigning that group's id, then finishes.
 */
package com.baidu.searchbox.discovery.novel.shelfgroup;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import java.util.ArrayList;
import java.util.List;

import app.novel.shelfgroup.GroupSelectListener;
import app.novel.shelfgroup.ShelfInfoHelper;
import app.novel.shelfgroup.ShelfItem;
import novel.bookshelf.reward.ActivityHolder;
import novel.core.app.config.AppConfig;
import novel.sdk.core.theme.night.NightModeUtils;
import novel.shelf.BookShelfManager;
import novel.sdk.core.shelf.group.data.GroupInfo;
import app.download.db.ParamsProvider;
import novel.sdk.core.shelf.group.ui.BaseShelfListActivity;

public class NovelShelfGroupSelectActivity extends BaseShelfListActivity {
    public NovelShelfGroupSelectActivity.GroupListAdapter mAdapter = null;
    /**
     * After loadGroups, index 0 holds the added entry and the stored groups follow in the order
     * the store returned them.
     */
    public List<GroupInfo> mGroups = null;
    /**
     * Stays false until the first onResume, so that resume does not reload what onCreate just
     * loaded.
     */
    public boolean mHasResumed = false;
    public ListView mListView = null;

    /**
     * One row per entry of mGroups, showing its name.
     */
    class GroupListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mGroups == null ? 0 : mGroups.size();
        }

        @Override
        public Object getItem(int position) {
            return mGroups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only when it is a TextView; otherwise a row is inflated
            // from the item layout and cast to TextView.
            TextView view = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) getLayoutInflater().inflate(R.layout.novel_shelf_group_select_item, parent, false);
            view.setText(mGroups.get(position).name);
            return view;
        }
    }

    /**
     * Moves the books selected on the shelf into the group at position, or out of every group for
     * entry 0, then closes the screen.
     */
    public final void moveSelectedBooks(int position) {
        String uid = AppConfig.getUid();
        String groupId = mGroups.get(position).groupId;
        ParamsProvider store = ParamsProvider.getInstance();
        // Each selected book is looked up by its title id when BookShelfManager has one, else by
        // its numeric id as text; for example, id 42 with no title id uses the key "42".
        for (Long gid : BookShelfManager.getGids()) {
            String txtId = BookShelfManager.getBookTitleById(gid);
            String key = TextUtils.isEmpty(txtId) ? String.valueOf(gid) : txtId;
            ShelfItem item = store.queryByUidAndGid(uid, key);
            // Entry 0 clears the group only on an existing record; a book with no record is left
            // as it is.
            if (position == 0) {
                if (item != null) {
                    store.updateItem(uid, item.itemId, null);
                }
            } else if (item == null) {
                item = new ShelfItem();
                item.uid = uid;
                item.itemId = ShelfInfoHelper.removeByTxtId(uid);
                item.gid = key;
                item.groupIds = groupId;
                store.insert(item);
            } else {
                // An existing record has its groupIds replaced by this single group id, not added
                // to.
                item.groupIds = groupId;
                store.update(item);
            }
        }
        finish();
    }

    /**
     * Clears and refills the same list object the adapter reads; a null result from getGroups
     * leaves only the added entry.
     */
    public final void loadGroups() {
        if (this.mGroups == null) {
            this.mGroups = new ArrayList();
        }
        this.mGroups.clear();
        List<GroupInfo> grouplist = ParamsProvider.getInstance().getGroups();
        if (grouplist != null) {
            this.mGroups.addAll(grouplist);
        }
        // Inserted at index 0 after the stored groups are added; moveSelectedBooks reads that
        // index as the choice to remove books from their group.
        GroupInfo allItem = new GroupInfo();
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
        if (isAvailable()) {
            setContentView(R.layout.novel_shelf_group_select);
            mListView = (ListView) findViewById(R.id.lv_group_select);
            loadGroups();
            mAdapter = new GroupListAdapter();
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new GroupSelectListener(this));
            onNightModeChanged(NightModeUtils.isNightMode());
            return;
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
            // Forces a redraw and sets a white selector and background, the same in both modes.
            this.mListView.postInvalidate();
            this.mListView.setSelector(resource.getDrawable(R.color.color_pure_white));
            this.mListView.setBackgroundColor(resource.getColor(R.color.color_pure_white));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes reload the groups and notify the adapter, so groups changed while away
        // show up.
        if (this.mHasResumed) {
            loadGroups();
            this.mAdapter.notifyDataSetChanged();
        }
        if (!this.mHasResumed) {
            this.mHasResumed = true;
        }
        // The show event is logged on every resume, the first one included.
        ActivityHolder.onEvent("novel", "show", "group_list", "group_list_page", null, null, null);
    }
}
