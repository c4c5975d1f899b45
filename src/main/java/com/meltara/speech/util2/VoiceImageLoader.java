/*
 * Static entry point for the SDK's image loading. Every call goes to one IVoiceImageLoad instance,
 * which is created as a GlideImageLoader on first use unless imageLoader was assigned earlier.
 */
package com.meltara.speech.util2;

import android.content.Context;
import android.widget.ImageView;

import com.meltara.speech.voicereadsdk.utils.IVoiceImageLoad;

public class VoiceImageLoader {
    /**
     * Public and assignable, so another loader can be set before the first getImageLoader call.
     */
    public static IVoiceImageLoad imageLoader;

    public static IVoiceImageLoad getImageLoader() {
        if (imageLoader == null) {
            synchronized (IVoiceImageLoad.class) {
                if (imageLoader == null) {
                    imageLoader = new GlideImageLoader();
                }
            }
        }

        return imageLoader;
    }

    public static void loadGifImage(Context context, int resId, ImageView view) {
        getImageLoader().loadGifImage(context, resId, view);
    }

    public static void loadBlurImage(Context context, String url, ImageView view) {
        // The blur radius is fixed at 25.
        getImageLoader().loadBlurImage(context, url, 25f, view);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        getImageLoader().loadImage(context, url, view);
    }

}
