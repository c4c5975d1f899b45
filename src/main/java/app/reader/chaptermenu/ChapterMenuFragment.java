/*
 * Builds and maintains the reader's chapter-list menu: a list of chapters, an empty view, and an
 * error view with a retry button. onCreateView inflates the layout through a mode-specific
 * inflater, binds a ChapterListAdapter to the chapters of the static AdSession.session, and
 * scrolls near the current chapter. refreshTheme compares the session theme with the menu's
 * day/night mode; on a mismatch it toggles the mode, recolors the views through applyTheme, and
 * re-inflates the list through recreateListView. refreshList picks between the error view and the
 * list, then scrolls with the sort order taken into account. All of these read the view fields
 * that onCreateView assigns, so it must run first.
 */
package app.reader.chaptermenu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.reader.view.BMenuView;
import com.baidu.searchbox.reader.view.ChangeChapterMenuView;
import com.baidu.searchbox.reader.view.ChapterListAdapter;
import com.example.novelaarmerge.R;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.zlibrary.core.library.ZLibrary;

import app.novel.util.NovelUtils;
import novel.novel.core.util.system.AdDelegateHolder;
import app.common.util.ReaderUtility;
import app.novel.reader.ui.menu.sort.SortMenuItem;
import app.reader.sdk.ad.session.AdSession;

import app.reader.session.ReaderSession;
import engine.core.book.model.chapter.BookReadType;
import engine.core.book.model.chapter.ChapterCollection;
import app.reader.page.model.BookPages;
import engine.lib.view.model.page.ProgressTracker;
import app.reader.view.page.PageDirection;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.page.index.PageIndexUtil;

/**
 * Chapter menu list fragment
 */
public class ChapterMenuFragment extends Fragment {
    /**
     * Replaced by recreateListView with a freshly inflated ListView, so hold no long-lived
     * references to the old instance.
     */
    public ListView chapterList;
    public ChapterListAdapter chapterAdapter;
    public View errorView;
    public RelativeLayout emptyLayout;
    public TextView emptyText;

    // Empty view elements that need to change background word color according to different modes
    public TextView reloadButton;
    public ImageView emptyIcon;
    public TextView errorTitle;

    public View.OnClickListener onRetryClickListener;

    /**
     * Controls the scroll target in refreshList and which icon updateSortIcon shows; onCreateView
     * also passes it to the adapter.
     */
    public boolean sortAscending = true;

    /**
     * Supplies the current day/night mode; when it is null, onCreateView falls back to day mode
     * and refreshTheme does nothing but update the sort icon.
     */
    public ChangeChapterMenuView menuView;

    /**
     * Chapter reverse order view holder
     * */
    public SortMenuItem chapterSortHolder;

    /**
     * Pushes the highlight and normal chapter colors into the adapter when one exists;
     * onCreateView calls it after the adapter is created.
     */
    public final void applyColors(Context context) {
        requireContext().getResources().getColor(R.color.FF1F1F1F);
        requireContext().getResources().getColor(R.color.ff666666);
        requireContext().getResources().getColor(R.color.FFFF824A);
        requireContext().getResources().getColor(R.color.ff76310f);
        requireContext().getResources().getString(R.string.bdreader_pager_tab_order_tip);
        requireContext().getResources().getColor(R.color.ff999999);
        if (chapterAdapter != null) {
            chapterAdapter.setHighlightColor(NovelUtils.getColor(R.color.GC1));
            chapterAdapter.setNormalColor(NovelUtils.getColor(R.color.NC1));
        }
    }

    /**
     * Toggles the mode only when it disagrees with the theme. For example, theme "defaultDark"
     * while in Day mode toggles to Night, and any other theme while in Night mode toggles to Day.
     * A matching pair leaves changed false, which skips the costly re-inflate.
     */
    public void refreshTheme(Context context) {
        boolean changed = false;
        ReaderSession currentSession = AdSession.session;
        String themeName = currentSession!= null ? currentSession.getThemeName() : null;
        if (themeName != null && menuView != null) {
            if (themeName.equals("defaultDark") && menuView.getAlphaMode() == BMenuView.AlphaMode.Day
                    || !themeName.equals("defaultDark") && menuView.getAlphaMode() == BMenuView.AlphaMode.Night) {
                menuView.toggleAlphaMode();
                changed = true;
            }
        }

        // Restyles the views with the new mode first, then swaps in a list inflated with that
        // mode's inflater.
        if (changed && menuView != null) {
            applyTheme(menuView.getAlphaMode(), context);
            recreateListView(menuView.getAlphaMode(), context);
        }
        // Update sort button display
        updateSortIcon(chapterSortHolder);
    }

