/*
 * Draws a bitmap through a BitmapShader as a rounded rectangle. On every draw it fits the bitmap
 * to the drawable's bounds by the scale type, and strokes an optional border on the same
 * rectangle. fromDrawable turns other drawables into one of these. The setters update the paints
 * and then invalidate, so the next draw uses the new values.
 */
package app.novel.lib.common.ui.view.custom.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A bitmap drawn with rounded corners and a border, fitted to its bounds by a scale type.
 */
public class RoundedDrawable extends Drawable {
    public final Bitmap bitmap;
    /**
     * The shader paint that fills the rounded rect with the bitmap; its local matrix is recomputed
     * on each draw from the current bounds.
     */
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float cornerRadius;
    public int borderWidth;
    public int borderColor;
    /**
     * draw tells apart only CENTER_CROP and FIT_XY; every other type draws as FIT_CENTER.
     */
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    public RoundedDrawable(Bitmap bitmap, float cornerRadius, int borderWidth, int borderColor) {
        this.bitmap = bitmap;
        this.cornerRadius = cornerRadius;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        // CLAMP repeats the bitmap's edge pixels wherever the scaled bitmap does not reach the
        // rect, such as the side bands of a centred fit.
        bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // A stroke is centred on the rect's outline, which is why draw insets by half its width.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * The drawable rounded: a bitmap drawable's bitmap, or any other drawable with a size drawn
     * into one; a drawable without a size stays as it is.
     */
    public static Drawable fromDrawable(Drawable drawable, ImageView.ScaleType scaleType, float cornerRadius, int border, int borderColor) {
        Bitmap bitmap;
        // A drawable that is already rounded comes back unchanged, keeping its own corners, border
        // and scale type rather than the arguments.
        if (drawable instanceof RoundedDrawable) {
            return drawable;
        } else if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // This overwrites the source drawable's bounds as a side effect.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            return drawable;
        }
        RoundedDrawable rounded = new RoundedDrawable(bitmap, cornerRadius, border, borderColor);
        // A null scale type keeps the default FIT_CENTER.
        if (scaleType != null) {
            rounded.setScaleType(scaleType);
        }
        return rounded;
    }

    public void setBorderColor(int color) {
        borderColor = color;
        borderPaint.setColor(color);
        invalidateSelf();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidateSelf();
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        RectF bounds = new RectF(getBounds());
        RectF source = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            // The larger ratio makes the bitmap cover the bounds, and it is then centred, cropping
            // the overflow. For a 200x100 bitmap in 100x100 bounds, the scale is max(0.5, 1) = 1
            // and the x offset is (100 - 200) / 2 = -50.
            float scale = Math.max(bounds.width() / source.width(), bounds.height() / source.height());
            matrix.setScale(scale, scale);
            matrix.postTranslate(bounds.left + (bounds.width() - source.width() * scale) / 2,
                    bounds.top + (bounds.height() - source.height() * scale) / 2);
        } else {
            // FILL stretches the bitmap to exactly the bounds; CENTER keeps its aspect ratio and
            // centres it inside them.
            matrix.setRectToRect(source, bounds, scaleType == ImageView.ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER);
        }
        bitmapPaint.getShader().setLocalMatrix(matrix);
        // Half the stroke width is inset so the centred border stays inside the bounds; width 4
        // insets 2 on each side. The bitmap is clipped to the same inset rect.
        float inset = borderWidth / 2f;
        bounds.inset(inset, inset);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, bitmapPaint);
        // A stroke width of 0 would draw a hairline on Android, so the border is skipped at 0.
        if (borderWidth > 0) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, borderPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the colour filter change only the bitmap paint; the border keeps its colour.
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always TRANSLUCENT, because the rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
