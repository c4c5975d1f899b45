/*
 * Loads cover images from an address into a centre-cropped ImageView. setImageURI first shows the
 * default image, then hands non-http addresses to ImageView and downloads http(s) ones on a shared
 * pool. The url field is the address currently wanted: setImageResource clears it, and a finished
 * download is shown only if its address still matches.
 */
package com.baidu.searchbox.discovery.novel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Book cover image. It shows the default image until the cover at the given address is loaded; an
 * http(s) cover is loaded off the main thread, any other address is handed to ImageView.
 */
public class NovelTemplateImageCover extends ImageView {
    /**
     * One pool shared by all covers: at most two downloads run at once and the rest wait in its
     * queue.
     */
    public static final ExecutorService loader = Executors.newFixedThreadPool(2);

    public int defaultImage;
    public String url;

    public NovelTemplateImageCover(Context context) {
        this(context, null);
    }

    public NovelTemplateImageCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /** A one-pixel border of that colour around the cover. */
    public void setStrokeColor(int color) {
        setBackgroundColor(color);
        // The one-pixel padding leaves the background colour visible as a border around the image.
        setPadding(1, 1, 1, 1);
    }

    public void setInnerDefaultImage(int resId) {
        defaultImage = resId;
        setImageResource(resId);
    }

    @Override
    public void setImageResource(int resId) {
        // A cover still loading for an earlier address is dropped.
        url = null;
        super.setImageResource(resId);
    }

    public void setImageURI(final String url) {
        if (defaultImage != 0) {
            // This also clears url, which is why the new address is stored only after it; stored
            // first, the address would be wiped and the download never shown.
            setImageResource(defaultImage);
        }
        this.url = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // startsWith("http") covers https as well; other addresses, such as file or content uris,
        // go to ImageView's own loader at once.
        if (!url.startsWith("http")) {
            setImageURI(Uri.parse(url));
            return;
        }
        loader.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // The stream is closed by try-with-resources; data that cannot be decoded leaves
                // bitmap null.
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    // the default image stays
                }
                final Bitmap cover = bitmap;
                // The result is posted so that the view is only changed on the main thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A recycled view may show another book by now.
                        if (cover != null && url.equals(NovelTemplateImageCover.this.url)) {
                            setImageBitmap(cover);
                        }
                    }
                });
            }
        });
    }
}