    /**
     * Uses the error state only for an open book whose chapter data has no chapters or is still
     * loading. With no session, no open book, or null chapter data, the list is shown.
     */
    public void refreshList() {
        BookPages bookPages;
        boolean isErrorStatus = false;
        ReaderSession currentSession = AdSession.session;
        if (currentSession != null && currentSession.isBookOpen()) {
            bookPages = currentSession.getBookPages();
            if (bookPages != null && bookPages.chapterData != null) {
                isErrorStatus = !bookPages.chapterData.hasChapters();

                // Loading counts as an error, so the error view stays up until chapters finish
                // loading.
                if(bookPages.chapterData.loading) {
                    isErrorStatus = true;
                }
            }
        }

        if (chapterList != null) {
            // Stretches the list's parent to fill its own parent, on both axes.
            if (chapterList.getParent() != null) {
                ViewGroup parent = (ViewGroup) chapterList.getParent();
                parent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        if (isErrorStatus && errorView != null && chapterList != null) {
            errorView.setVisibility(View.VISIBLE);
            chapterList.setVisibility(View.GONE);
        } else if (errorView != null && chapterList != null) {
            errorView.setVisibility(View.GONE);
            chapterList.setVisibility(View.VISIBLE);
        }

        int chapterSize = 0;
        int currentIndex = 0;

        // The chapter count is needed only for the reverse-order position below; it stays 0 when
        // the session has no book or no collection.
        if (currentSession != null) {
            ChapterCollection chapterCollection = null;
            if (currentSession.book != null) {
                chapterCollection = currentSession.getChapterCollection();
            }
            chapterAdapter.setChapters(chapterCollection);
            if (chapterCollection != null) {
                chapterSize = chapterCollection.chapters.size();
            }
            currentIndex = currentSession.getCurrentIndex();
        }

        // Rows kept above the current chapter when scrolling; fewer in landscape
        int HEADER_SIZE = 3;
        ZLibrary library = ZLibrary.Instance();
        if ("landscape".equals(
                library != null ? library.getOrientationOption().b() : null)) {
            HEADER_SIZE = 2;
        }

        int targetIndex;
        // Example in forward order: currentIndex 10 with HEADER_SIZE 3 gives row 7. Example in
        // reverse order: 50 chapters, currentIndex 10, portrait gives 50 - 10 - 1 - 3 = 36.
        if (sortAscending) {
            // Forward order
            targetIndex = currentIndex - HEADER_SIZE;
        } else {
            // Reverse order. In reverse order, the order of chapters should be reversed
            // The display position of the current chapter in the list: chapterSize - currentIndex - 1
            targetIndex = chapterSize - currentIndex - 1 - HEADER_SIZE;
        }

        // Clamps chapters near the top. For example, currentIndex 1 in forward order gives -2,
        // which becomes row 0.
        if (targetIndex < 0) {
            targetIndex = 0;
        }

        // Selects the row at once, marks the current chapter, and redraws. ScrollRunnable is
        // posted to the list's queue, so it runs after the layout pass that notifyDataSetChanged
        // requests.
        if (chapterList != null && chapterAdapter != null) {
            chapterList.setSelection(targetIndex);
            chapterAdapter.setCurrentIndex(currentIndex);
            chapterAdapter.notifyDataSetChanged();
            chapterList.post(new ScrollRunnable(this, targetIndex));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Prefers an inflater built for the menu's mode, or for Day when there is no menu. If
        // AdDelegateHolder returns null, the system-supplied inflater is kept.
        FragmentActivity readerActivity = getActivity();
        LayoutInflater layoutInflater = null;
        if (menuView != null) {
            layoutInflater = AdDelegateHolder.createInflater(readerActivity, menuView.getAlphaMode());
        } else {
            layoutInflater = AdDelegateHolder.createInflater(readerActivity, BMenuView.AlphaMode.Day);
        }

        if (layoutInflater != null) {
            inflater = layoutInflater;
        }

        // Taken from the inflater so that the adapter gets the mode-styled context.
        final Context appContext = inflater.getContext();

        // The passed-in container is replaced by a new horizontal LinearLayout. The layout
        // attaches to it, and it becomes the fragment's root view.
        container = new LinearLayout(appContext);
        ((LinearLayout) container).setOrientation(LinearLayout.HORIZONTAL);
        inflater.inflate(R.layout.bdreader_chapter_menu, container, true);

        Resources resources = requireContext().getResources();

        ReaderSession currentSession = AdSession.session;

        // A book that exists overrides the collection check: the flag becomes true only for
        // LOCAL_TXT books.
        boolean hasChapter = false;
        if (currentSession != null) {
            ChapterCollection chapterCollection = currentSession.getChapterCollection();
            if (chapterCollection != null) {
                hasChapter = chapterCollection.chapters.size() > 0;
            }
            Book book = currentSession.book;
            if (book != null) {
                hasChapter = book.getReadType() == BookReadType.LOCAL_TXT;
            }
        }

        // Empty state view
        emptyLayout = container.findViewById(R.id.chapter_empty);
        emptyText = container.findViewById(R.id.chapter_empty_text);
        // setCompoundDrawables uses the drawable's bounds as given, so they are set to a 69dp
        // square beforehand.
        Drawable dr = requireContext().getResources().getDrawable(R.drawable.bdreader_chapter_empty);
        dr.setBounds(0, 0, requireContext().getResources().getDimensionPixelOffset(R.dimen.dimen_69dp)
                , requireContext().getResources().getDimensionPixelOffset(R.dimen.dimen_69dp));
        emptyText.setCompoundDrawables(null, dr, null, null);

        LinearLayout chapterListContainer = container.findViewById(R.id.chapter_list_container);
        chapterListContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        errorView = container.findViewById(R.id.chapter_error);
        errorView.setBackgroundResource(R.color.ffffff);
        // Being clickable makes the error view consume taps instead of passing them to the views
        // beneath it.
        errorView.setClickable(true);
        reloadButton = errorView.findViewById(R.id.empty_btn_reload);
        reloadButton.setText(PageIndexUtil.getResourceString("actionRetry"));
        reloadButton.setTextColor(resources.getColor(R.color.ff666666));
        reloadButton.setBackgroundResource(R.drawable.bdreader_action_button_selector);

        reloadButton.setOnClickListener(new ReloadClickListener(this));
        emptyIcon = errorView.findViewById(R.id.empty_icon);
        emptyIcon.setBackgroundResource(R.drawable.novel_no_wifi_day);
        errorTitle = errorView.findViewById(R.id.detail_title);
        errorTitle.setText(PageIndexUtil.getResourceString("dataError"));
        errorTitle.setTextColor(resources.getColor(R.color.ff666666));
        chapterList = container.findViewById(R.id.chapterList);

        setupListView(chapterList);

        // An adapter that survives view recreation is reused, so its chapters and current index
        // persist.
        if (chapterAdapter == null) {
            chapterAdapter = new ChapterListAdapter(appContext);
        }
        applyColors(appContext);
        chapterAdapter.setAscending(sortAscending);
        chapterAdapter.setItemSelector(R.drawable.bdreader_list_item_day_selector);
        chapterAdapter.setItemTextColor(NovelUtils.getColor(R.color.NC1));
        chapterAdapter.setItemInfoColor(NovelUtils.getColor(R.color.GC5));
        chapterAdapter.setItemHintColor(NovelUtils.getColor(R.color.GC5));
        chapterList.setAdapter(chapterAdapter);

        int index = 0;
        if (currentSession != null) {
            Book book = currentSession.book;
            // Local TXT books are given a null chapter collection; every other book gets the
            // session's collection. The starting row comes from the progress tracker's current
            // page.
            if (book != null && book.getReadType() == BookReadType.LOCAL_TXT) {
                chapterAdapter.setChapters((ChapterCollection) null);
            } else {
                chapterAdapter.setChapters(currentSession.getChapterCollection());
            }
            ProgressTracker progressTracker = currentSession.progressTracker;
            if (progressTracker != null) {
                index = progressTracker.getIndex(PageDirection.current);
            }
        }

        // Rows kept above the current chapter when scrolling; fewer in landscape
        int HEADER_SIZE = 3;
        ZLibrary library = ZLibrary.Instance();
        if ("landscape".equals(
                library != null ? library.getOrientationOption().b() : null)) {
            HEADER_SIZE = 2;
        }
        // Only indexes above HEADER_SIZE are shifted. In portrait, 5 becomes 2, while 3 stays 3.
        // Reverse order is not considered here; refreshList handles it.
        if (index > HEADER_SIZE) {
            index -= HEADER_SIZE;
        }
        chapterList.setSelection(index);
        chapterList.postInvalidate();
        return container;
    }

    public final void applyTheme(BMenuView.AlphaMode alphaMode, Context context) {
        // Returns early when the fragment is detached, because requireContext would throw
        // IllegalStateException. When attached, it expects the adapter and views from
        // onCreateView.
        if (!isAdded()) {
            return;
        }

        chapterAdapter.setItemTextColor(NovelUtils.getColor(R.color.NC1));
        chapterAdapter.setItemInfoColor(NovelUtils.getColor(R.color.GC5));
        chapterAdapter.setItemHintColor(NovelUtils.getColor(R.color.GC5));

        chapterAdapter.setHighlightColor(NovelUtils.getColor(R.color.GC1));
        chapterAdapter.setNormalColor(NovelUtils.getColor(R.color.NC1));

        Resources resources = requireContext().getResources();

        // Day mode uses a white background, the day list selector and day icons. Any other mode
        // uses the dark background and night drawables; the text colors and the button background
        // are the same in both.
        if (alphaMode == BMenuView.AlphaMode.Day) {
            chapterAdapter.setItemSelector(R.drawable.bdreader_list_item_day_selector);
            reloadButton.setTextColor(resources.getColor(R.color.ff666666));
            emptyText.setTextColor(resources.getColor(R.color.ff666666));

            Drawable dr = requireContext().getResources().getDrawable(R.drawable.bdreader_chapter_empty);
            dr.setBounds(0, 0, requireContext().getResources().getDimensionPixelOffset(R.dimen.dimen_69dp)
                    , requireContext().getResources().getDimensionPixelOffset(R.dimen.dimen_69dp));

            emptyText.setCompoundDrawables(null, dr, null, null);
            errorView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            emptyLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            emptyIcon.setBackgroundResource(R.drawable.novel_no_wifi_day);
            errorTitle.setTextColor(resources.getColor(R.color.ff666666));
            reloadButton.setBackgroundResource(R.drawable.bdreader_action_button_selector);
        } else {
            chapterAdapter.setItemSelector(R.drawable.bdreader_list_item_night_selector);
            reloadButton.setTextColor(resources.getColor(R.color.ff666666));
            emptyText.setTextColor(resources.getColor(R.color.ff666666));

            Drawable dr = requireContext().getResources().getDrawable(R.drawable.bdreader_chapter_empty_night);
            dr.setBounds(0, 0, requireContext().getResources().getDimensionPixelOffset(R.dimen.dimen_69dp)
                    , requireContext().getResources().getDimensionPixelOffset(R.dimen.dimen_69dp));
            emptyText.setCompoundDrawables(null, dr, null, null);

            errorView.setBackgroundColor(Color.parseColor("#191919"));
            emptyLayout.setBackgroundColor(Color.parseColor("#191919"));
            emptyIcon.setBackgroundResource(R.drawable.bdreader_no_wifi_night);
            errorTitle.setTextColor(resources.getColor(R.color.ff666666));
            reloadButton.setBackgroundResource(R.drawable.bdreader_action_button_selector);
        }
        // Notifying the adapter rebinds visible rows with the new selector and colors.
        chapterAdapter.notifyDataSetChanged();
        chapterList.postInvalidate();
    }

    /**
     * Re-inflates the chapter list with an inflater for the given mode and
     * puts it back at the same position, keeping its adapter.
     */
    public final void recreateListView(BMenuView.AlphaMode alphaMode, Context context) {
        // Each early return leaves the current list untouched. This covers no list, a detached or
        // non-ViewGroup parent, a list not found in its parent, and no inflater for the mode.
        if (chapterList == null) {
            return;
        }
        ViewParent parent = chapterList.getParent();
        if (parent == null || !(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewParent = (ViewGroup) parent;
        int index = viewParent.indexOfChild(chapterList);
        if (index < 0) {
            return;
        }
        LayoutInflater inflater = AdDelegateHolder.createInflater(context, alphaMode);
        if (inflater == null) {
            return;
        }
        // The adapter is unbound from the old list before being attached to the new one, so the
        // two lists never share it.
        viewParent.removeView(chapterList);
        ListAdapter adapter = chapterList.getAdapter();
        chapterList.setAdapter(null);
        ViewGroup container = new LinearLayout(context);
        ((LinearLayout) container).setOrientation(LinearLayout.HORIZONTAL);
        // With attachToRoot true, inflate returns the root passed in, so container keeps the whole
        // temporary menu layout.
        container = (ViewGroup) inflater.inflate(R.layout.bdreader_chapter_menu, container, true);

        ListView listView = container.findViewById(R.id.chapterList);
        // If parent is not empty, first remove from previous parent container
        parent = listView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) parent;
            // A view can have only one parent, and addView throws IllegalStateException for a view
            // still attached to another. So the new list is lifted out of the temporary layout
            // first.
            vp.removeView(listView);
        }

        // Reinserts at the old child index so sibling order is kept. setupListView re-registers
        // the existing emptyLayout as the empty view.
        viewParent.addView(listView, index);
        setupListView(listView);
        listView.setAdapter(adapter);
        listView.postInvalidate();

        // Reassigned last, so later calls such as refreshList and applyTheme operate on the new
        // list.
        chapterList = listView;
    }

    /**
     * Update the sort button icon and text color in the chapter menu
     * */
    public final void updateSortIcon(SortMenuItem sortViewHolder) {
        // Does nothing when the holder or its button has not been created yet, so refreshTheme can
        // call it unconditionally.
        if (sortViewHolder == null) return;
        if (sortViewHolder.sortButton == null) {
            return;
        }

        // Display icon based on current sort order status
        String iconKey = sortAscending ? "novel_chapter_sort_icon" : "novel_chapter_sort_inverse_icon";
        Drawable sortIcon = ReaderUtility.getNovelResDrawable(iconKey);
        // Unlike the empty-state drawable, intrinsic bounds are used here, so the icon keeps its
        // natural size on the button's right side.
        sortViewHolder.sortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, sortIcon, null);

        // Set the text color of the sort button
        sortViewHolder.sortButton.setTextColor(NovelUtils.getColor(R.color.NC1));
    }

    // Static accessors for the menu's state
    public static View.OnClickListener getRetryListener(ChapterMenuFragment fragment) {
        return fragment.onRetryClickListener;
    }

    public static void applySortIcon(ChapterMenuFragment fragment, SortMenuItem sortViewHolder) {
        fragment.updateSortIcon(sortViewHolder);
    }

    /**
     * Returns the value it stored. It does not touch the adapter, the icon or the scroll position,
     * so callers follow it with applySortIcon or refreshList.
     */
    public static boolean setSortAscending(ChapterMenuFragment fragment, boolean sortAscending) {
        fragment.sortAscending = sortAscending;
        return sortAscending;
    }

    public static ListView getChapterList(ChapterMenuFragment fragment) {
        return fragment.chapterList;
    }

    public static ChapterListAdapter getChapterAdapter(ChapterMenuFragment fragment) {
        return fragment.chapterAdapter;
    }

    public static boolean isSortAscending(ChapterMenuFragment fragment) {
        return fragment.sortAscending;
    }

    /**
     * Shared by onCreateView and recreateListView, so an original and a re-inflated list get the
     * same divider, selector and empty view.
     */
    public final void setupListView(ListView listView) {
        if (listView == null) {
            return;
        }
        listView.setDivider(null);
        // Always the day selector on the list itself; the adapter's item selector carries the
        // night variant.
        listView.setSelector(R.drawable.bdreader_list_item_day_selector);
        if (emptyLayout == null) return;
        listView.setEmptyView(emptyLayout);
    }
}
