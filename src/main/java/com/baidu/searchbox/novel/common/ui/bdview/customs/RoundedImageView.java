/*
 * An image view that draws its image, and optionally its background, with rounded corners and a
 * colored border by wrapping each drawable in a RoundedDrawable. Radius, border width, border
 * color and scale type are kept in fields here. Each setter copies a change into whichever wrapped
 * drawables exist, so wrappers made earlier stay in step. For every scale type except MATRIX, the
 * wrapper does the scaling while the view itself is told FIT_XY, and getScaleType reports the
 * requested type. XML attributes are read once in the three-argument constructor, falling back to
 * a 20 px radius, a 2 px border and black.
 */
package com.baidu.searchbox.novel.common.ui.bdview.customs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.example.novelaarmerge.R;

import app.novel.lib.common.ui.view.custom.widget.RoundedDrawable;

public class RoundedImageView extends BdBaseImageView {

    /**
     * Indexed by the integer value of android:scaleType, so the order must match that enum; e.g. a
     * value of 6 picks CENTER_CROP.
     */
    public static final ScaleType[] SCALE_TYPES = { ScaleType.MATRIX,
            ScaleType.FIT_XY, ScaleType.FIT_START, ScaleType.FIT_CENTER,
            ScaleType.FIT_END, ScaleType.CENTER, ScaleType.CENTER_CROP,
            ScaleType.CENTER_INSIDE };

    /**
     * When false, backgrounds are stored and shown unwrapped, and the radius, width and color
     * setters skip the background.
     */
    public boolean roundBackground;

    public Drawable backgroundDrawable;

    public Drawable imageDrawable;

    public int cornerRadius;
    public int border;

    public ScaleType scaleType;
    public int borderColor;

    public RoundedImageView(Context context) {
        super(context);
        cornerRadius = 20;
        border = 2;
        borderColor = Color.BLACK;
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RoundedImageView, defStyle, 0);

        // -1 means the attribute is absent, in which case no scale type is applied here.
        int index = a.getInt(
                R.styleable.RoundedImageView_android_scaleType, -1);
        if (index >= 0) {
            setScaleType(SCALE_TYPES[index]);
        }

        // rounded radius of 4 corners
        cornerRadius = a.getDimensionPixelSize(R.styleable.RoundedImageView_corner_radius, -1);

        border = a.getDimensionPixelSize(
                R.styleable.RoundedImageView_border_width, -1);

        // A negative result means the attribute was missing, so the defaults apply; an explicit 0
        // is kept.
        if (cornerRadius < 0) {
            cornerRadius = 20;
        }

        if (border < 0) {
            border = 2;
        }

        borderColor = a.getColor(R.styleable.RoundedImageView_border_color,
                Color.BLACK);

        roundBackground = a.getBoolean(
                R.styleable.RoundedImageView_round_background, false);
        // The background already stored is passed through again so it gets wrapped now. One set
        // during super construction was stored unwrapped, because roundBackground was still false
        // then.
        if (roundBackground) {
            setBackgroundDrawable(backgroundDrawable);
        }

