/*
 * Updates the live download page on each frame of a float animation between its compact state (0)
 * and expanded state (1). Each frame interpolates the ad card width, icon width and top margin,
 * the name and description text sizes and margin, and the card's corner radius. In step with this,
 * it fades the recommendation panel in and the download button and comment views out.
 */
package com.meltara.speech.flip;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.meltara.speech.voicereadsdk.R;

public class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        public final LiveDownloadPage page;

        public ScaleUpdateListener(LiveDownloadPage page) {
            this.page = page;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // This cast requires a float animator such as ValueAnimator.ofFloat; an int animator
            // would throw here.
            float progress = (float) animation.getAnimatedValue();

            LiveDownloadPage.setViewWidth(page, page.adInfoLayout, R.dimen.xlx_voice_dp_120, R.dimen.xlx_voice_dp_355, progress);
            LiveDownloadPage.setViewWidth(page, page.appIcon, R.dimen.xlx_voice_dp_49, R.dimen.xlx_voice_dp_60, progress);
            LiveDownloadPage.setViewTopMargin(page, page.appIcon, R.dimen.xlx_voice_dp_14, R.dimen.xlx_voice_dp_16, progress);
            LiveDownloadPage.setTextSizeRange(page, page.adName, R.dimen.xlx_voice_dp_14, R.dimen.xlx_voice_dp_16, progress);
            LiveDownloadPage.setViewTopMargin(page, page.adDesc, R.dimen.xlx_voice_dp_6, R.dimen.xlx_voice_dp_8, progress);
            LiveDownloadPage.setTextSizeRange(page, page.adDesc, R.dimen.xlx_voice_dp_10, R.dimen.xlx_voice_dp_12, progress);

            page.recommendLayout.setAlpha(progress);
            // The panel and the download controls have opposite alphas, so at progress 0.5 both
            // are half transparent.
            page.downloadButton.setAlpha(1 - progress);
            page.commentList.setAlpha(1 - progress);
            page.commentLayout.setAlpha(1 - progress);

            // A new white drawable is built every frame so the corner radius follows progress from
            // 5dp to 10dp; for example, it is 7.5dp at 0.5.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.WHITE);

            float minCorner = page.getResources().getDimension(R.dimen.xlx_voice_dp_5);
            float maxCorner = page.getResources().getDimension(R.dimen.xlx_voice_dp_10);
            float cornerDiff = maxCorner - minCorner;

            gradientDrawable.setCornerRadius(minCorner + cornerDiff * progress);
            page.adInfoLayout.setBackground(gradientDrawable);
        }

    }
