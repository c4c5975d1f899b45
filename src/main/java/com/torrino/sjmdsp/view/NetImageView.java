/*
 * Downloads a bitmap from a URL on a new background thread and posts it to the view's UI thread,
 * so the caller never waits for the download. Failed or undecodable downloads change nothing.
 */
package com.torrino.sjmdsp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * An ImageView that loads its picture from a URL; it keeps its placeholder when loading fails.
 */
public class NetImageView extends ImageView {
    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURL(final String url) {
        // Each call starts its own thread; if two calls overlap, whichever finishes last sets the
        // image.
        new Thread() {
            @Override
            public void run() {
                // try-with-resources closes the stream; every exception, including one from a
                // malformed URL, is swallowed.
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // decodeStream returns null for data it cannot decode, and the current image
                    // then stays.
                    if (bitmap != null) {
                        // post runs the update on the UI thread, because views may only be changed
                        // there.
                        post(new Runnable() {
                            public void run() {
                                setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        }.start();
    }
}
