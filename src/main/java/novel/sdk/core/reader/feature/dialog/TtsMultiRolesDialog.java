/*
 * Shows a popup, not cancellable by back press or outside taps, reusing the TTS jili layout for
 * TtsMultiRolesData from the "ttsMultiRolesInfoData" argument. Its content is switched by the
 * boolean "canShowRewardAd" argument. onCreateView binds and themes the views through bindViews,
 * stores the flag on the listener, reports show statistics and picks the reward or the normal
 * texts. A click on the close view or either button dismisses the dialog. Close also finishes the
 * listener's activity and fires the shared bookShelfCallback once, while the two buttons hand off
 * to the listener's onFirstButtonClick and onSecondButtonClick.
 */
package novel.sdk.core.reader.feature.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.novel.common.ui.cardview.RelativeCardView;
import com.example.novelaarmerge.R;

import novel.sdk.core.reader.data.bean.entity.TtsMultiRolesData;
import novel.sdk.core.reader.feature.helper.ReaderStatistics;
import novel.sdk.core.reader.feature.listener.TtsMultiRolesListener;
import novel.sdk.core.service.ServiceCallbacks;
import novel.sdk.core.theme.night.NightModeUtils;

import lib.support.fragment.dialog.BaseDialogFragment;

public class TtsMultiRolesDialog extends BaseDialogFragment implements View.OnClickListener {

    public TextView button1;
    public TextView button2;
    public RelativeCardView cardView;
    public ImageView closeView;
    public TextView descView;
    public View line1;
    public View line2;
    /**
     * Receives canShowRewardAd and the button callbacks; while it is null, the flag is not stored
     * and no show statistics are sent, though the texts still switch.
     */
    public TtsMultiRolesListener listener;
    public TextView titleView;

    @Override
    public Dialog createDialog(Bundle bundle) {
        Dialog dialog = super.createDialog(bundle);
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(requireContext().getResources().getDrawable(android.R.color.transparent));
        return dialog;
    }

