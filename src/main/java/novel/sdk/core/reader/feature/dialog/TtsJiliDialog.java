/*
 * Shows a popup, not cancellable by back press or outside taps, built from the TtsJiliData found
 * under the "ttsJiliData" argument, with two buttons and a close icon. onCreateView inflates the
 * layout and calls findViewsById, which binds the views, sets resource colors, overrides them with
 * the day or night colors of applyTheme and notifies the listener; the data then fills in the
 * texts. A click on any of the three views dismisses the dialog and finishes the listener's
 * activity when its reference is still set. After that, button1 stores the remaining chances and
 * requests reward data, while button2 opens the member center; each of the two buttons then
 * reports a click statistic.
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

import app.novel.reader.base.context.AppContext;
import novel.sdk.core.base.util.MemberCenterManager;
import novel.sdk.core.reader.data.bean.entity.TtsJiliData;
import novel.sdk.core.reader.feature.helper.ReaderStatistics;
import novel.bookshelf.reward.RewardFailureCallbackDefault;
import novel.bookshelf.reward.RewardStateOne;
import novel.bookshelf.reward.RewardSuccessCallbackDefault;
import novel.sdk.core.reader.feature.listener.TtsJiliListener;
import app.novel.util.NovelUtils;
import app.novel.reader.core.task.TaskScheduler;
import novel.sdk.core.theme.night.NightModeUtils;

import lib.support.fragment.dialog.BaseDialogFragment;

public class TtsJiliDialog extends BaseDialogFragment implements View.OnClickListener {
    public RelativeCardView cardView;
    public TextView titleView;
    public TextView descView;
    public TextView button1;
    public TextView button2;
    public View line1;
    public View line2;
    public ImageView closeView;
    /**
     * Supplies the activity reference and jiliData that the click handlers act on; while it is
     * null, every click only dismisses the dialog.
     */
    public TtsJiliListener listener;

    @Override
    public Dialog createDialog(Bundle bundle) {
        Dialog dialog = super.createDialog(bundle);
        dialog.requestWindowFeature(1);
        // A transparent window background leaves the card layout's own background as the only one
        // drawn.
        dialog.getWindow().setBackgroundDrawable(requireContext().getResources().getDrawable(android.R.color.transparent));
        return dialog;
    }

    /**
     * Chooses between two hard-coded color ints per view from NightModeUtils.isNightMode,
     * replacing the resource colors findViewsById set just before; line2 ends up with the same
     * night and day colors as line1, reached through a preset variable instead of a ternary.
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
        // Each branch dismisses first, so the popup closes even with no listener; the close view
        // only finishes the activity and starts no reward or member flow.
        if (view == this.closeView) {
            dismissDialog();
            TtsJiliListener ttsJiliListener = this.listener;
            if (ttsJiliListener != null && ttsJiliListener.activityRef != null && ttsJiliListener.activityRef.get() != null) {
                ttsJiliListener.activityRef.get().finish();
            }
        } else if (view == this.button1) {
            dismissDialog();
            TtsJiliListener ttsJiliListener2 = this.listener;
            if (ttsJiliListener2 != null) {
                if (!(ttsJiliListener2.activityRef == null || ttsJiliListener2.activityRef.get() == null)) {
                    ttsJiliListener2.activityRef.get().finish();
                }
                // remainingChances is written into the static RewardStateOne before
                // fetchRewardData is called; with jiliData null both steps are skipped, but the ad
                // click is still reported.
                if (ttsJiliListener2.jiliData != null) {
                    RewardStateOne.remainingChances = ttsJiliListener2.jiliData.getRemainingChances();
                    TaskScheduler.instance.fetchRewardData(new RewardSuccessCallbackDefault(), new RewardFailureCallbackDefault());
                }
                ReaderStatistics.reportAdEvent("novel", "click", "afd", "1429", "tts_free", null, null);
            }
        } else if (view == this.button2) {
            dismissDialog();
            TtsJiliListener ttsJiliListener3 = this.listener;
            if (ttsJiliListener3 != null) {
                if (!(ttsJiliListener3.activityRef == null || ttsJiliListener3.activityRef.get() == null)) {
                    ttsJiliListener3.activityRef.get().finish();
                }
                // When jiliData is null the member center is not opened, yet the "vip" click is
                // still reported.
                if (ttsJiliListener3.jiliData != null) {
                    MemberCenterManager.from(AppContext.get()).open("memberReaderTTSReward");
                }
                ReaderStatistics.reportEvent("novel", "click", "tts_popup", null, "vip", null, null, null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // findViewsById has to run before the argument block because it assigns the fields the
        // texts are written to.
        View inflate = layoutInflater.inflate(R.layout.novel_reader_tts_jili_dialog, null, false);
        findViewsById(inflate);
        Bundle bundle2 = getArguments();
        if (bundle2 != null) {
            TtsJiliData ttsJiliData = (TtsJiliData) bundle2.get("ttsJiliData");
            if (ttsJiliData != null) {
                TextView textView = this.titleView;
                if (textView != null) {
                    // useAltTitle picks the title shown: true shows altTitle even when title is
                    // non-empty, false shows title.
                    textView.setText(ttsJiliData.useAltTitle ? ttsJiliData.altTitle : ttsJiliData.title);
                }
                TextView textView2 = this.descView;
                if (textView2 != null) {
                    textView2.setText(ttsJiliData.desc);
                }
                TextView textView3 = this.button1;
                if (textView3 != null) {
                    textView3.setText(ttsJiliData.firstButtonText);
                }
                TextView textView4 = this.button2;
                if (textView4 != null) {
                    textView4.setText(ttsJiliData.secondButtonText);
                }
            }
        }
        // These three views are used without null checks, so the layout must provide tv_btn_1,
        // tv_btn_2 and iv_close; with cancelling disabled, these handlers are how the dialog
        // closes here.
        this.button1.setOnClickListener(this);
        this.button2.setOnClickListener(this);
        this.closeView.setOnClickListener(this);
        setDialogCancelable(false);
        return inflate;
    }

    /**
     * The resource colors set while binding last only until applyTheme runs a few lines later, and
     * onViewsBound fires last, once every field has been assigned.
     */
    public final void findViewsById(View view) {
        this.cardView = (RelativeCardView) view.findViewById(R.id.root_layout);
        this.titleView = (TextView) view.findViewById(R.id.tv_title);
        this.titleView.setTextColor(NovelUtils.getColor(R.color.GC1));
        this.descView = (TextView) view.findViewById(R.id.tv_desc);
        this.descView.setTextColor(NovelUtils.getColor(R.color.GC3));
        this.button1 = (TextView) view.findViewById(R.id.tv_btn_1);
        this.button1.setTextColor(NovelUtils.getColor(R.color.GC1));
        this.button2 = (TextView) view.findViewById(R.id.tv_btn_2);
        this.button2.setTextColor(NovelUtils.getColor(R.color.NC1));
        this.line1 = view.findViewById(R.id.v_line_1);
        this.line2 = view.findViewById(R.id.v_line_2);
        this.closeView = (ImageView) view.findViewById(R.id.iv_close);
        applyTheme();
        TtsJiliListener ttsJiliListener = this.listener;
        if (ttsJiliListener != null) {
            ttsJiliListener.onViewsBound();
        }
    }
}
