/*
 * Lets a caller choose which view is drawn into page bitmaps.
 */
package app.common.util;

import android.view.View;

/**
 * An ad view that is drawn into page bitmaps through an inner view instead of itself.
 */
public interface BitmapViewHolder {
    View getBitmapView();
}
