/*
 * Exercises the bookshelf inside the novel home view that the ad plugin creates through Flutter
 * channel messages, and the shelf, group and recommendation screens reached from it. reset clears
 * static singletons and system properties before every test, so each test rebuilds SDK state from
 * scratch. shelf() builds the host activity, sends the plugin's init and platform-view create
 * messages, saves books through the page interface and refreshes the tab. Helpers then walk the
 * view tree by text, tap the nearest clickable ancestor, and follow Robolectric's record of
 * started activities into the next screen. Many tests also call ParamsProvider and
 * BookShelfManager directly, to set up data or check the result.
 */
package novel.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.baidu.searchbox.novelcoreinterface.NovelSdkTest.idle;
import static com.baidu.searchbox.novelcoreinterface.NovelSdkTest.map;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.baidu.searchbox.discovery.novel.NovelInterfaceProxySubject;
import com.baidu.searchbox.discovery.novel.guide.NovelFloatGuideActivity;
import com.baidu.searchbox.discovery.novel.shelf.NovelShelfEditActivity;
import com.baidu.searchbox.discovery.novel.shelfgroup.NovelGroupFlowLayout;
import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfCreateGroupActivity;
import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupActivity;
import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupEditActivity;
import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupSelectActivity;
import com.baidu.searchbox.discovery.novel.tab.NovelBookShelfTab;
import com.baidu.searchbox.novel.shelf.widget.base.AbsNovelBookShelfItemView;
import com.baidu.searchbox.novel.shelf.widget.grid.NovelGridBookShelfItemView;
import com.baidu.searchbox.noveladapter.sdkinterface.novelinterface.ServiceRegistry;
import com.baidu.searchbox.sdkenvironment.application.NovelSDKApplication;
import com.baidu.searchbox.standin.NovelContentServer;
import com.brivotix.app.MainActivity;
import com.example.novelaarmerge.R;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.download.db.BookInfoManager;
import app.download.db.ParamsProvider;
import app.novel.reader.base.context.AppContext;
import app.novel.reader.tabs.TabManager;
import app.novel.tab.NovelTabController;
import app.reader.sdk.ad.session.AdSession;
import core.lib.novel.api.delegate.AdDelegateHolder;
import novel.sdk.core.common.ReaderSettings;
import novel.sdk.core.shelf.group.data.GroupInfo;
import novel.sdk.core.theme.night.NightModeUtils;
import novel.sdk.core.union.account.setup.impl.NovelInitializer;
import novel.shelf.model.BookItem;

