/*
 * Turns its target view about a vertical axis through a fixed centre while moving the camera along
 * z, which FlipEndListener uses for the flip. The constructor stores the angles, pivot and depth
 * and reads the screen density. initialize creates the Camera, so applyTransformation can only run
 * after it. applyTransformation builds each frame's matrix from the interpolated angle.
 */
package com.meltara.speech.flip;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {

    public final float fromDegrees;
    public final float toDegrees;

    public final float centerX;
    public final float centerY;

    public final float depth;
    public final boolean reverse;

    public Camera camera;

    public float density = 1;

    public Rotate3dAnimation(Context context, float fromDegrees, float toDegrees, float centerX, float centerY, float depth, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;

        // 获取屏幕密度
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        camera = new Camera();
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        // save and restore keep the camera's translate and rotate from adding up across frames;
        // only the resulting matrix is kept.
        camera.save();
        if (reverse) {
            // With reverse set, the view moves away from 0 to the full depth as time advances;
            // without it, the view comes in from the full depth back to 0.
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // 按屏幕密度修正透视值
        float[] mValues = new float[9];
        matrix.getValues(mValues); // 获取数值
        mValues[6] = mValues[6] / density; // 数值修正
        matrix.setValues(mValues); // 重新赋值

        // Together these make the rotation turn about the stored centre: points are shifted so the
        // centre sits at the origin, transformed, and then shifted back.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