        a.recycle();
    }

    public int getBorder() {
        return border;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public void setBackground(Drawable drawable) {
        setBackgroundDrawable(drawable);
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        // Wraps only when rounding is on and a background is given; otherwise the drawable is
        // stored and shown as given, including null.
        this.backgroundDrawable = roundBackground && background != null ? RoundedDrawable
                .fromDrawable(background, scaleType, cornerRadius, border, this.borderColor
                      ) : background;
        super.setBackgroundDrawable(backgroundDrawable);
    }

    public void setBorderColor(int borderColor) {
        // Each setter returns early on an unchanged value, so repeated calls cause no work or
        // redraw.
        if (this.borderColor == borderColor) {
            return;
        }

        this.borderColor = borderColor;
        // Both the wrapper's field and its paint are written, since the paint is what draws the
        // border.
        if (imageDrawable instanceof RoundedDrawable) {
            RoundedDrawable drawable = (RoundedDrawable) imageDrawable;
            drawable.borderColor = borderColor;
            drawable.borderPaint.setColor(borderColor);
        }
        if (roundBackground && backgroundDrawable instanceof RoundedDrawable) {
            RoundedDrawable drawable = (RoundedDrawable) backgroundDrawable;
            drawable.borderColor = borderColor;
            drawable.borderPaint.setColor(borderColor);
        }
        // A redraw is requested only when the border width is positive.
        if (border > 0) {
            invalidate();
        }
    }

    public void setBorderWidth(int border) {
        if (this.border == border) {
            return;
        }

        this.border = border;
        if (imageDrawable instanceof RoundedDrawable) {
            RoundedDrawable drawable = (RoundedDrawable) imageDrawable;
            drawable.borderWidth = border;
            drawable.borderPaint.setStrokeWidth(drawable.borderWidth);
        }
        if (roundBackground && backgroundDrawable instanceof RoundedDrawable) {
            RoundedDrawable drawable = (RoundedDrawable) backgroundDrawable;
            drawable.borderWidth = border;
            drawable.borderPaint.setStrokeWidth(drawable.borderWidth);
        }
        // Unlike setBorderColor, this always requests a redraw, including when the width becomes
        // 0.
        invalidate();
    }

    public void setCornerRadius(int radius) {
        if (this.cornerRadius == radius) {
            return;
        }

        this.cornerRadius = radius;
        if (imageDrawable instanceof RoundedDrawable) {
            ((RoundedDrawable) imageDrawable).cornerRadius = radius;
        }
        if (roundBackground && backgroundDrawable instanceof RoundedDrawable) {
            ((RoundedDrawable) backgroundDrawable).cornerRadius = radius;
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A bitmap is wrapped directly rather than through fromDrawable; the scale type is copied
        // only when one has been set.
        imageDrawable = bm != null ? new RoundedDrawable(bm, cornerRadius, border,
                this.borderColor) : null;
        if (imageDrawable != null && scaleType != null) {
            ((RoundedDrawable) imageDrawable).setScaleType(scaleType);
        }
        // Calls the superclass directly, bypassing this class's setImageDrawable, which would pass
        // the wrapper through fromDrawable a second time.
        super.setImageDrawable(imageDrawable);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Null clears the image; any other drawable goes through fromDrawable with the current
        // settings.
        this.imageDrawable = drawable != null ? RoundedDrawable.fromDrawable(drawable,
                this.scaleType, this.cornerRadius, this.border, this.borderColor) : null;
        super.setImageDrawable(this.imageDrawable);
    }

    /**
     * 
     * @param roundBackground 关闭时会将其它需要叠加的形状关闭
     */
    public void setRoundBackground(boolean roundBackground) {
        if (this.roundBackground == roundBackground) {
            return;
        }

        this.roundBackground = roundBackground;
        // Turning rounding on resyncs an existing wrapper, because the radius, width and color
        // setters skipped the background while the flag was off. A plain background is wrapped via
        // setBackgroundDrawable instead.
        if (roundBackground) {
            if (backgroundDrawable instanceof RoundedDrawable) {
                ((RoundedDrawable) backgroundDrawable).setScaleType(scaleType);
                ((RoundedDrawable) backgroundDrawable).cornerRadius = cornerRadius;
                ((RoundedDrawable) backgroundDrawable).setBorderWidth(border);
                ((RoundedDrawable) backgroundDrawable).setBorderColor(borderColor);
            } else {
                setBackgroundDrawable(backgroundDrawable);
            }
        } else {
            // Turning it off keeps the wrapper in place but zeroes its border width and corner
            // radius instead of unwrapping the background.
            if (backgroundDrawable instanceof RoundedDrawable) {
                ((RoundedDrawable) backgroundDrawable).setBorderWidth(0);
                ((RoundedDrawable) backgroundDrawable).cornerRadius = 0.0F;
            }
        }
        invalidate();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Null is rejected before any state changes.
        if (scaleType == null) {
            throw new NullPointerException();
        }

        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;

            // Every type except MATRIX is handed to the view as FIT_XY, so the view stretches the
            // wrapper to its bounds and the wrapper applies the requested type; MATRIX goes to the
            // view unchanged.
            switch (scaleType) {
            case CENTER:
            case CENTER_CROP:
            case CENTER_INSIDE:
            case FIT_CENTER:
            case FIT_START:
            case FIT_END:
            case FIT_XY:
                super.setScaleType(ScaleType.FIT_XY);
                break;
            default:
                super.setScaleType(scaleType);
                break;
            }

            if (imageDrawable instanceof RoundedDrawable) {
                RoundedDrawable drawable = (RoundedDrawable) imageDrawable;
                if (drawable.scaleType != scaleType) {
                    drawable.setScaleType(scaleType);
                }
            }
            
            // The background wrapper is updated even when roundBackground is off.
            if (backgroundDrawable instanceof RoundedDrawable) {
                RoundedDrawable drawable = (RoundedDrawable) backgroundDrawable;
                if (drawable.scaleType != scaleType) {
                    drawable.setScaleType(scaleType);
                }
            }
            setWillNotCacheDrawing(true);
            requestLayout();
            invalidate();
        }
    }
}