/**
 * The bookshelf's jobs from the novel home that the ad plugin hosts, with books put on the shelf
 * by the pages' JavaScript interface; then the rules they rest on: the shelf's order, the checks
 * of books that may not be recommended, and the removal of an emptied group.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelShelfTest {
    /**
     * Static and started only once per JVM, so all tests share one content server while its url is
     * set again for each test.
     */
    private static String server;
    /**
     * Set by shelf(); tests that use it directly must call shelf() first.
     */
    private MainActivity activity;

    @Before
    public void reset() throws Exception {
        if (server == null) {
            server = NovelContentServer.start();
        }
        // The property is set again on every test, even when the server already exists.
        System.setProperty("novel.server", server);
        // Every singleton and cached static is reset, so state built by an earlier test cannot
        // carry into this one.
        ServiceRegistry.SingletonHolder.instance = new ServiceRegistry();
        NovelSDKApplication.instance = null;
        NovelInitializer.instance = null;
        BookInfoManager.instance = null;
        ParamsProvider.instance = null;
        BookShelfManager.instance = null;
        BookShelfManager.gids = null;
        BookShelfManager.bookNames = null;
        TabManager.instance = null;
        NovelTabController.instance = null;
        AdSession.session = null;
        AdDelegateHolder.delegate = null;
        NightModeUtils.nightMode = false;
        AppContext.context = null;
        ReaderSettings.serverHost = null;
    }

    /** The novel home in the content_novel view, with the books on its shelf (name and author). */
    private NovelBookShelfTab shelf(String... books) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Messages are sent from the Dart side of the engine, as a Flutter caller would send them.
        BinaryMessenger dart = activity.getFlutterEngine().getDartExecutor().getDartSide();
        // The plugin is initialised before the platform view is created.
        dart.send("flutter_adsjm_plugin/method", new MethodCall("init", map("appId", "sjm_app")), null);
        dart.send("flutter/platform_views", new MethodCall("create", map("id", 0, "viewType", "flutter_adsjm_plugin/content_novel",
                "params", map("adId", "novel"))), null);
        // Idling lets the posted work that builds the novel home run before books are saved.
        idle();
        NovelInterfaceProxySubject pages = new NovelInterfaceProxySubject(activity);
        // Takes the varargs two at a time, as name then author; an odd count throws
        // ArrayIndexOutOfBoundsException on the missing author.
        for (int i = 0; i < books.length; i += 2) {
            // The gid is 4100000010 plus the even index, so the first three books get 4100000010,
            // 4100000012 and 4100000014, the ids the later tests use.
            pages.saveBookFromJson("{\"gid\":\"" + (4100000010L + i) + "\",\"name\":\"" + books[i] + "\",\"author\":\"" + books[i + 1] + "\"}");
        }
        idle();
        NovelBookShelfTab tab = TabManager.getInstance().findBookShelfTab();
        // Refreshes after saving, so the tab lists the saved books.
        tab.refreshBookList();
        idle();
        return tab;
    }

    /** The activity last asked for, started. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Class<T> type) {
        // Takes the oldest started activity that has not yet been consumed. If none was started,
        // the intent is null and the next line throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the screen from the very intent that was started, so its extras reach the
        // activity.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    /**
     * Depth-first in pre-order: the root comes before its children, so matches appear in on-screen
     * tree order.
     */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /**
     * Only the first TextView with exactly this text is returned, so of two equal labels the
     * earlier one in the tree wins.
     */
    private static View view(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views(root, TextView.class)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /** A tap on the shelf row that shows the text. */
    private static void tapRow(View root, String text) {
        View row = view(root, text);
        // Climbs from the label to the first clickable ancestor, since the label itself usually
        // takes no clicks.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
    }

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void shelfListsItsBooksInTheListAndTheCoverGrid() {
        // Two books, so the shelf lists 海上灯塔 and 南方有雨.
        NovelBookShelfTab tab = shelf("海上灯塔", "周迟", "南方有雨", "林舟");
        assertTrue(texts(tab.refreshView).containsAll(List.of("海上灯塔", "南方有雨")));
        // The mode toggle is searched from the list's parent, because the toggle is not inside the
        // list.
        view((View) tab.refreshView.getParent(), "封面模式").performClick();
        idle();
        // Cover mode uses a grid layout with 3 columns, one cover view per book and shelf mode 1.
        assertEquals(3, ((GridLayoutManager) tab.refreshView.getRefreshableView().getLayoutManager()).getSpanCount());
        assertEquals(2, views(tab.refreshView, NovelGridBookShelfItemView.class).size());
        assertEquals(1, tab.getShelfMode());
    }

    @Test
    public void aTapOnABookOpensItInTheReader() {
        NovelBookShelfTab tab = shelf("海上灯塔", "周迟");
        tapRow(tab.refreshView, "海上灯塔");
        // Only the started intent is checked; the reader activity is never built.
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FBReader.class.getName(), reader.getComponent().getClassName());
    }

    @Test
    public void editScreenSelectsAllAndDeletesTheBooks() {
        NovelBookShelfTab tab = shelf("海上灯塔", "周迟", "南方有雨", "林舟");
        view((View) tab.refreshView.getParent(), "编辑书架").performClick();
        NovelShelfEditActivity edit = next(NovelShelfEditActivity.class);
        view(screen(edit), "全选").performClick();
        // After select-all, the delete label counts both books, showing 删除(2).
        assertEquals("删除(2)", ((TextView) edit.findViewById(R.id.editable_delete_view)).getText().toString());
        // Deletion is called directly instead of through a button tap, and it must finish the
        // screen and empty the shelf.
        NovelShelfEditActivity.performDelete(edit);
        assertTrue(edit.isFinishing());
        assertTrue(BookShelfManager.getInstance().getSortedShelfItems(edit).isEmpty());
    }

    @Test
    public void checkedBooksMoveIntoTheGroupPicked() {
        NovelBookShelfTab tab = shelf("海上灯塔", "周迟", "南方有雨", "林舟");
        // The group exists before the edit screen opens, so the picker lists it.
        ParamsProvider.getInstance().createGroup("收藏", null, null);
        view((View) tab.refreshView.getParent(), "编辑书架").performClick();
        NovelShelfEditActivity edit = next(NovelShelfEditActivity.class);
        // Only 南方有雨 is checked, so exactly one book should move.
        tapRow(screen(edit), "南方有雨");
        edit.findViewById(R.id.tv_move).performClick();
        NovelShelfGroupSelectActivity picker = next(NovelShelfGroupSelectActivity.class);
        ListView groups = picker.findViewById(R.id.lv_group_select);
        // The new group is item 1 of the picker's adapter.
        assertEquals("收藏", ((GroupInfo) groups.getAdapter().getItem(1)).name);
        // Item position 1 with id 1 is clicked; the view argument can be null here.
        groups.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        List<BookItem> moved = ParamsProvider.getInstance().getGroupBooks(ParamsProvider.getInstance().findGroupByName("收藏").groupId);
        assertEquals("南方有雨", moved.get(0).title);
        assertEquals(1, moved.size());
    }

    @Test
    public void groupEditorRefusesAnEmptyOrTakenNameAndRenames() {
        NovelBookShelfTab tab = shelf("海上灯塔", "周迟");
        view((View) tab.refreshView.getParent(), "新建分组").performClick();
        NovelShelfCreateGroupActivity editor = next(NovelShelfCreateGroupActivity.class);
        TextView save = NovelShelfCreateGroupActivity.getSaveButton(editor);
        // Save stays disabled while the name is empty.
        assertFalse(save.isEnabled());
        NovelShelfCreateGroupActivity.getNameEdit(editor).setText("收藏");
        NovelShelfCreateGroupActivity.getDescEdit(editor).setText("想读的书");
        assertTrue(save.isEnabled());
        save.performClick();
        assertTrue(editor.isFinishing());
        GroupInfo group = ParamsProvider.getInstance().findGroupByName("收藏");
        assertEquals("想读的书", group.description);
        // createGroup returns false for a name already taken.
        assertFalse(ParamsProvider.getInstance().createGroup("收藏", null, null));
        // The same activity renames when is_create_group is false and the group's id and current
        // name are in the extras.
        NovelShelfCreateGroupActivity rename = Robolectric.buildActivity(NovelShelfCreateGroupActivity.class, new Intent()
                .putExtra("is_create_group", false).putExtra("group_id", group.groupId).putExtra("group_name", "收藏").putExtra("from", 2)).setup().get();
        NovelShelfCreateGroupActivity.getNameEdit(rename).setText("在读");
        NovelShelfCreateGroupActivity.getSaveButton(rename).performClick();
        // The rename is checked by id, so it changes the existing group instead of adding a second
        // one.
        assertEquals("在读", ParamsProvider.getInstance().getGroupName(group.groupId));
    }

    @Test
    public void aRecommendedTagMakesTheGroupOfItsBooks() {
        // 周迟 has two of the three books, and one tag is offered; 林舟 has one book and is offered
        // none.
        NovelBookShelfTab tab = shelf("海上灯塔", "周迟", "雪国列车", "周迟", "南方有雨", "林舟");
        view((View) tab.refreshView.getParent(), "新建分组").performClick();
        NovelShelfCreateGroupActivity editor = next(NovelShelfCreateGroupActivity.class);
        NovelGroupFlowLayout tags = editor.findViewById(R.id.ef_flowlayout);
        assertEquals(1, tags.getChildCount());
        // A tap on the tag fills the name with the author.
        tags.getChildAt(0).performClick();
        assertEquals("周迟", NovelShelfCreateGroupActivity.getNameEdit(editor).getText());
        NovelShelfCreateGroupActivity.getSaveButton(editor).performClick();
        List<BookItem> books = ParamsProvider.getInstance().getGroupBooks(ParamsProvider.getInstance().findGroupByName("周迟").groupId);
        // Saving puts both of that author's books into the new group.
        assertEquals(2, books.size());
    }

    @Test
    public void aGroupRowOpensTheGroupWithItsBooks() {
        NovelBookShelfTab tab = shelf("海上灯塔", "周迟", "南方有雨", "林舟");
        // The group holds only gid 4100000010, the first book.
        ParamsProvider.getInstance().createGroup("收藏", null, List.of("4100000010"));
        // Refreshes again so the new group shows as a row on the shelf.
        tab.refreshBookList();
        idle();
        tapRow(tab.refreshView, "收藏");
        NovelShelfGroupActivity group = next(NovelShelfGroupActivity.class);
        List<String> texts = texts(screen(group));
        assertTrue(texts.contains("海上灯塔"));
        // 南方有雨 was left out of the group, so its page must not list it.
        assertFalse(texts.contains("南方有雨"));
    }

    @Test
    public void groupEditDeletesItsBooksFromTheShelf() {
        shelf("海上灯塔", "周迟", "南方有雨", "林舟");
        ParamsProvider.getInstance().createGroup("收藏", null, List.of("4100000010"));
        String id = ParamsProvider.getInstance().findGroupByName("收藏").groupId;
        // The group editor is built straight from extras, so the shelf tab is not needed.
        NovelShelfGroupEditActivity edit = Robolectric.buildActivity(NovelShelfGroupEditActivity.class,
                new Intent().putExtra("group_id", id).putExtra("group_name", "收藏")).setup().get();
        view(screen(edit), "全选").performClick();
        NovelShelfGroupEditActivity.deleteSelected(edit);
        idle(); // the deletion runs on a worker thread
        // After deleting all of its books, getGroupBooks returns null for the group.
        assertNull(ParamsProvider.getInstance().getGroupBooks(id));
        List<String> left = new ArrayList<>();
        for (BookItem book : BookShelfManager.getInstance().getSortedShelfItems(edit)) {
            left.add(book.title);
        }
        // Books deleted from the group are also gone from the shelf, leaving only 南方有雨, which was
        // never in it.
        assertEquals(List.of("南方有雨"), left);
    }

    @Test
    public void recommendingAGroupFlagsItsBooksOnTheShelf() {
        NovelBookShelfTab tab = shelf("海上灯塔", "周迟", "南方有雨", "林舟", "雪国列车", "周迟");
        // Group 周迟 holds the first and third books, gids 4100000010 and 4100000014.
        ParamsProvider.getInstance().createGroup("周迟", null, List.of("4100000010", "4100000014"));
        String id = ParamsProvider.getInstance().findGroupByName("周迟").groupId;
        NovelShelfGroupActivity group = Robolectric.buildActivity(NovelShelfGroupActivity.class,
                new Intent().putExtra("group_id", id).putExtra("group_name", "周迟")).setup().get();
        idle();
        view(screen(group), "推荐").performClick();
        NovelFloatGuideActivity guide = next(NovelFloatGuideActivity.class);
        // The guide shows the number of books in the group, (2本).
        assertTrue(texts(screen(guide)).contains("(2本)"));
        view(screen(guide), "立即推荐").performClick();
        assertTrue(guide.isFinishing());
        // Recommending marks each book; here it is checked for the first one.
        assertTrue(BookShelfManager.getInstance().isRecommended(4100000010L));
        // Book info is reloaded so the rows pick up the new flag before they are checked.
        NovelShelfGroupActivity.requestLoadBookInfo(group);
        idle();
        for (AbsNovelBookShelfItemView row : views(screen(group), AbsNovelBookShelfItemView.class)) {
            assertTrue(row.isRecommendBook());
            // Every row in the group must show its recommended tag.
            assertEquals(View.VISIBLE, row.tagView.getVisibility());
        }
    }

    @Test
    public void theHostFillsTheShelfAdRow() {
        NovelBookShelfTab tab = shelf("海上灯塔", "周迟");
        // The host fills the ad row with an "Ad" text, and the container must be attached to a
        // parent.
        assertTrue(texts(tab.adContainer).contains("Ad"));
        assertTrue(tab.adContainer.getParent() != null);
    }

    @Test
    public void aNewStartShowsTheShelfKeptInTheCache() {
        shelf("海上灯塔", "周迟");
        // The book is deleted from the book database only, leaving the cache untouched.
        BookInfoManager.getInstance().deleteBooks(new ArrayList<>(List.of(4100000010L)), true, false);
        NovelBookShelfTab restarted = new NovelBookShelfTab(activity);
        // A tab built anew restores the deleted book's title and author from the cache.
        List<BookItem> restored = restarted.restoreCache();
        assertEquals("海上灯塔", restored.get(0).title);
        assertEquals("周迟", restored.get(0).author);
    }

    @Test
    public void shelfPutsRecentlyReadFirstAndRecommendedLast() {
        shelf("海上灯塔", "周迟", "南方有雨", "林舟", "雪国列车", "周迟");
        // Marks 4100000012, 南方有雨, as just read, so it must sort first.
        BookInfoManager.getInstance().updateReadTime(4100000012L);
        // Recommends 4100000010, 海上灯塔, so with three books it must sort last, at index 2.
        BookShelfManager.getInstance().setRecommended(4100000010L, true);
        // The manager is marked dirty before the sorted order is asked for.
        BookInfoManager.getInstance().dirty = true;
        List<String> order = new ArrayList<>();
        for (BookItem book : BookShelfManager.getInstance().getSortedShelfItems(activity)) {
            order.add(book.title);
        }
        assertEquals("南方有雨", order.get(0));
        assertEquals("海上灯塔", order.get(2));
    }

    @Test
    public void booksOfNegativeIdsOrPiratedOrHijackedAreInvalid() {
        // No books; shelf() is called only for the activity and its shared preferences.
        shelf();
        // With no type entries, neither 5 nor 7 counts as invalid.
        Set<Long> gids = new HashSet<>(List.of(5L, 7L));
        assertFalse(BookShelfManager.hasInvalidBookInSet(gids));
        // Marking gid 7 pirated in novel_book_type_map makes the set invalid; 8 is marked legal.
        activity.getSharedPreferences("novel_book_type_map", 0).edit().putString("7", "pirated").putString("8", "legal").commit();
        assertTrue(BookShelfManager.hasInvalidBookInSet(gids));
        // A negative gid is invalid by itself.
        assertTrue(BookShelfManager.hasInvalidBookInSet(new HashSet<>(List.of(-1L))));
        // Once gid 7 has a title, the set counts as valid again.
        BookShelfManager.putBookTitle(7L, "txt-7");
        assertFalse(BookShelfManager.hasInvalidBookInSet(gids));
        BookShelfManager.addGid(5L);
        BookShelfManager.addGid(8L);
        // The visible gids are exactly the two added, 5 and 8.
        assertEquals(Set.of(5L, 8L), BookShelfManager.getVisibleGids());
        // Two visible gids, neither of them flagged, count as multiple valid books.
        assertTrue(BookShelfManager.hasMultipleValidBooks());
    }

    @Test
    public void anEmptiedGroupOffersItsRemoval() {
        shelf("海上灯塔", "周迟");
        // The group is created with no books, so its page treats it as empty.
        ParamsProvider.getInstance().createGroup("收藏", null, null);
        String id = ParamsProvider.getInstance().findGroupByName("收藏").groupId;
        NovelShelfGroupActivity group = Robolectric.buildActivity(NovelShelfGroupActivity.class,
                new Intent().putExtra("group_id", id).putExtra("group_name", "收藏")).setup().get();
        idle();
        // A tap on 删除分组 must close the page and remove the group.
        view(screen(group), "删除分组").performClick();
        assertTrue(group.isFinishing());
        assertFalse(ParamsProvider.getInstance().hasGroup(id));
    }
}
