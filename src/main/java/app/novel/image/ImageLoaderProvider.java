/*
 * A single shared wrapper over Universal Image Loader's singleton that displays a url into an
 * ImageView.
 */
package app.novel.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** The SDK's image loader (Universal Image Loader, set up at the SDK's start). */
public class ImageLoaderProvider {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    public static final ImageLoaderProvider instance = new ImageLoaderProvider();

    public static ImageLoaderProvider getInstance() {
        return instance;
    }

    /** Shows the picture at the url in the view: from the loader's cache when it was fetched before. */
    public void getPreFetchBitmap(String url, ImageView view, ImageLoadingListener listener) {
        // When the loader is not initialised, the call does nothing: the view keeps its old image
        // and the listener is never called.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, view, listener);
        }
    }
}
