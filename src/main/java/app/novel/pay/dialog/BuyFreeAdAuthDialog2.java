/*
 * Shows the ad-free purchase dialog and turns its buy and close clicks into auth tasks, statistics
 * events and finishing the host activity. The JSON constructor can supply the rule text. Otherwise
 * bindViews reads the cached AuthData and TimeUtils to choose between a plain buy label and a
 * rebuy label with the remaining time. Whether authInfo.key is empty decides both how the auth
 * task is dispatched and which click event is logged. The order of calls is onCreateDialog, then
 * onCreateView, then bindViews, then applyTheme, and authInfo must be assigned before the user
 * clicks for any action beyond dismissal to happen.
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

import org.json.JSONObject;

import app.novel.util.NovelUtils;
import app.novel.image.ImageLoaderProvider;
import novel.sdk.core.theme.night.NightModeUtils;
import novel.core.app.config.AppConfig;
import app.novel.reader.core.AuthDataManager;
import app.novel.reader.core.StatisticsUtils;
import app.novel.reader.core.task.TaskDispatcher;
import app.novel.reader.core.util.TimeUtils;
import app.novel.reader.core.model.AuthData;
import app.novel.sdk.reader.view.NovelLog;
import app.novel.reader.pay.auth.flow.AuthRequest;
import app.novel.reader.pay.auth.flow.AuthTaskAsync;
import app.novel.reader.pay.auth.flow.AuthTaskSync;
import novel.bookshelf.reward.ActivityHolder;

import androidx.fragment.app.DialogFragment;

/**
 * Ad-free purchase dialog. Rule and button texts come either from the JSON given to the
 * constructor (when useOutData is set) or from the AuthData cached in AuthDataManager. Buy and
 * close both act through authInfo; when authInfo is null, a click only dismisses.
 */
public class BuyFreeAdAuthDialog2 extends DialogFragment implements View.OnClickListener {
    public RelativeLayout rootContainer;
    public NovelContainerImageView logoImage;
    public TextView titleText;
    public TextView descText;
    public TextView ruleTitleText;
    public TextView ruleDescView;
    public View shadowView;
    public Button buyButton;
    public TextView buyDescView;
    public ImageView closeIcon;
    /**
     * These are the JSON keys read by the string constructor. The rule key has the same value as
     * BuyFreeAdRemainDialog's key, so one JSON can carry the rule text for either dialog.
     */
    public static String JSON_KEY_USE_OUT_DATA = "AUTH_JSON_USE_OUT_DATA";
    public static String JSON_KEY_RULE_DESC = "AUTH_JSON_RULE_DESC";
    public View ruleTitlePrefix;
    public View ruleTitlePostfix;
    /**
     * Stays false unless the constructor JSON sets it, so a dialog built with the no-arg
     * constructor always uses the cached AuthData.
     */
    public boolean useOutData;
    public String ruleDesc;

    /**
     * Set by the caller. An empty key sends the buy click to a synchronous AuthTaskSync and logs
     * read-page events. A non-empty key runs AuthTaskAsync and logs a bookshelf event.
     */
    public AuthRequest authInfo;

