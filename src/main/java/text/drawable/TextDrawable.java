/*
 * Draws one string in the drawable's bounds, with the text size set to the bounds' shorter side.
 * The setters change the colour, font asset and text. Each setter skips empty or unchanged input
 * and invalidates the drawable on a change. Nothing is drawn until both a font name and text are
 * set; the typeface is loaded through TypefaceCache.
 */
package text.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

public class TextDrawable extends Drawable {
    public int color = Color.BLACK;
    public float centerX;
    public float baseline;
    public String fontName;
    public TextPaint textPaint;
    public Rect textBounds;
    public String text;
    public Context context;

    public TextDrawable(Context context) {
        this.context = context;
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setUnderlineText(false);
        textPaint.setColor(color);
        textPaint.setAntiAlias(true);
        textBounds = new Rect();
        if (!TextUtils.isEmpty(fontName)) {
            textPaint.setTypeface(TypefaceCache.getTypeface(this.context, fontName));
        }
    }

    public void setColor(int color) {
        // A colour of 0 is ignored, so full transparency cannot be set here; setAlpha changes
        // transparency instead.
        if (color == 0) {
            return;
        }
        if (color == this.color) {
            return;
        }
        this.color = color;
        textPaint.setColor(color);
        invalidateSelf();
    }

    public void setFontName(String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return;
        }
        if (TextUtils.equals(fontName, this.fontName)) {
            return;
        }
        this.fontName = fontName;
        textPaint.setTypeface(TypefaceCache.getTypeface(context, fontName));
        invalidateSelf();
    }

    public void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (TextUtils.equals(text, this.text)) {
            return;
        }
        this.text = text;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (TextUtils.isEmpty(fontName) || TextUtils.isEmpty(text)) {
            return;
        }
        Rect bounds = getBounds();
        // Returns only when both sides are zero. Bounds of 0 by 40 still reach drawText, with a
        // text size of 0.
        if (bounds.width() == 0 && bounds.height() == 0) {
            return;
        }
        centerX = bounds.exactCenterX();

        Rect boundsNeedChange = this.textBounds;
        int maxWidthAndHeight = Math.min(bounds.height(), bounds.width());
        textPaint.setTextSize(maxWidthAndHeight);
        textPaint.getTextBounds(text, 0, text.length(), boundsNeedChange);
        final int textHeight = boundsNeedChange.height();
        // Centres the measured glyph box in a square of the shorter side, starting at bounds.top.
        // With a side of 100, top 0, a text height of 70 and a bottom of 10 below the baseline,
        // the baseline is 15 + 0 + 70 - 10 = 75.
        baseline = (maxWidthAndHeight - textHeight) / 2.0F + bounds.top + textHeight - boundsNeedChange.bottom;
        canvas.drawText(text, centerX, baseline, textPaint);
    }

    @Override
    public int getOpacity() {
        // Depends only on the paint's alpha: 0 gives TRANSPARENT, 1 to 254 gives TRANSLUCENT and
        // 255 gives OPAQUE.
        int alpha = textPaint.getAlpha();
        if (alpha <= 0) {
            return PixelFormat.TRANSPARENT;
        } else if (alpha > 0 && alpha < 255) {
            return PixelFormat.TRANSLUCENT;
        } else {
            return PixelFormat.OPAQUE;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Unlike setAlpha, this does not invalidate, so the filter shows at the next redraw.
        textPaint.setColorFilter(cf);
    }
}
