/*
 * Paints a white shape across the bottom of this layout: the top edge is a curve that starts and
 * ends at `startY` on both sides and bends by `arcHeight` toward the middle. `init` reads both
 * values from XML, or tests can set them through the static accessors. `init` also turns drawing
 * on and registers a `PreDrawListener`, and `onDraw` rebuilds the path on every pass from the
 * current size. When the view is shorter than `arcHeight`, debug builds throw and other builds
 * record the warning once and draw nothing.
 */
package com.baidu.searchbox.discovery.novel.video.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.example.novelaarmerge.R;

import app.reader.core.feature.video.view.widget.PreDrawListener;
import app.novel.reader.base.context.AppContext;

public class NovelArcBackgroundView extends RelativeLayout {
    public Paint paint;
    public Path path;
    /** 弧度 */
    public int arc;
    /**
     * Pixel offset of the curve's control point below `startY`; a negative value bends the edge
     * upward instead.
     */
    public int arcHeight;
    /**
     * Y at which the curve meets the left and right edges.
     */
    public int startY;
    /** 弧度 */
    public float arcDegree = -1;
    /**
     * Holds the size warning in non-debug builds; it is created at most once and is never thrown
     * here.
     */
    public RuntimeException exception;

    public NovelArcBackgroundView(Context context) {
        super(context, null);
        init(context, null);
    }

    public NovelArcBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NovelArcBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public static int getArc(NovelArcBackgroundView view) {
        return view.arc;
    }

    /**
     * Each static setter returns the value it stored.
     */
    public static int setArcHeight(NovelArcBackgroundView view, int arcHeight) {
        view.arcHeight = arcHeight;
        return arcHeight;
    }

    public static int getArcHeight(NovelArcBackgroundView view) {
        return view.arcHeight;
    }

    public static int setStartY(NovelArcBackgroundView view, int startY) {
        view.startY = startY;
        return startY;
    }

    public static float getArcDegree(NovelArcBackgroundView view) {
        return view.arcDegree;
    }

    public static int getStartY(NovelArcBackgroundView view) {
        return view.startY;
    }

    public final void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        path = new Path();
        // ViewGroups skip `onDraw` by default, so without this the arc would never be painted.
        setWillNotDraw(false);

        if(attrs != null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs,  R.styleable.NovelArcBackgroundView);
            // A missing attribute yields 0, and with no attrs both fields stay 0, giving a flat
            // top at y 0.
            arcHeight = typedArray.getDimensionPixelSize(R.styleable.NovelArcBackgroundView_ArcBackgroundViewHeight, 0);
            startY = typedArray.getDimensionPixelSize(R.styleable.NovelArcBackgroundView_startY, 0);
            typedArray.recycle();
        }

        getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A zero width or height means there is no area to fill.
        if(getWidth() == 0 || getHeight() == 0){
            super.onDraw(canvas);
            return;
        }

        // Precondition: the height must be at least `arcHeight`.
        if(getHeight() - arcHeight < 0){
            if (AppContext.debug) {
                throw new IllegalStateException(getResources().getString(R.string.novel_video_arc_warning));
            } else {
                if (exception == null) {
                    exception = new RuntimeException(getResources().getString(R.string.novel_video_arc_warning));
                }
                return;
            }
        }
        path.reset();
        path.moveTo(0, startY);
        path.lineTo(0, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), startY);
        // The control point sits at mid-width, `arcHeight` below `startY`, so the curve's lowest
        // point is half that. For example, `startY` 0 and `arcHeight` 40 put the middle of the
        // edge at y 20 while the corners stay at 0.
        path.quadTo(getWidth() / 2, startY + arcHeight, 0, startY);
        path.close();
        canvas.drawPath(path, paint);
    }

    /** 设置弧度 */
    public void setArc(int arc) {
        this.arc = arc;
    }

    public void setArcDegree(float arcDegree) {
        this.arcDegree = arcDegree;
    }
}
