/*
 * Reloads the recommendations when the change button is tapped.
 */
package app.novel.core.reader.tts.voice.listener;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.VoicePlayerAdView;

import app.novel.core.reader.tts.voice.presenter.ad.AdPresenter;

/** The "guess you like" row's change button: the recommendations load again. */
public class ChangeClickListener implements View.OnClickListener {
    public final VoicePlayerAdView view;

    public ChangeClickListener(VoicePlayerAdView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The view's ad listener must be an AdPresenter or the cast fails; a null listener makes
        // the tap do nothing.
        AdPresenter presenter = (AdPresenter) VoicePlayerAdView.getAdListener(view);
        if (presenter != null) {
            presenter.load();
        }
    }
}
