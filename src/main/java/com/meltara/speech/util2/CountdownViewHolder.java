/*
 * Binds a TextView to a download task's callbacks, so the view shows the download percentage and
 * goes back to its default text once the download completes or the app installs. Taps on the view
 * go to AdJumpHelper.handleDownloadClick with the ad data captured at construction.
 */
package com.meltara.speech.util2;

import android.content.Context;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.animation.AnimationCreator;

public class CountdownViewHolder implements AdDownloadTask.DownloadListener2 {

    public final AdDownloadTask presenter;
    public TextView textView;
    public String defaultText;
    public AnimationCreator.AnimationDisposable animation;

    public CountdownViewHolder(Context context, TextView textView, AdDownloadTask presenter,
                               String defaultText, OverPageResult overPageResult,
                               SingleAdDetailResult singleAdDetailResult, AnimationCreator.AnimationDisposable animation) {
        this.textView = textView;
        this.presenter = presenter;
        this.defaultText = defaultText;
        this.animation = animation;
        textView.setOnClickListener(v -> {
            AdJumpHelper.handleDownloadClick(context, presenter, overPageResult, singleAdDetailResult);
        });
    }

    @Override
    public void onDownloadPause() {

    }

    @Override
    public void onProgress(int progress) {
        // Shows the raw percentage, e.g. 42 becomes "42%"; the first progress event also disposes
        // the running animation and clears the field, so later events skip it.
        textView.setText(progress + "%");
        if (animation != null) {
            animation.dispose();
            animation = null;
        }
    }

    @Override
    public void onInstalled(String packageName) {
        textView.setText(defaultText);

    }

    @Override
    public void onDownloadComplete() {
        textView.setText(defaultText);
    }

}
