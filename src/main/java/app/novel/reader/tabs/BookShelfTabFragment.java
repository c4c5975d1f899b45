/*
 * Bookshelf variant of the tab fragment: it creates a NovelBookShelfTab, hooks login, sync,
 * read-flow upload and sync-complete subscribers to it, and marks the tab selected each time the
 * fragment resumes. Subscriptions are made in createTab, which runs from onAttach, and removed in
 * onDestroy after the base cleanup.
 */
package app.novel.reader.tabs;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.searchbox.discovery.novel.tab.NovelBookShelfTab;
import com.baidu.searchbox.discovery.novel.tab.NovelTab;

import novel.sdk.core.bus.EventCenter;
import novel.bookshelf.reward.ActivityHolder;
import app.novel.sdk.reader.view.NovelLog;
import app.novel.reader.discovery.home.event.LoginSubscriber;
import app.novel.reader.discovery.home.event.ReadFlowUploadEvent;
import app.novel.reader.discovery.home.event.ReadFlowUploadSubscriber;
import app.novel.reader.discovery.home.event.SyncCompleteEvent;
import app.novel.reader.discovery.home.event.SyncCompleteSubscriber;
import app.novel.reader.discovery.home.event.SyncSubscriber;
import app.novel.tab.LoginEvent;
import app.novel.tab.SyncEvent;
import novel.sdk.core.theme.night.NightModeUtils;

public class BookShelfTabFragment extends BaseTabFragment {

    /**
     * Same object as tab, kept under its bookshelf type for the subscribers and for onResume.
     */
    public NovelBookShelfTab bookShelfTab;

    @Override
    public NovelTab createTab(Context context, TabInfo tabInfo) {
        bookShelfTab = new NovelBookShelfTab(context);
        // Login and sync subscribers are keyed by this fragment; the read-flow and sync-complete
        // subscribers are keyed by tag strings, which onDestroy reuses to remove them.
        ActivityHolder.register(this, LoginEvent.class, new LoginSubscriber(bookShelfTab));
        ActivityHolder.register(this, SyncEvent.class, new SyncSubscriber(bookShelfTab));
        ActivityHolder.registerByTag("upload_readflow_event", ReadFlowUploadEvent.class, new ReadFlowUploadSubscriber(bookShelfTab));
        ActivityHolder.registerByTag("sync_complete_event", SyncCompleteEvent.class, new SyncCompleteSubscriber(bookShelfTab));
        return bookShelfTab;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NovelLog.log("NovelTabBaseFragment","onDestroy");
        TabManager manager = TabManager.getInstance();
        if (manager.fragments != null && manager.fragments.size() > 0) {
            manager.fragments.remove(this);
        }

        if(tab != null) {
            tab.onDestroy();
            tab = null;
        }

        if(rootView != null){
            try {
                ViewGroup parent = (ViewGroup)rootView.getParent();
                if(parent != null){
                    parent.removeView(rootView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            rootView = null;
        }
        // Tagged subscriptions are removed with the same two tag strings used in createTab, then
        // everything keyed by this fragment.
        EventCenter.getInstance().unregisterByTag("upload_readflow_event");
        EventCenter.getInstance().unregisterByTag("sync_complete_event");
        EventCenter.getInstance().unregister(this);
        EventCenter.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        NovelLog.log("NovelTabBaseFragment","onResume");
        if(tab != null) {
            tab.onResume();
        }

        boolean isNight = NightModeUtils.isNightMode();

        if(tab != null) {
            tab.onNightModeChanged(isNight);
        }
        // bookShelfTab is set in createTab, which runs from onAttach before any resume. Unlike the
        // base class, this fragment reselects its tab on every resume, after the resume and
        // night-mode calls.
        bookShelfTab.onTabSelected();
    }
}
