/*
 * Hosts the novel SDK for one placement. setAdView refuses non-fragment activities, then publishes
 * the application and posId to the context service's statics. It registers that service and a
 * BdNovelApiDelegate, initializes the SDK, and finally posts the novel home into the container.
 */
package com.torrino.sjmsdk.adSdk.baidu;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.baidu.searchbox.discovery.novel.NovelHomeActivity;
import com.baidu.searchbox.noveladapter.sdkinterface.novelinterface.ServiceRegistry;
import com.baidu.searchbox.novelinterface.NovelAPI;
import com.baidu.searchbox.sdkenvironment.application.NovelSDKApplication;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmNovelContentAdListener;
import com.torrino.sjmsdk.adcore.NovelContentAdapter;

/**
 * The BD network's novel content: the novel SDK, hosted by this ad SDK. The first show registers
 * the context service and starts the novel SDK; the novel home (bookshelf and book store) then
 * fills the container once it is on the screen. The host activity must hold fragments.
 */
public class BdNovelContentAd extends NovelContentAdapter {
    /** The placement's sub-channel of the novel service. */
    public final String subChannelId;

    public BdNovelContentAd(Activity activity, SjmNovelContentAdListener listener, String posId, String subChannelId) {
        super(activity, listener, posId);
        this.subChannelId = subChannelId;
    }

    @Override
    public void setAdView(final ViewGroup container) {
        if (!(activity instanceof FragmentActivity)) {
            // Reported through the base class's notifyError, before any novel SDK state is
            // touched.
            notifyError(new SjmAdError(999005, "BdNovelContentAd 需要 FragmentActivity"));
            return;
        }
        // A later call with another posId overwrites both statics, so the appsid is shared by
        // every BdNovelContentAd in the process.
        BdNovelContextService.application = activity.getApplication();
        BdNovelContextService.appsid = posId;
        ServiceRegistry.registerContextService(BdNovelContextService.class);
        // Each call creates a new delegate bound to this activity.
        NovelAPI.setDelegate(new BdNovelApiDelegate(activity));
        NovelSDKApplication.getInstance().initIfNeed(activity);
        // View.post defers showHome until the container is attached and the current message has
        // finished, so it runs after initIfNeed has returned. onSjmAdShow fires only after
        // showHome.
        container.post(new Runnable() {
            @Override
            public void run() {
                NovelHomeActivity.showHome((FragmentActivity) activity, container, NovelHomeActivity.PAGE_SHELF);
                listener.onSjmAdShow();
            }
        });
    }
}
