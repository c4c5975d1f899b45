/*
 * Moves one coin along a path on each animation frame. The animated value is used as a distance
 * along the PathMeasure. The position at that distance is written into the shared Point, and the
 * reward view then updates the coin with this index.
 */
package com.meltara.speech.flip;

import android.animation.ValueAnimator;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.widget.ImageView;

import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceRewardView;

public class RewardPathUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final XlxVoiceRewardView rewardView;
    public final PathMeasure pathMeasure;
    public final Point point;
    public final int index;
    public final ImageView coinImage;

    public RewardPathUpdateListener(XlxVoiceRewardView rewardView, PathMeasure pathMeasure, Point point, int index, ImageView coinImage) {
        this.rewardView = rewardView;
        this.pathMeasure = pathMeasure;
        this.point = point;
        this.index = index;
        this.coinImage = coinImage;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        //获取当前在路径上的距离
        float progress = (float) animation.getAnimatedValue();
        //获取当前点坐标封装到mCurrentPosition
        float[] mCurrentPosition = new float[2];
        //获取当前点的tan值
        float[] tan = new float[2];
        // getPosTan fills both position and tangent; only the position is used, truncated to int.
        pathMeasure.getPosTan(progress, mCurrentPosition, tan);
        point.set((int) mCurrentPosition[0], (int) mCurrentPosition[1]);

        rewardView.updateCoinPosition(index);
        // Over the last 20% the alpha falls linearly: 1 at fraction 0.8, 0.75 at 0.9 and 0.5 at
        // 1.0.
        if (animation.getAnimatedFraction() > 0.8) {
            float alpha = 1 + (0.8f - animation.getAnimatedFraction()) * 5 / 2; // 从80%开始渐隐
            coinImage.setAlpha(alpha);
        }
    }
}
