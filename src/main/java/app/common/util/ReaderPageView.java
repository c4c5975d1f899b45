/*
 * Builds an overlay in code: a full-size FrameLayout holding a vertical, centred column of four
 * TextViews, all hidden at first. Each show method fills in and reveals its text and makes the
 * root visible. The clear methods hide texts but never the root, so callers hide rootView
 * themselves. Only showLoading clears the error and ad texts first.
 */
package app.common.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import app.common.event.EventTracker;

/**
 * The overlay over the reader's page while it cannot be shown: the loading message, or a
 * chapter's load error with a retry button, or the place of an ad page. rootView is gone while
 * the page shows.
 */
public class ReaderPageView {
    public final FrameLayout rootView;
    public final LinearLayout contentView;
    public final TextView loadingText;
    public final TextView errorText;
    public final TextView retryButton;
    public final TextView adText;
    public boolean loadingShown;
    public final EventTracker tracker = new EventTracker();

    public ReaderPageView(Context context) {
        rootView = new FrameLayout(context);
        rootView.setVisibility(View.GONE);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        // -1 and -2 make the column fill the width and wrap its height, centred in the root.
        rootView.addView(contentView, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        // contentView must be set before these calls, because add places each text in it; the call
        // order also sets the texts' top-to-bottom order.
        loadingText = add(context, R.id.reader_loading_text);
        errorText = add(context, R.id.reader_error_text);
        retryButton = add(context, R.id.reader_retry_button);
        adText = add(context, R.id.reader_ad_text);
    }

    /**
     * Each text spans the column's width and starts as GONE, so an unused text takes no space.
     */
    static TextView add(Context context, int id, LinearLayout parent) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(View.GONE);
        parent.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    TextView add(Context context, int id) {
        return add(context, id, contentView);
    }

    public void showLoading(String message, int textColor, int backgroundColor, View.OnClickListener listener) {
        // A null message falls back to the default loading string.
        loadingText.setText(message != null ? message : rootView.getContext().getString(R.string.bdreader_loading));
        loadingText.setTextColor(textColor);
        loadingText.setOnClickListener(listener);
        loadingText.setVisibility(View.VISIBLE);
        // loadingShown stays true after clearLoading, which only hides the view.
        loadingShown = true;
        // The error, retry and ad texts are hidden so that loading is the only message shown.
        clearError();
        clearAd();
        rootView.setBackgroundColor(backgroundColor);
        rootView.setVisibility(View.VISIBLE);
    }

    public void showRetryButton(int textColor, int backgroundColor, View.OnClickListener listener) {
        retryButton.setText(R.string.bdreader_retry);
        retryButton.setTextColor(textColor);
        // The background goes on the button only; the root keeps whatever colour it had before.
        retryButton.setBackgroundColor(backgroundColor);
        retryButton.setOnClickListener(listener);
        retryButton.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);
    }

    public void showChapterError(int chapterIndex, String chapterName, int titleColor, int messageColor, View.OnClickListener listener) {
        errorText.setText(rootView.getContext().getString(R.string.bdreader_chapter_load_error,
                chapterName != null ? chapterName : String.valueOf(chapterIndex + 1)));
        errorText.setTextColor(titleColor);
        errorText.setOnClickListener(listener);
        errorText.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);
    }

    public void showAd(int textColor, int backgroundColor, View.OnClickListener listener) {
        adText.setText(R.string.bdreader_ad_page);
        adText.setTextColor(textColor);
        adText.setOnClickListener(listener);
        adText.setVisibility(View.VISIBLE);
        // Unlike showLoading, showAd leaves the error and loading texts as they are.
        rootView.setBackgroundColor(backgroundColor);
        rootView.setVisibility(View.VISIBLE);
    }

    public void clearAd() {
        adText.setVisibility(View.GONE);
    }

    public void clearError() {
        errorText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    public void clearLoading() {
        loadingText.setVisibility(View.GONE);
    }
}
