/*
 * Computes points along a cubic Bézier curve for a property animation. The animator supplies the
 * start point, the end point and a fraction, and the two control points held in the fields shape
 * the path between them.
 */
package com.meltara.speech.flip;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator {

    /**
     * 两个贝塞尔控制点
     */
    public PointF controlPoint1;
    public PointF controlPoint2;

    public BezierEvaluator(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // These casts require the animator to be built with PointF start and end values; any other
        // type throws ClassCastException.
        PointF startPoint = (PointF) startValue;
        PointF endPoint = (PointF) endValue;
        /**
         * 代入原方程
         * B(t)=P0(1-t)^3+3P1t(1-t)^2+3P2t^2(1-t)+P3t^3
         */
        PointF point = new PointF();
        // Each coordinate is computed on its own. At fraction 0 only the start term remains and at
        // 1 only the end term; for example, x from 0 to 100 with both control x values at 50 gives
        // 18.75 + 18.75 + 12.5 = 50 at fraction 0.5.
        point.x = startPoint.x * (1 - fraction) * (1 - fraction) * (1 - fraction)
                + 3 * controlPoint1.x * fraction * (1 - fraction) * (1 - fraction)
                + 3 * controlPoint2.x * fraction * fraction * (1 - fraction)
                + endPoint.x * fraction * fraction * fraction;
        point.y = startPoint.y * (1 - fraction) * (1 - fraction) * (1 - fraction)
                + 3 * controlPoint1.y * fraction * (1 - fraction) * (1 - fraction)
                + 3 * controlPoint2.y * fraction * fraction * (1 - fraction)
                + endPoint.y * fraction * fraction * fraction;
        return point;
    }
}