    public final void bindViews(View view) {
        this.rootContainer = (RelativeLayout) view.findViewById(R.id.rl_root_container);
        this.logoImage = (NovelContainerImageView) view.findViewById(R.id.iv_logo);
        this.titleText = (TextView) view.findViewById(R.id.tv_buy_free_ad_auth_title);
        this.descText = (TextView) view.findViewById(R.id.tv_buy_free_ad_auth_desc);
        this.ruleTitleText = (TextView) view.findViewById(R.id.tv_rule_title);
        this.ruleDescView = (TextView) view.findViewById(R.id.tv_rule_desc);
        this.shadowView = view.findViewById(R.id.v_shadow);
        this.buyButton = (Button) view.findViewById(R.id.btn_buy);
        this.buyDescView = (TextView) view.findViewById(R.id.tv_buy_desc);
        this.closeIcon = (ImageView) view.findViewById(R.id.iv_close);
        this.ruleTitlePrefix = view.findViewById(R.id.v_rule_title_prefix);
        this.ruleTitlePostfix = view.findViewById(R.id.v_rule_title_postfix);
        this.buyButton.setOnClickListener(this);
        this.closeIcon.setOnClickListener(this);

        // Rule text passed in through the JSON arguments takes the place of the cached auth data
        if (useOutData) {
            ruleDescView.setText(ruleDesc);
            buyDescView.setText(R.string.novel_buy_free_ad_auth_dialog_btn_desc);

            buyButton.setText(requireContext().getResources().getString(R.string.novel_buy_free_ad_auth_dialog_btn));
        } else {
            // With the reminder enabled, the label becomes rebuy and the description shows the
            // remaining time. The JSON branch above never shows this reminder.
            if (TimeUtils.isAuthRemindEnabled()) {
                AuthData authData = AuthDataManager.INSTANCE.data;
                // A null AuthData or a remainTime of 0 passes an empty string to the format. The
                // prefix text is still shown, but with no time after it. Any other value is
                // formatted by TimeUtils.formatRemainTime.
                String content = String.format(requireContext().getResources().getString(R.string.novel_buy_free_ad_auth_remind_time_prefix_1), authData != null && authData.remainTime != 0 ? TimeUtils.formatRemainTime(authData.remainTime) : "");
                buyDescView.setText(content);

                buyButton.setText(requireContext().getResources().getString(R.string.novel_buy_free_ad_auth_dialog_btn_rebuy));
            } else {
                buyDescView.setText(R.string.novel_buy_free_ad_auth_dialog_btn_desc);

                buyButton.setText(requireContext().getResources().getString(R.string.novel_buy_free_ad_auth_dialog_btn));
            }

            // This is a second read of the cached data. A null value leaves the rule view empty,
            // just as in the JSON branch when no rule key was given.
            AuthData authData = AuthDataManager.INSTANCE.data;
            ruleDescView.setText(authData != null ? authData.ruleDesc : "");
        }

        // Colors are applied only after all texts are set, because applyTheme needs every view
        // field assigned above.
        applyTheme();
    }

