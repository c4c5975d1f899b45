/*
 * Computes a point on a quadratic Bezier curve for a property animation. evaluate weights the
 * animator's start PointF by (1-t)², the shared controlPoint by 2t(1-t) and the end PointF by t²,
 * and returns a new PointF on every call.
 */
package com.meltara.speech.flip;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 属性动画计算二阶贝塞尔曲线的坐标
 */
public class BezierPointEvaluator implements TypeEvaluator {


    public PointF controlPoint;

    public BezierPointEvaluator(PointF controlPoint) {
        this.controlPoint = controlPoint;
    }

    @Override
    public Object evaluate(float t, Object startValue, Object endValue) {
        PointF start = (PointF) startValue;
        PointF end = (PointF) endValue;

        //计算贝塞尔曲线的点的坐标（t表示当前的时间比例）
        PointF point = new PointF();

        float temp = 1 - t;

        // At t = 0.5 the weights are 0.25, 0.5 and 0.25, so start (0,0), control (100,0) and end
        // (100,100) give the point (75,25).
        point.x = temp * temp * start.x +  2 * t * temp * controlPoint.x + t * t * end.x;

        point.y = temp * temp * start.y +  2 * t * temp * controlPoint.y + t * t * end.y;

        return point;
    }

}
