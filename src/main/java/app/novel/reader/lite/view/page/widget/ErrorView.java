/*
 * Builds its three child views in code, then setErrorType picks the colours, the message and the
 * buttons' visibility from the bits of one int. A listener, which may be absent, hears attach and
 * detach and the two button clicks.
 */
package app.novel.reader.lite.view.page.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.novelaarmerge.R;

/**
 * The lite reader's page for a chapter that cannot be shown. Its type is a set of bits: the
 * theme (8 day, 16 night) and the reason (1 no network, 4 taken off sale, 0x20 filtered); a
 * network error offers a retry and the network settings.
 */
public class ErrorView extends LinearLayout implements View.OnClickListener {
    /** Hears the error page shown and hidden, and its buttons. */
    public interface Listener {
        void onShow();

        void onDismiss();

        void onRetryClick();

        void onRetry();

        void onOpenSettings();
    }

    public final boolean autoOrientation;
    public final TextView messageView;
    public final TextView retryButton;
    public final TextView settingsButton;
    public int errorType;
    /**
     * May be null, and then clicks and attach events are ignored.
     */
    public Listener listener;

    public ErrorView(Context context, boolean autoOrientation) {
        super(context);
        this.autoOrientation = autoOrientation;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        retryButton = new TextView(context);
        // Only the retry button gets an id; onClick tells the buttons apart by reference, not by
        // id.
        retryButton.setId(R.id.reader_retry_button);
        retryButton.setText(R.string.bdreader_retry);
        retryButton.setOnClickListener(this);
        settingsButton = new TextView(context);
        settingsButton.setText(R.string.bdreader_network_settings);
        settingsButton.setOnClickListener(this);
        addView(messageView);
        addView(retryButton);
        addView(settingsButton);
    }

    public void setErrorType(int type) {
        errorType = type;
        // Only bit 16 is tested for the theme, so any type without it, bit 8 or not, gets the day
        // colours.
        boolean night = (type & 16) != 0;
        setBackgroundColor(night ? 0xFF191919 : 0xFFF5F0E6);
        messageView.setTextColor(night ? 0xFF999999 : 0xFF333333);
        boolean network = (type & 1) != 0;
        // Off-sale wins over filtered, so 0x24 shows the off-sale text; a type with neither, such
        // as a bare network error 1, shows the data-error text.
        messageView.setText((type & 4) != 0 ? R.string.bdreader_chapter_unshelved
                : (type & 0x20) != 0 ? R.string.bdreader_chapter_filtered : R.string.bdreader_res_dataError);
        // Only bit 1 shows the two buttons; e.g. 17 gives night colours, the data-error text and
        // both buttons.
        retryButton.setVisibility(network ? VISIBLE : GONE);
        settingsButton.setVisibility(network ? VISIBLE : GONE);
    }

    public void setOnErrorRetryListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A listener set after attach misses this onShow.
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Any other view with this listener, which here is only the settings button, opens the
        // settings.
        if (v == retryButton) {
            listener.onRetryClick();
        } else {
            listener.onOpenSettings();
        }
    }
}
