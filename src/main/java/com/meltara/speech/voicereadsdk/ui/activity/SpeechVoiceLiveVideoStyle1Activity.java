/*
 * Adds a growing app card to the DownloadLandingPage base, which supplies the icon, name and
 * description views, adDetail and the download callbacks. showOverPageInfo sets the tip, then
 * after recommendShowTime seconds starts a 500 ms animator from 0 to 1. LayoutAnimUpdateListener,
 * given this page, receives each fraction; the static helpers turn a fraction into a width, a top
 * margin or a text size between two dimension resources. Download progress drives the progress
 * bar, and an install shows LiveAdSuccessDialog.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltara.speech.listener.DownloadLandingPage;
import com.meltara.speech.listener.LayoutAnimUpdateListener;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.ui.dialog.LiveAdSuccessDialog;

/**
 * The live landing page, style 1: the live room over a small card of the app; after
 * recommendShowTime seconds the card grows over the room (the tip and the download progress
 * fading). Once the app is installed the ad is done.
 */
public class SpeechVoiceLiveVideoStyle1Activity extends DownloadLandingPage {

    public View cardView;
    public View coverView;
    public TextView titleView;
    public TextView subtitleView;
    public View alphaView;
    public TextView tipText;
    public View bottomView;
    public ProgressBar progressBar;

    @Override
    public String getPageType() {
        return "style1";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.xlx_voice_activity_live_video_style1;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        cardView = findViewById(R.id.xlx_voice_layout_ad_info);
        // The cover, title and subtitle are the base class's icon, name and description views,
        // kept under these names as well.
        coverView = iconView;
        titleView = nameView;
        subtitleView = descView;
        alphaView = findViewById(R.id.xlx_voice_view_alpha);
        tipText = findViewById(R.id.xlx_voice_tv_tip);
        bottomView = findViewById(R.id.xlx_voice_layout_bottom);
        progressBar = findViewById(R.id.xlx_voice_progress_bar);
    }

    @Override
    public void showOverPageInfo(OverPageResult overPageResult) {
        super.showOverPageInfo(overPageResult);
        tipText.setText(overPageResult.getAppTip());
        // The delay is in milliseconds and multiplied as a long: a recommendShowTime of 3 gives 3
        // * 1000L = 3000 ms. Posting on cardView runs the animator on the UI thread.
        cardView.postDelayed(() -> {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(500);
            animator.addUpdateListener(new LayoutAnimUpdateListener(this));
            animator.start();
        }, overPageResult.getRecommendShowTime() * 1000L);
    }

    /** The view's width, from the first size to the second by fraction. */
    public static void animateDimen(Context context, View view, int fromDimen, int toDimen, float fraction) {
        // The params are changed in place and then set back, so the view is laid out again with
        // the new width.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) between(context, fromDimen, toDimen, fraction);
        view.setLayoutParams(params);
    }

    public static void animateTopMargin(Context context, View view, int fromDimen, int toDimen, float fraction) {
        // The cast needs the parent to give the view margin layout params; otherwise it throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = (int) between(context, fromDimen, toDimen, fraction);
        view.setLayoutParams(params);
    }

    public static void animateTextSize(Context context, TextView view, int fromDimen, int toDimen, float fraction) {
        // COMPLEX_UNIT_PX is used because getDimension already returns pixels, so an sp unit would
        // scale the size a second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, between(context, fromDimen, toDimen, fraction));
    }

    /**
     * This is linear interpolation in pixels. From 40 px to 100 px at fraction 0.25 gives 40 +
     * (100 - 40) * 0.25 = 55.
     */
    private static float between(Context context, int fromDimen, int toDimen, float fraction) {
        float from = context.getResources().getDimension(fromDimen);
        return from + (context.getResources().getDimension(toDimen) - from) * fraction;
    }

    @Override
    public void onProgress(int progress) {
        // super runs first, so the base class still handles progress before the bar is updated.
        super.onProgress(progress);
        progressBar.setProgress(progress);
    }

    @Override
    public void onInstalled(String packageName) {
        // super is not called; install here only shows the success dialog.
        new LiveAdSuccessDialog(this, adDetail).show();
    }
}
