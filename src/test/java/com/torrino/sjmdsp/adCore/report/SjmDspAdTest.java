package com.torrino.sjmdsp.adCore.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torrino.sjmdaly.R;
import com.torrino.sjmdsp.SjmDspSdk;
import com.torrino.sjmdsp.ad.SjmDspFeedAd;
import com.torrino.sjmdsp.ad.SjmDspFeedAdListener;
import com.torrino.sjmdsp.ad.SjmDspFeedAdProvider;
import com.torrino.sjmdsp.ad.SjmDspInterstitialAd;
import com.torrino.sjmdsp.ad.SjmDspInterstitialAdListener;
import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.server.DspStandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SjmDspAdTest {
    /**
     * Started anew for every test in setUp and stopped in tearDown; its url and recorded posts
     * feed setUp and report.
     */
    DspStandInServer server;
    Activity activity;
    /** Each listener call as "method arg0 ...", and the last arguments. */
    List<String> calls = new ArrayList<String>();
    /**
     * Arguments of the most recent callback on any proxy listener; a later callback overwrites
     * them, so read them right after the wait that expects the call.
     */
    Object[] lastArgs;

    @Before
    public void setUp() throws Exception {
        // The server starts before the property is set, because its url is only known once it is
        // running.
        server = new DspStandInServer().start();
        System.setProperty("sjm.server", server.url);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SjmDspSdk.init(activity, "sjm-app", "2.3.26", "dsp-app");
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so the url of a stopped server does not leak into later tests in the same JVM.
        System.clearProperty("sjm.server");
    }

    @SuppressWarnings("unchecked")
    <T> T listener(Class<T> type) {
        // The handler returns null for every method, so the proxy fits only listener interfaces
        // whose methods return void or an object.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            lastArgs = args;
            return null;
        });
    }

    void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls at most 250 times with a 20 ms sleep, so about five seconds plus looper work.
        // Idling the main looper lets callbacks posted there run.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition never met fails the test instead of
        // passing quietly.
        assertTrue(condition.call());
    }

    Map<String, String> report(String event) throws Exception {
        // Iterates a snapshot, so posts the server records during the loop cannot disturb the
        // iteration.
        for (String post : new ArrayList<String>(server.posts)) {
            // The query after the first '?' is parsed. With no '?', indexOf gives -1 and the whole
            // post is parsed.
            Map<String, String> form = DspStandInServer.form(post.substring(post.indexOf('?') + 1));
            // Returns the first report whose event field matches. Posts to other paths are skipped
            // even when their event matches.
            if (post.startsWith("/sjmdsp/report?") && event.equals(form.get("event"))) return form;
        }
        return null;
    }

    @Test
    public void feedAdsAreRequestedParsedAndRendered() throws Exception {
        // Two ads are requested, and the provider is constructed with 2 as well.
        new SjmDspFeedAdProvider(activity, "sjm-1", "feed-1", listener(SjmDspFeedAdProvider.FeedAdProviderListener.class), 2).loadAd(2);
        waitFor(() -> calls.contains("onFeedAdLoaded"));
        List<SjmDspFeedAd> ads = (List<SjmDspFeedAd>) lastArgs[0];
        assertEquals(2, ads.size());

        ads.get(0).setAdListener(listener(SjmDspFeedAdListener.class));
        ads.get(0).render();
        // Render has not been waited for, so show and render-succeed must be delivered during
        // render() itself.
        assertEquals("[onFeedAdLoaded, onFeedAdShow, onFeedAdRenderSucceed]", calls.toString());
        // The view is the second argument of the last callback, onFeedAdRenderSucceed.
        View view = (View) lastArgs[1];
        assertEquals("Feed ad", ((TextView) view.findViewById(R.id.sjm_textView_title)).getText().toString());
        // Reports are posted asynchronously, so the test waits for the load report before reading
        // its fields.
        waitFor(() -> report("EVENT_LOAD") != null);
        assertEquals("feed-1", report("EVENT_LOAD").get("ad_id"));
    }

    @Test
    public void interstitialClickIsReported() throws Exception {
        SjmDspInterstitialAd ad = new SjmDspInterstitialAd(activity, listener(SjmDspInterstitialAdListener.class), "sjm-2", "inter-1");
        ad.loadAd();
        waitFor(() -> calls.contains("onInterstitialAdLoaded"));
        ad.showAd(activity);
        // The ad is clicked through the image view of the dialog that showAd opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.sjm_image_ad).performClick();
        assertEquals("[onInterstitialAdLoaded, onInterstitialAdShow, onInterstitialAdClicked]", calls.toString());
        waitFor(() -> report("EVENT_CLICK") != null);
        assertEquals("sjm-2", report("EVENT_CLICK").get("sjmad_id"));
        // The click report must carry a non-empty trade_id besides the slot id.
        assertFalse(report("EVENT_CLICK").get("trade_id").isEmpty());
    }

    /**
     * The timeout bounds the failing network calls and their retries if the error callback never
     * arrives.
     */
    @Test(timeout = 20000)
    public void withTheServerDownLoadsFailAndReportsEndAfterTwoRetries() throws Exception {
        // Stopping the server first makes every request from here on fail to connect.
        server.stop();
        new SjmDspInterstitialAd(activity, listener(SjmDspInterstitialAdListener.class), "sjm-3", "inter-1").loadAd();
        waitFor(() -> calls.contains("onInterstitialAdError"));
        // The expected error code for a failed load with the server down is 0.
        assertEquals(0, ((SjmDspAdError) lastArgs[0]).getErrorCode());

        // A report item built on an empty ad JSON is run synchronously on the test thread against
        // the stopped server.
        SjmDspReportRunnable runnable = new SjmDspReportRunnable(new SjmDspReportItem(new SjmDspAdItemData(new JSONObject(), 0), "EVENT_SHOW", ""));
        runnable.run();
        // After run returns, the runnable has not finished and its retryCount is -1.
        assertFalse(runnable.onFinished);
        assertEquals(-1, runnable.retryCount);
    }
}
