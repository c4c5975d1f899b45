/*
 * Implements the SDK's IVoiceImageLoad with Glide: plain images, images blurred with
 * BlurTransformation, GIFs that loop forever, and a bitmap fetch with no target view. Every method
 * first calls isContextAlive, so no request is started for a destroyed or finishing Activity. Most
 * URL-based methods also return early on an empty URL, leaving the view as it was.
 */
package com.meltara.speech.util2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.meltara.speech.voicereadsdk.utils.IVoiceImageLoad;

public class GlideImageLoader implements IVoiceImageLoad {

    /**
     * 检查上下文是否有效
     *
     * @param context 上下文环境
     * @return 如果上下文有效返回true，否则返回false
     */
    public final boolean isContextAlive(Context context) {
        // A null context counts as not alive.
        if (context == null) return false;

        boolean alive = true;
        // Activity extends ContextWrapper, so the Activity test must come first, or unwrapping
        // would step past the Activity to its base. For example, a theme wrapper around a
        // finishing Activity is unwrapped once and then gives false. A chain that ends without
        // reaching an Activity, including a null base context, gives true.
        while (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    alive = true;
                } else {
                    alive = false;
                }
                break;
            }
            // 如果是ContextWrapper，尝试获取其baseContext
            else if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                // 非Activity或ContextWrapper，认为是有效的应用级别Context
                alive = true;
                break;
            }
        }
        return alive;
    }

    @Override
    public void loadBackgroundImage(Context context, int resourceId, final View view) {
        if (!isContextAlive(context)) return;
        RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888);
        RequestOptions requestOptions = new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888);
        // A CustomTarget is needed because the GIF becomes the view's background, not an ImageView
        // drawable. It is set to loop forever and started by hand.
        Glide.with(context).applyDefaultRequestOptions(requestOptions).asGif().load(resourceId).apply(options).into(new CustomTarget<GifDrawable>() {
            @Override
            public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                view.setBackground(resource); // 设置为控件的背景
                resource.setLoopCount(GifDrawable.LOOP_FOREVER); // 无限循环播放
                resource.start(); // 开始播放
            }
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    public void loadBlurImage(Context context, int resourceId, float radius, ImageView imageView) {
        // The radius is passed unchanged to BlurTransformation, with the blur built against the
        // given context.
        if (!isContextAlive(context)) return;

        RequestOptions requestOptions = new RequestOptions()
                .fitCenter();
        requestOptions = requestOptions
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(context, radius)))
                .dontAnimate();
        Glide.with(context).load(resourceId)
                .apply(requestOptions)
                .into(imageView);
    }
    @Override
    public void loadBlurImage(Context context, String url, float radius, ImageView imageView) {
        if (!isContextAlive(context)) return;

        // An empty URL leaves imageView showing whatever it had before.
        if (TextUtils.isEmpty(url)) return;
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter();
        requestOptions = requestOptions
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(context, radius)))
                .dontAnimate();
        Glide.with(context).load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resourceId, ImageView imageView) {
        if (!isContextAlive(context)) return;

        RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888);
        RequestOptions requestOptions = new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888);
        Glide.with(context).applyDefaultRequestOptions(requestOptions)
                .asGif()
                .load(resourceId)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, String url, final ImageView imageView) {
        // There is no empty-URL check here, unlike the other URL methods.
        if (!isContextAlive(context)) return;

        RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888);
        RequestOptions requestOptions = new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888);
        Glide.with(context).applyDefaultRequestOptions(requestOptions)
                .asGif()
                .load(url)
                .apply(options)
                .into(new CustomTarget<GifDrawable>() {
                    @Override
                    public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                        // Restarting at frame one means each delivery plays from the beginning
                        // before looping forever.
                        resource.startFromFirstFrame();
                        imageView.setImageDrawable(resource);
                        resource.setLoopCount(GifDrawable.LOOP_FOREVER);
                        resource.start();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    @Override
    public void loadImage(Context context, int resourceId, ImageView imageView) {
        if (!isContextAlive(context)) return;

        RequestOptions options = new RequestOptions()
                .fitCenter()
                .dontAnimate();
        Glide.with(context).load(resourceId).apply(options).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url) {
        if (!isContextAlive(context)) return;

        if (TextUtils.isEmpty(url)) return;
        RequestOptions requestOptions = new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888);
        // The target ignores the bitmap, so the only effect is that Glide fetches and decodes the
        // URL.
        Glide.with(context).applyDefaultRequestOptions(requestOptions).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

            }
        });
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!isContextAlive(context)) return;

        if (TextUtils.isEmpty(url)) return;
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .dontAnimate();
        Glide.with(context).load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, int placeholderResId) {
        if (!isContextAlive(context)) return;

        if (TextUtils.isEmpty(url)) return;
        // The same resource is shown while loading and when the load fails.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .fitCenter()
                .dontAnimate();
        RequestOptions requestOptions2 = new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888);
        Glide.with(context).applyDefaultRequestOptions(requestOptions2).load(url)
                .apply(requestOptions)
                .into(imageView);
    }
}
