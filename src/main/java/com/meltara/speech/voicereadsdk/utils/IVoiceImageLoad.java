/*
 * Image-loading contract: callers pass a context and either a resource id or a URL, plus an
 * ImageView or View target. Overloads add a blur radius, GIF playback or a placeholder resource.
 */
package com.meltara.speech.voicereadsdk.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/** The SDK's image loader (util2.GlideImageLoader unless the host sets another). */
public interface IVoiceImageLoad {
    void loadBackgroundImage(Context context, int resourceId, View view);

    void loadBlurImage(Context context, int resourceId, float radius, ImageView imageView);

    void loadBlurImage(Context context, String url, float radius, ImageView imageView);

    void loadGifImage(Context context, int resourceId, ImageView imageView);

    void loadGifImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, int resourceId, ImageView imageView);

    /**
     * The only overload with no target view; what happens to the image is left to the
     * implementation.
     */
    void loadImage(Context context, String url);

    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, String url, ImageView imageView, int placeholderResId);
}
