/*
 * Shows a title-less purchase dialog with a transparent window, whose texts come from a string
 * passed under the "extra" argument and whose colors and images follow the night-mode flag.
 * onCreateView inflates the layout and calls bindViews, which finds every view, wires both buttons
 * and themes them right away; only then are the parsed texts written in. The back key and outside
 * taps cannot close it. The buy and close buttons each dismiss it first and then report to the
 * listener, if one is set.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.noveladapter.fresco.NovelContainerImageView;
import com.example.novelaarmerge.R;

import app.novel.business.listener.PayPreviewListener;
import app.novel.image.ImageLoaderProvider;
import app.novel.model.BuyDialogInfo;
import novel.sdk.core.theme.night.NightModeUtils;
import app.novel.util.NovelUtils;

import androidx.fragment.app.DialogFragment;

public class BuyFreeAdAuthDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Told onBuy or onClose after the dialog is dismissed; when null, the buttons still close the
     * dialog but no one is notified.
     */
    public PayPreviewListener listener;

    public RelativeLayout rootContainer;
    public NovelContainerImageView logoImage;
    public TextView titleText;
    public TextView descText;
    public TextView ruleText;
    public View ruleTitlePostfix;
    public View shadowView;
    public Button buyButton;
    public TextView buyDescText;
    public ImageView closeImage;

    /**
     * Built from the "extra" argument in onCreateView and passed to onBuy; it stays null when that
     * argument is missing or empty, so onBuy can then receive null.
     */
    public BuyDialogInfo buyInfo;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The transparent window background leaves the root container's drawable as the only
        // visible background.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(requireContext().getResources().getDrawable(android.R.color.transparent));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.novel_pay_preview_book_bouns_dialog, parent, false);
        // Views are bound and themed before the texts are filled, so the theme sets only colors,
        // drawables and images and never overwrites parsed text.
        bindViews(view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String extra = bundle.getString("extra");
            if (!TextUtils.isEmpty(extra)) {
                buyInfo = new BuyDialogInfo(extra);
                if (buyInfo != null) {
                    // Each text is copied only when its parsed value is non-empty; an empty field
                    // keeps the layout's default text instead of blanking the view.
                    if (titleText != null && !TextUtils.isEmpty(buyInfo.title)) {
                        titleText.setText(buyInfo.title);
                    }

                    if (descText != null && !TextUtils.isEmpty(buyInfo.desc)) {
                        descText.setText(buyInfo.desc);
                    }

                    if (ruleText != null && !TextUtils.isEmpty(buyInfo.ruleDesc)) {
                        ruleText.setText(buyInfo.ruleDesc);
                    }

                    if (buyDescText != null && !TextUtils.isEmpty(buyInfo.buyDesc)) {
                        buyDescText.setText(buyInfo.buyDesc);
                    }
                }
            }
        }
        // With cancel disabled, the two buttons are the only way for the user to close the dialog,
        // so every user-driven close reaches the listener.
        setCancelable(false);
        return view;
    }

    /**
     * Must finish before applyTheme reads the fields, because applyTheme uses every view found
     * here without null checks.
     */
    public final void bindViews(View view) {
        rootContainer = (RelativeLayout) view.findViewById(R.id.rl_root_container);
        logoImage = (NovelContainerImageView) view.findViewById(R.id.iv_logo);
        titleText = (TextView) view.findViewById(R.id.tv_buy_free_ad_auth_title);
        descText = (TextView) view.findViewById(R.id.tv_buy_free_ad_auth_desc);
        ruleText = (TextView) view.findViewById(R.id.tv_rule_desc);
        shadowView = view.findViewById(R.id.v_shadow);
        buyButton = (Button) view.findViewById(R.id.btn_buy);
        buyDescText = (TextView) view.findViewById(R.id.tv_buy_desc);
        closeImage = (ImageView) view.findViewById(R.id.iv_close);

        ruleTitlePostfix = view.findViewById(R.id.v_rule_title_postfix);

        buyButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);

        applyTheme();
    }

    /**
     * Picks one of two fixed palettes from the global night-mode flag; it is only called from
     * bindViews, so a mode change while the dialog is open keeps the old palette. In day mode the
     * logo is loaded through the image loader's prefetch call, and in night mode it is a bundled
     * drawable.
     */
    public final void applyTheme() {
        if (NightModeUtils.isNightMode()) {
            rootContainer.setBackgroundResource(R.drawable.novel_buy_free_ad_auth_dialog_bg_night);
            logoImage.setImageResource(R.drawable.novel_pay_preview_buy_whole_book_dialog_icon_night);
            titleText.setTextColor(NovelUtils.getColor(R.color.novel_color_A74616_download_text));
            descText.setTextColor(NovelUtils.getColor(R.color.novel_color_666666));
            ruleText.setTextColor(NovelUtils.getColor(R.color.novel_color_666666));

            shadowView.setBackgroundResource(R.drawable.novel_buy_free_ad_auth_dialog_gradient_bottom_night);
            buyButton.setTextColor(NovelUtils.getColor(R.color.novel_color_99ffffff));
            buyButton.setBackgroundResource(R.drawable.pay_button_bg_night_selector);
            buyDescText.setTextColor(NovelUtils.getColor(R.color.novel_color_555555));
            closeImage.setImageResource(R.drawable.novel_cash_back_close_night);
            ruleTitlePostfix.setBackgroundColor(NovelUtils.getColor(R.color.novel_color_833e1b));

        } else {
            rootContainer.setBackgroundResource(R.drawable.novel_buy_free_ad_auth_dialog_bg);
            ImageLoaderProvider.getInstance().getPreFetchBitmap("https://cdn.example/22d7e5842fe1.png", logoImage, null);

            titleText.setTextColor(NovelUtils.getColor(R.color.novel_color_ff5519));
            descText.setTextColor(NovelUtils.getColor(R.color.novel_color_666666));
            ruleText.setTextColor(NovelUtils.getColor(R.color.novel_color_999999));

            shadowView.setBackgroundResource(R.drawable.novel_buy_free_ad_auth_dialog_gradient_bottom);
            buyButton.setTextColor(NovelUtils.getColor(R.color.novel_color_ffffff));
            buyButton.setBackgroundResource(R.drawable.pay_button_bg_day_selector);
            buyDescText.setTextColor(NovelUtils.getColor(R.color.novel_color_999999));
            closeImage.setImageResource(R.drawable.novel_cash_back_close);
            ruleTitlePostfix.setBackgroundColor(NovelUtils.getColor(R.color.novel_color_d9a54a));
        }
    }

    @Override
    public void onClick(View v) {
        // Both branches dismiss before the callback, so anything the listener opens appears after
        // this dialog is already closing.
        if (v.getId() == R.id.btn_buy) {
            dismiss();
            if (listener != null) {
                // Sends the same parsed info the dialog displayed, which may be null when no extra
                // was given.
                listener.onBuy(buyInfo);
            }

        } else if (v.getId() == R.id.iv_close) {
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
        }
    }
}
