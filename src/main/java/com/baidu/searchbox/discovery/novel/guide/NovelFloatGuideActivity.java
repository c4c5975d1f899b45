/*
 * Builds the recommend popup from the launch link and the shelf's groups. The chosen books from
 * the JSON "param" become the first list, and the shelf's groups of two or more books follow,
 * largest first. At most three lists are passed to NovelRecommendPopupView, which sits centred in
 * a FrameLayout. NovelGuideHolder is then marked as shown.
 */
package com.baidu.searchbox.discovery.novel.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.baidu.searchbox.discovery.novel.shelfgroup.NovelRecommendPopupView;
import com.example.novelaarmerge.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.download.db.ParamsProvider;
import lib.lib.novel.business.shelf.group.NovelGuideHolder;
import novel.sdk.core.bookshelf.data.base.NovelBaseActivity;
import novel.sdk.core.shelf.group.data.GroupInfo;
import novel.shelf.model.BookItem;

/**
 * A guide floating over the screen. The recommend link (baiduboxapp://novel/recommend, "param":
 * the books chosen on the shelf, "gids", and the group they come from, "group_name") shows the
 * popup that recommends a book list: the chosen books, then the user's other groups of two books
 * or more, largest first; three lists at most. Views that live with the guide hear of its end
 * through GuideLifecycleListener.
 */
public class NovelFloatGuideActivity extends NovelBaseActivity {
    /**
     * Callbacks for views tied to the guide's life; each receives the activity that finished,
     * stopped or was destroyed.
     */
    public interface GuideLifecycleListener {
        void onActivityFinish(Activity activity);

        void onActivityStop(Activity activity);

        void onActivityDestroy(Activity activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a link whose path is exactly "/recommend" goes on; with no data uri, another path
        // or isAvailable false, the activity finishes at once.
        if (!isAvailable() || getIntent().getData() == null || !"/recommend".equals(getIntent().getData().getPath())) {
            finish();
            return;
        }
        List<GroupInfo> groups = new ArrayList<>();
        try {
            JSONObject param = new JSONObject(getIntent().getStringExtra("param"));
            JSONArray gids = param.optJSONArray("gids");
            GroupInfo chosen = new GroupInfo();
            // isNull is true both for an absent key and for JSON null, so either case uses the
            // default list name.
            chosen.name = param.isNull("group_name") ? getString(R.string.novel_recommend_book_list_default_name)
                    : param.optString("group_name");
            // The gids null check is in the loop condition, so an absent "gids" array adds no
            // books.
            for (int i = 0; gids != null && i < gids.length(); i++) {
                chosen.bookIds.add(gids.optString(i));
            }
            // A chosen list with no books is dropped, and the shelf groups become the whole
            // result.
            if (chosen.bookIds.size() > 0) {
                groups.add(chosen);
            }
        } catch (Exception e) {
            // No books chosen: only the recommended lists.
        }
        List<GroupInfo> shelfGroups = new ArrayList<>();
        for (GroupInfo group : ParamsProvider.getInstance().getGroups()) {
            List<BookItem> books = ParamsProvider.getInstance().getGroupBooks(group.groupId);
            // A group is skipped when it has fewer than two books or shares its name with the
            // chosen list; the name check runs only when a chosen list exists.
            if (books != null && books.size() >= 2 && (groups.isEmpty() || !group.name.equals(groups.get(0).name))) {
                for (BookItem book : books) {
                    group.bookIds.add(String.valueOf(book.gid));
                }
                shelfGroups.add(group);
            }
        }
        // Sorts by book count, descending: counts 2, 5, 3 become 5, 3, 2. Collections.sort is
        // stable, so equal counts keep the provider's order.
        Collections.sort(shelfGroups, (a, b) -> b.bookIds.size() - a.bookIds.size());
        groups.addAll(shelfGroups);
        // With no lists at all, nothing is shown and the guide closes.
        if (groups.isEmpty()) {
            finish();
            return;
        }
        NovelRecommendPopupView popup = new NovelRecommendPopupView(this);
        // The first argument is 1 for a single list and 2 otherwise. With a chosen list and four
        // shelf groups, the popup gets the chosen list and the two largest groups.
        popup.bindData(groups.size() == 1 ? 1 : 2, groups.subList(0, Math.min(3, groups.size())));
        FrameLayout root = new FrameLayout(this);
        root.addView(popup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        NovelGuideHolder.instance.setIsShown(true);
    }
}
