/*
 * Shows a title-less offer dialog with a transparent window, whose title, description and button
 * label come from a JSON string under the "extra" argument and whose colors follow night mode.
 * onCreateView inflates the layout and calls bindViews, which finds the views, wires both buttons
 * and applies the theme; after that the JSON texts are written in. Back and outside taps cannot
 * cancel the dialog. The buy and close buttons each dismiss it and then notify the listener, if
 * one is set.
 */
package app.novel.pay.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import org.json.JSONObject;

import app.novel.sdk.reader.view.NovelLog;
import app.novel.business.listener.ReadPrivilegeListener;
import app.novel.reader.bottom.BackgroundApplier;
import novel.sdk.core.theme.night.NightModeUtils;
import app.novel.util.NovelUtils;

import androidx.fragment.app.DialogFragment;

public class ReadPrivilegeDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Told onBuy or onClose after the dialog is dismissed; when null, the buttons still close the
     * dialog without notifying anyone.
     */
    public ReadPrivilegeListener listener;

    public LinearLayout rootContainer;
    public TextView titleText;
    public TextView descText;
    public Button buyButton;
    public ImageView closeImage;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(requireContext().getResources().getDrawable(android.R.color.transparent));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.novel_31_day_read_privilege_dialog, parent, false);
        bindViews(view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String extra = bundle.getString("extra");
            if (!TextUtils.isEmpty(extra)) {
                // Malformed JSON is logged and leaves the layout's default texts, because parsing
                // fails before any setText runs, so no view is left half-filled.
                try {
                    JSONObject object = new JSONObject(extra);
                    // optString returns an empty string for a missing key, so an absent key blanks
                    // that view instead of keeping the layout text.
                    titleText.setText(object.optString("buy_31_day_read_privilege_dlg_title"));
                    descText.setText(object.optString("buy_31_day_read_privilege_dlg_desc"));
                    buyButton.setText(object.optString("buy_31_day_read_privilege_dlg_btn_txt"));

                } catch(Exception e) {
                    NovelLog.error(e.toString());
                }
            }
        }
        // The two buttons remain the only user path out of the dialog.
        setCancelable(false);
        return view;
    }

    public final void bindViews(View view) {
        rootContainer = (LinearLayout) view.findViewById(R.id.ll_root_container);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        descText = (TextView) view.findViewById(R.id.tv_desc);
        buyButton = (Button) view.findViewById(R.id.btn_buy);
        closeImage = (ImageView) view.findViewById(R.id.iv_close);

        buyButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);

        applyTheme();
    }

    /**
     * The root background is handed to BackgroundApplier by drawable name, chosen by the
     * night-mode flag, while the other views take resource ids directly. The method runs once,
     * from bindViews, so the palette does not follow a later mode change.
     */
    public final void applyTheme() {
        BackgroundApplier applier = new BackgroundApplier();
        if (NightModeUtils.isNightMode()) {
            applier.applyBackground(getContext(), requireContext().getResources(), rootContainer, "novel_31_day_read_privilege_dialog_bg_night");

            titleText.setTextColor(NovelUtils.getColor(R.color.novel_color_261508));
            descText.setTextColor(NovelUtils.getColor(R.color.novel_color_472811));
            buyButton.setBackgroundResource(R.drawable.novel_31_day_read_privilege_btn_night);
            buyButton.setTextColor(NovelUtils.getColor(R.color.novel_color_492c15));
            closeImage.setImageResource(R.drawable.novel_cash_back_close_night);

        } else {
            applier.applyBackground(getContext(), requireContext().getResources(), rootContainer, "novel_31_day_read_privilege_dialog_bg");

            titleText.setTextColor(NovelUtils.getColor(R.color.novel_color_4d2c12));
            descText.setTextColor(NovelUtils.getColor(R.color.novel_color_8f5223));
            buyButton.setBackgroundResource(R.drawable.novel_31_day_read_privilege_btn);
            buyButton.setTextColor(NovelUtils.getColor(R.color.novel_color_8f5223));
            closeImage.setImageResource(R.drawable.novel_cash_back_close);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_buy) {
            // Both branches dismiss before the callback, so the listener runs while this dialog is
            // already closing.
            dismiss();
            if (listener != null) {
                listener.onBuy();
            }
        } else if (v.getId() == R.id.iv_close) {
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
        }
    }
}