    /**
     * Switches all twelve styled views between night and day resources. In night mode the logo is
     * a local drawable, while in day mode it is fetched through the image loader.
     */
    public final void applyTheme() {
        if (NightModeUtils.isNightMode()) {
            rootContainer.setBackgroundResource(R.drawable.novel_buy_free_ad_auth_dialog_bg_night);
            logoImage.setImageResource(R.drawable.novel_buy_free_ad_auth_dialog_logo_night);
            titleText.setTextColor(NovelUtils.getColor(R.color.novel_color_833e1b));
            descText.setTextColor(NovelUtils.getColor(R.color.novel_color_666666));
            ruleTitleText.setTextColor(NovelUtils.getColor(R.color.novel_color_666666));
            ruleDescView.setTextColor(NovelUtils.getColor(R.color.novel_color_666666));
            shadowView.setBackgroundResource(R.drawable.novel_buy_free_ad_auth_dialog_gradient_bottom_night);
            buyButton.setTextColor(NovelUtils.getColor(R.color.novel_color_99ffffff));
            buyButton.setBackgroundResource(R.drawable.novel_buy_free_ad_auth_dialog_gradient_btn_night);
            buyDescView.setTextColor(NovelUtils.getColor(R.color.novel_color_333333));
            closeIcon.setImageResource(R.drawable.novel_cash_back_close_night);
            ruleTitlePrefix.setBackgroundColor(NovelUtils.getColor(R.color.novel_color_833e1b));
            ruleTitlePostfix.setBackgroundColor(NovelUtils.getColor(R.color.novel_color_833e1b));
        } else {
            rootContainer.setBackgroundResource(R.drawable.novel_buy_free_ad_auth_dialog_bg);
            ImageLoaderProvider.getInstance().getPreFetchBitmap("https://cdn.example/eff3af377963.png", logoImage, null);
            titleText.setTextColor(NovelUtils.getColor(R.color.novel_color_ee6420_day));
            descText.setTextColor(NovelUtils.getColor(R.color.novel_color_333333));
            ruleTitleText.setTextColor(NovelUtils.getColor(R.color.novel_color_999999));
            ruleDescView.setTextColor(NovelUtils.getColor(R.color.novel_color_999999));
            shadowView.setBackgroundResource(R.drawable.novel_buy_free_ad_auth_dialog_gradient_bottom);
            buyButton.setTextColor(NovelUtils.getColor(R.color.novel_color_ffffff));
            buyButton.setBackgroundResource(R.drawable.novel_buy_free_ad_auth_dialog_gradient_btn);
            buyDescView.setTextColor(NovelUtils.getColor(R.color.novel_color_999999));
            closeIcon.setImageResource(R.drawable.novel_cash_back_close);
            ruleTitlePrefix.setBackgroundColor(NovelUtils.getColor(R.color.novel_color_d9a54a));
            ruleTitlePostfix.setBackgroundColor(NovelUtils.getColor(R.color.novel_color_d9a54a));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_buy) {
            // The dialog is dismissed first in every case, so a click with a null authInfo only
            // closes it.
            dismiss();
            if (this.authInfo != null) {
                // An empty key, null included, runs the auth task synchronously through
                // TaskDispatcher, and a non-empty key queues it asynchronously.
                if (TextUtils.isEmpty(this.authInfo.key)) {
                    TaskDispatcher.INSTANCE.runSync(new AuthTaskSync(this.authInfo));
                } else {
                    TaskDispatcher.INSTANCE.runAsync(new AuthTaskAsync(this.authInfo));
                }

                // The same key test picks the statistics channel. An empty key logs "popupyes" on
                // the read page, and any other key logs the bookshelf no-ad click.
                if (TextUtils.isEmpty(this.authInfo.key)) {
                    StatisticsUtils.logEvent("click", "readpage", "popupyes");
                } else {
                    ActivityHolder.logClick("novel", "click", "bookshelf", "noad", "by", null, null, null);
                }
            }
        } else if (v.getId() == R.id.iv_close) {
            // On close, the key again picks the statistics call, and then the host activity is
            // finished. Nothing is dispatched to TaskDispatcher on this path.
            dismiss();
            if (this.authInfo != null) {
                if (TextUtils.isEmpty(this.authInfo.key)) {
                    StatisticsUtils.logEvent("click", "readpage", "popupcancel");
                } else {
                    ActivityHolder.logClick("novel", "click", "bookshelf", "noad", "by", null, null, null);
                }
                this.authInfo.activity.finish();
            }
        }


    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // A transparent window background lets the layout's rounded background show without a
        // frame.
        window.setBackgroundDrawable(requireContext().getResources().getDrawable(android.R.color.transparent));

        return dialog;
    }

    /**
     * Leaves useOutData false and ruleDesc null, so bindViews takes the cached-data branch.
     */
    public BuyFreeAdAuthDialog2() {
    }

    /**
     * A null or empty string leaves the defaults. Invalid JSON is logged and also leaves both
     * fields at their defaults, because only the JSONObject constructor can throw here. For
     * example, {"AUTH_JSON_USE_OUT_DATA":true,"AUTH_JSON_RULE_DESC":"r"} sets useOutData to true
     * and ruleDesc to "r". A missing key yields false or "".
     */
    public BuyFreeAdAuthDialog2(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                useOutData = jsonObj.optBoolean(JSON_KEY_USE_OUT_DATA);
                ruleDesc = jsonObj.optString(JSON_KEY_RULE_DESC);
            } catch (Exception e) {
                NovelLog.error(e.toString());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is the same layout pair that BuyFreeAdRemainDialog inflates, so the view ids looked
        // up in bindViews must exist in both the portrait and the landscape file.
        View view = inflater.inflate(AppConfig.isPortrait() ? R.layout.novel_buy_free_ad_auth_dialog : R.layout.novel_buy_free_ad_auth_dialog_hor, null);
        bindViews(view);
        // Back presses and outside taps are blocked, so only the buy and close buttons end the
        // dialog.
        setCancelable(false);

        return view;
    }

}
