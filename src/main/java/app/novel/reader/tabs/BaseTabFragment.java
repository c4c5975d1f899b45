/*
 * Hosts one NovelTab inside an AndroidX fragment and forwards the fragment lifecycle to it. A
 * subclass builds the tab in createTab, which onAttach calls with the tabInfo already set on the
 * fragment. onCreateView then asks the tab for its view once and caches it in rootView, so later
 * view recreations reuse the same view. Resume, pause, stop and destroy are relayed to the tab,
 * and resume also pushes the current night mode. The fragment adds itself to the TabManager
 * singleton in onCreate and removes itself in onDestroy.
 */
package app.novel.reader.tabs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.discovery.novel.tab.NovelTab;

import app.novel.sdk.reader.view.NovelLog;
import novel.sdk.core.theme.night.NightModeUtils;

import androidx.fragment.app.Fragment;

public abstract class BaseTabFragment extends Fragment implements TabCallback {

    /**
     * Built in onAttach by createTab and cleared in onDestroy. It is null when a subclass returns
     * null, which is why every call on it is guarded.
     */
    public NovelTab tab;

    /**
     * View produced by the tab, cached so a recreated fragment view reuses it instead of calling
     * createView again; dropped in onDestroy.
     */
    public View rootView;

    /**
     * Read once in onViewCreated, where a true value makes the tab selected and is then reset to
     * false.
     */
    public boolean pendingShow;

    public TabInfo tabInfo;

    /**
     * Read once in onViewCreated, where a true value makes the tab unselected and is then reset to
     * false.
     */
    public boolean pendingSelect;

    /**
     * True from onViewCreated until onDestroyView.
     */
    public boolean viewCreated;

    public abstract NovelTab createTab(Context context, TabInfo tabInfo);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NovelLog.log("NovelTabBaseFragment","onCreateView");
        if (tab != null) {
            // The tab builds its view and gets onShow only on the first call; later calls skip
            // both.
            if (rootView == null) {
                rootView = tab.createView(inflater, container, savedInstanceState);
                tab.onShow();
            }
            try {
                // A View can have only one parent, so the cached root is taken out of the
                // container it was last added to before being returned again.
                ViewGroup parent = (ViewGroup)rootView.getParent();
                if(parent != null){
                    parent.removeView(rootView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rootView;
        }
        // Without a tab, the fragment's content layout is inflated instead. With no layout, no
        // view is returned.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        NovelLog.log("NovelTabBaseFragment","onAttach");
        // tabInfo is read here, so it must be set before the fragment is attached. Every tab,
        // whatever the subclass, gets the same fixed index 2.
        tab = createTab(context, tabInfo);

        if (tab != null) {
            tab.setTabIndex(2);
            tab.attachActivity(getActivity());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        NovelLog.log("NovelTabBaseFragment","onDetach");
        // The tab is detached but kept; it is destroyed only in onDestroy.
        if(tab != null) {
            tab.detach();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        NovelLog.log("NovelTabBaseFragment","onViewCreated");
        viewCreated = true;
        if (pendingShow) {
            pendingShow = false;
            if(tab != null) {
                tab.onTabSelected();
            }
        }
        // If both flags are set, the tab is selected first and then unselected.
        if (pendingSelect && viewCreated) {
            pendingSelect = false;
            if(tab != null) {
                tab.onTabUnSelected();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        NovelLog.log("NovelTabBaseFragment","onStart");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NovelLog.log("NovelTabBaseFragment","onDestroyView");
        viewCreated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NovelLog.log("NovelTabBaseFragment","onDestroy");
        // Removes this fragment from the list it joined in onCreate, destroys the tab, then
        // detaches the cached view from its last parent before dropping it.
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
    }

    @Override
    public void onPause() {
        super.onPause();
        NovelLog.log("NovelTabBaseFragment","onPause");

        if (tab != null) {
            tab.onPause();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NovelLog.log("NovelTabBaseFragment","onCreate");
        TabManager.getInstance().registerFragment(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        NovelLog.log("NovelTabBaseFragment","onResume");
        if(tab != null) {
            tab.onResume();
        }

        // Night mode is pushed on each resume so the tab always matches the current setting, right
        // after it resumes.
        boolean isNight = NightModeUtils.isNightMode();

        if(tab != null) {
            tab.onNightModeChanged(isNight);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        NovelLog.log("NovelTabBaseFragment","onStop");
        // The tab is hidden on every stop, while onShow came only when its view was first built.
        if(tab != null) {
            tab.onHide();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }
}
