/*
 * flyTo converts the target's centre into this view's coordinates and builds one quadratic path
 * per child, from the child's current position to that point. Each child gets a ValueAnimator over
 * its path's length, with a staggered start. RewardPathUpdateListener receives the path measure,
 * the coin's Point slot in points and its index, and updateCoinPosition copies points[index] onto
 * that child. All flights play in one AnimatorSet.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltara.speech.flip.FadeOutEndListener;
import com.meltara.speech.flip.ResetAlphaStartListener;
import com.meltara.speech.flip.RewardPathUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Coins (its child images) that fly along curves from where they lie to a target view, fading at
 * the end; animationListener hears the end of the first coin's flight.
 */
public class XlxVoiceRewardView extends FrameLayout {

    public Animator.AnimatorListener animationListener;
    /**
     * One Point per child, at the same index as getChildAt; cleared and refilled on each flyTo.
     */
    public final List<Point> points = new ArrayList<>();

    public XlxVoiceRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateCoinPosition(int index) {
        // The index must be below both getChildCount() and points.size(), which holds only after
        // flyTo has run.
        View coin = getChildAt(index);
        Point point = points.get(index);
        coin.setX(point.x);
        coin.setY(point.y);
    }

    /** Flies every coin to the centre of target over 800 ms, one 100 ms after another. */
    public void flyTo(View target) {
        int[] self = new int[2];
        int[] to = new int[2];
        getLocationInWindow(self);
        target.getLocationInWindow(to);
        // Window positions are subtracted so the end point is in this view's own coordinates. With
        // this view at (0,200) and a 100×60 target at (500,100), the end point is (550,−70).
        float endX = to[0] - self[0] + target.getWidth() / 2f;
        float endY = to[1] - self[1] + target.getHeight() / 2f;
        List<Animator> flights = new ArrayList<>();
        points.clear();
        for (int i = 0; i < getChildCount(); i++) {
            // Every child must be an ImageView, or this cast throws.
            ImageView coin = (ImageView) getChildAt(i);
            Path path = new Path();
            path.moveTo(coin.getX(), coin.getY());
            // The control point sits midway horizontally and a quarter of this view's height above
            // the higher of start and end, so every path arcs upward.
            path.quadTo((coin.getX() + endX) / 2, Math.min(coin.getY(), endY) - getHeight() / 4f, endX, endY);
            PathMeasure measure = new PathMeasure(path, false);
            Point point = new Point();
            points.add(point);
            // Animates the distance along the path in pixels, from 0 to its full length.
            ValueAnimator flight = ValueAnimator.ofFloat(0, measure.getLength());
            flight.setDuration(800);
            // Coin i starts 100·i ms late, so with five coins the last one lands at 400 + 800 =
            // 1200 ms.
            flight.setStartDelay(100L * i);
            flight.addUpdateListener(new RewardPathUpdateListener(this, measure, point, i, coin));
            flight.addListener(new FadeOutEndListener(this, coin, i));
            flights.add(flight);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(flights);
        set.addListener(new ResetAlphaStartListener(this));
        set.start();
    }
}
