/*
 * Initialises the SDK and starts loading one ad of each adapter kind in the given activity, wiring
 * every listener to a proxy that prints each callback with its arguments. Loads run one after
 * another without waiting for results, so the printed callbacks may interleave. The movie ad needs
 * a container already in the content view, and the content ad's fragment is attached to
 * android.R.id.content. The activity must therefore be a FragmentActivity, or the cast throws
 * ClassCastException.
 */
package com.torrino.sjmsdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.torrino.sjmsdk.ad.SjmDwTaskListener;
import com.torrino.sjmsdk.ad.SjmExpressContentAdListener;
import com.torrino.sjmsdk.ad.SjmNativeExpressAdListListener;
import com.torrino.sjmsdk.ad.SjmSize;
import com.torrino.sjmsdk.ad.express.SjmExpressFeedFullVideoListener;
import com.torrino.sjmsdk.ad.natives.SjmNativeAdListListener;
import com.torrino.sjmsdk.ad.natives.SjmNativeAdListener;
import com.torrino.sjmsdk.ad.natives.SjmNativeMoiveAdListener;
import com.torrino.sjmsdk.adapter.DuoWanAdApi;
import com.torrino.sjmsdk.adapter.ExpressContentAdApi;
import com.torrino.sjmsdk.adapter.NativeExpressListAdapter;
import com.torrino.sjmsdk.adapter.express.ExpressFullVideoFeedApi;
import com.torrino.sjmsdk.adapter.natives.NativeAdApi;
import com.torrino.sjmsdk.adapter.natives.NativeAdListApi;
import com.torrino.sjmsdk.adapter.natives.NativeMovieAdApi;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * The SDK as a library, for the ads no Flutter call reaches: each is asked for its ad id of
 * assets/sjm_config.json, and each callback is printed. Run from the launcher:
 * static com.torrino.sjmsdk.SjmSdkExample.run ["@activity"]
 */
public class SjmSdkExample {
    public static void run(Activity activity) {
        // Initialisation comes first, before any adapter is constructed.
        SjmSdk.init(activity, "sjm_app");
        new NativeAdApi(activity, "native_ad", print(SjmNativeAdListener.class)).loadAd();
        new NativeAdListApi(activity, "native_ad", print(SjmNativeAdListListener.class)).loadAd(2);
        FrameLayout movie = new FrameLayout(activity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the movie container spans the width and
        // takes the height of its content.
        activity.addContentView(movie, new ViewGroup.LayoutParams(-1, -2));
        new NativeMovieAdApi(activity, movie, "native_movie", print(SjmNativeMoiveAdListener.class)).loadAd();
        // The list adapter is started by onAdCount with a count of 2, not by a loadAd call.
        new NativeExpressListAdapter(activity, "native_list", print(SjmNativeExpressAdListListener.class)).onAdCount(2);
        // Asks for a task list with the arguments "1", "u1", 1, 3 and an empty last string.
        new DuoWanAdApi(activity, print(SjmDwTaskListener.class), "task_wall").getTaskList2("1", "u1", 1, 3, "");
        ExpressContentAdApi content = new ExpressContentAdApi(activity, print(SjmExpressContentAdListener.class), "content");
        content.load();
        // The fragment is printed before it is attached, so a null fragment shows up in the
        // output.
        System.out.println("ExpressContentAdApi.getFragment " + content.getFragment());
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(android.R.id.content, content.getFragment()).commit();
        // A second content ad with the id no_such_ad is loaded and never attached; only its
        // callbacks print.
        new ExpressContentAdApi(activity, print(SjmExpressContentAdListener.class), "no_such_ad").load();
        // The full-video feed gets a 360 by 640 SjmSize.
        new ExpressFullVideoFeedApi(activity, "feed", new SjmSize(360, 640), print(SjmExpressFeedFullVideoListener.class)).loadAd();
    }

    private static <T> T print(Class<T> type) {
        // type.cast checks the proxy against the requested interface and returns it typed, with no
        // unchecked cast.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // Methods with no parameters get null args, which prints as an empty string.
            System.out.println(type.getSimpleName() + "." + method.getName() + " " + (args == null ? "" : Arrays.toString(args)));
            return null;
        }));
    }
}