    /**
     * Makes the same day and night color choices as the TTS jili dialog; since bindViews sets no
     * resource colors, these are the only colors this dialog applies.
     */
    public final void applyTheme() {
        boolean night = NightModeUtils.isNightMode();
        int line2Color = -13421773;
        RelativeCardView relativeCardView = this.cardView;
        if (relativeCardView != null) {
            relativeCardView.setCardBackgroundColor(night ? -15000805 : -1);
        }
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setTextColor(night ? -10066330 : -16777216);
        }
        TextView textView2 = this.descView;
        if (textView2 != null) {
            textView2.setTextColor(night ? -12303292 : -6710887);
        }
        TextView textView3 = this.button1;
        if (textView3 != null) {
            textView3.setTextColor(night ? -10066330 : -13421773);
        }
        TextView textView4 = this.button2;
        if (textView4 != null) {
            textView4.setTextColor(night ? -8965612 : -43751);
        }
        View view = this.line1;
        if (view != null) {
            view.setBackgroundColor(night ? -13421773 : -2039584);
        }
        View view2 = this.line2;
        if (view2 != null) {
            if (!night) {
                line2Color = -2039584;
            }
            view2.setBackgroundColor(line2Color);
        }
        ImageView imageView = this.closeView;
        if (imageView != null) {
            imageView.setImageResource(night ? R.drawable.novel_reader_tts_jili_dialog_close_night : R.drawable.novel_reader_tts_jili_dialog_close_day);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == this.closeView) {
            dismissDialog();
            TtsMultiRolesListener ttsMultiRolesListener = this.listener;
            if (ttsMultiRolesListener != null) {
                if (ttsMultiRolesListener.activity != null) {
                    ttsMultiRolesListener.activity.finish();
                }
                // The shared static callback receives (3, 0) and is then cleared, so it fires at
                // most once until something sets it again.
                if (ServiceCallbacks.bookShelfCallback != null) {
                    ServiceCallbacks.bookShelfCallback.onResult(3, 0);
                    ServiceCallbacks.bookShelfCallback = null;
                }
            }
        } else if (view == this.button1) {
            dismissDialog();
            TtsMultiRolesListener ttsMultiRolesListener2 = this.listener;
            if (ttsMultiRolesListener2 != null) {
                ttsMultiRolesListener2.onFirstButtonClick();
            }
        } else if (view == this.button2) {
            dismissDialog();
            TtsMultiRolesListener ttsMultiRolesListener3 = this.listener;
            if (ttsMultiRolesListener3 != null) {
                ttsMultiRolesListener3.onSecondButtonClick();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.novel_reader_tts_jili_dialog, null, false);
        bindViews(inflate);
        Bundle bundle2 = getArguments();
        if (bundle2 != null) {
            TtsMultiRolesData ttsMultiRolesData = (TtsMultiRolesData) bundle2.get("ttsMultiRolesInfoData");
            // getBoolean yields false when the key is absent, so a missing flag selects the
            // non-reward variant.
            boolean z = bundle2.getBoolean("canShowRewardAd");
            if (ttsMultiRolesData != null) {
                TtsMultiRolesListener ttsMultiRolesListener = this.listener;
                if (ttsMultiRolesListener != null) {
                    ttsMultiRolesListener.canShowRewardAd = z;
                    // The flag picks the page name: true reports "AIrole_popup2" followed by an
                    // extra ad show event, false reports only "AIrole_popup1".
                    ReaderStatistics.reportPageEvent("novel", "show", "reader_setting", z ? "AIrole_popup2" : "AIrole_popup1", null);
                    if (z) {
                        ReaderStatistics.reportAdEvent("novel", "show", "afd", "1429", "tts_multi", null, null);
                    }
                }
                TextView textView = this.titleView;
                if (textView != null) {
                    textView.setText(z ? ttsMultiRolesData.rewardTitle : ttsMultiRolesData.title);
                }
                TextView textView2 = this.descView;
                if (textView2 != null) {
                    textView2.setText(z ? ttsMultiRolesData.rewardDesc : ttsMultiRolesData.desc);
                }
                TextView textView3 = this.button1;
                // button1 and line2 always receive the same visibility value, 0 when the flag is
                // true and 8 when false, so they switch together; button1's text is set either
                // way.
                int visibility = 0;
                if (textView3 != null) {
                    textView3.setVisibility(z ? 0 : 8);
                    this.button1.setText(ttsMultiRolesData.getFirstButtonText());
                }
                View view = this.line2;
                if (view != null) {
                    if (!z) {
                        visibility = 8;
                    }
                    view.setVisibility(visibility);
                }
                TextView textView5 = this.button2;
                if (textView5 != null) {
                    // button2 appears in both variants; only its text switches between
                    // rewardSecondButtonText and secondButtonText.
                    textView5.setText(z ? ttsMultiRolesData.rewardSecondButtonText : ttsMultiRolesData.secondButtonText);
                }
            }
        }
        // These views are used without null checks, so the shared layout must provide them; with
        // cancelling disabled, these handlers are how the dialog closes here.
        this.button1.setOnClickListener(this);
        this.button2.setOnClickListener(this);
        this.closeView.setOnClickListener(this);
        setDialogCancelable(false);
        return inflate;
    }

    /**
     * Assigns the fields with no null checks or resource colors, then applies the mode colors;
     * unlike the jili dialog's binding step, it fires no listener callback.
     */
    public final void bindViews(View view) {
        this.cardView = (RelativeCardView) view.findViewById(R.id.root_layout);
        this.titleView = (TextView) view.findViewById(R.id.tv_title);
        this.descView = (TextView) view.findViewById(R.id.tv_desc);
        this.button1 = (TextView) view.findViewById(R.id.tv_btn_1);
        this.button2 = (TextView) view.findViewById(R.id.tv_btn_2);
        this.line1 = view.findViewById(R.id.v_line_1);
        this.line2 = view.findViewById(R.id.v_line_2);
        this.closeView = (ImageView) view.findViewById(R.id.iv_close);
        applyTheme();
    }
}
