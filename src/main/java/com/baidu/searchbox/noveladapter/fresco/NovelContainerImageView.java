/*
 * Adds two things to ImageView: a public flag with its setter, and a String overload of
 * setImageURI. That overload passes the url and this view to Universal Image Loader's singleton,
 * which fetches and shows the picture asynchronously.
 */
package com.baidu.searchbox.noveladapter.fresco;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Image view of the novel UI's containers.
 */
public class NovelContainerImageView extends ImageView {
    public NovelContainerImageView(Context context) {
        super(context);
    }

    public NovelContainerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the picture dims with the night theme's colour filter. */
    public boolean useGlobalColorFilter = true;

    public void setUseGlobalColorFilter(boolean use) {
        useGlobalColorFilter = use;
    }

    /** Shows the picture at the url, loaded by the image loader. */
    public void setImageURI(String url) {
        // ImageLoader.getInstance() must have been initialised with a configuration before this
        // runs, or the library throws.
        ImageLoader.getInstance().displayImage(url, this);
    }
}
