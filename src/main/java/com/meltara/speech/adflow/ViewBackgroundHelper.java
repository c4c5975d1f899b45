/*
 * Puts a progress overlay on a view's background and takes it off again, but only on API 23 and
 * above; on older versions every method does nothing. applyProgressDrawable wraps the current
 * background in a ClipRoundDrawable once and on later calls only updates its progress. setProgress
 * is a shortcut that uses a translucent black overlay with no inset and square corners.
 * restoreBackground puts the wrapped drawable back as the background.
 */
package com.meltara.speech.adflow;

import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public class ViewBackgroundHelper {
    public static void applyProgressDrawable(View view, int progress, int color, int stroke, int radius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Drawable background = view.getBackground();
            ClipRoundDrawable clipRoundDrawable;
            // Color, inset and radius are set only when the wrapper is first created, and later
            // calls change only progress. The size is read from the view now and the bounds are
            // inset by stroke on each side, so a 200 by 80 view with stroke 2 gets bounds from (2,
            // 2) to (198, 78).
            if (!(background instanceof ClipRoundDrawable)) {
                clipRoundDrawable = new ClipRoundDrawable(background, view.getWidth(), view.getHeight());
                clipRoundDrawable.paint.setColor(color);
                clipRoundDrawable.bounds.set(stroke, stroke,
                        clipRoundDrawable.width - stroke,
                        clipRoundDrawable.height - stroke);
                clipRoundDrawable.radius = radius;

                // setBackground can replace the view's padding with the new drawable's padding, so
                // the old values are read first and set back afterwards.
                int paddingLeft = view.getPaddingLeft();
                int paddingRight = view.getPaddingRight();
                int paddingTop = view.getPaddingTop();
                int paddingBottom = view.getPaddingBottom();
                view.setBackground(clipRoundDrawable);
                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            } else {
                clipRoundDrawable = (ClipRoundDrawable) background;
            }
            clipRoundDrawable.progress = progress;
            clipRoundDrawable.invalidateSelf();
        }
    }

    public static void restoreBackground(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Drawable background = view.getBackground();
            if (background instanceof ClipRoundDrawable) {
                Drawable drawable = ((ClipRoundDrawable) background).getDrawable();

                int paddingLeft = view.getPaddingLeft();
                int paddingRight = view.getPaddingRight();
                int paddingTop = view.getPaddingTop();
                int paddingBottom = view.getPaddingBottom();
                view.setBackground(drawable);
                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                // A Glide GifDrawable is started again once it is back in place as the background.
                if (drawable instanceof GifDrawable) {
                    ((GifDrawable) drawable).start();
                }
            }
        }
    }

    public static void setProgress(View view, int progress) {
        applyProgressDrawable(view, progress, Color.parseColor("#33000000"),0,0);
    }
}
