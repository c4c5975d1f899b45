/*
 * Shows the ad-free purchase dialog from values passed in as JSON, rather than from cached auth
 * data. The string constructor parses the rule text and the remaining time. bindViews then uses
 * remainTime to choose between a rebuy label with a formatted time and a plain buy label, and it
 * calls applyTheme for night or day styling. The buy click hands off to authInfo.onConfirm, and
 * the close click finishes authInfo's activity. Both clicks dismiss first and do nothing more
 * while authInfo is null.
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
import app.novel.reader.core.util.TimeUtils;
import app.novel.sdk.reader.view.NovelLog;
import app.novel.reader.pay.auth.flow.AuthCallback;

import androidx.fragment.app.DialogFragment;

public class BuyFreeAdRemainDialog extends DialogFragment implements View.OnClickListener {
    public RelativeLayout rootContainer;
    public NovelContainerImageView logoImage;
    public TextView titleText;
    public TextView descText;
    public TextView ruleTitleText;
    public TextView ruleDescView;
    public View shadowView;
    public Button buyButton;
    public TextView remainDescView;
    public ImageView closeIcon;
    /**
     * These are the JSON keys read by the string constructor. The rule key shares its value with
     * BuyFreeAdAuthDialog2, so the same JSON string carries the rule text for both dialogs.
     */
    public static String JSON_KEY_RULE_DESC = "AUTH_JSON_RULE_DESC";
    public static String JSON_KEY_REMAIN_TIME = "AUTH_JSON_REMAIN_TIME";
    public View ruleTitlePrefix;
    public View ruleTitlePostfix;
    public String ruleDesc;
    /**
     * Zero or a negative value shows the plain buy label. Zero is also the result when the key is
     * missing, not numeric, or the constructor JSON failed to parse.
     */
    public int remainTime;

    /**
     * Must be assigned by the caller before a click for confirm or finish to happen.
     */
    public AuthCallback authInfo;

    /**
     * Unlike BuyFreeAdAuthDialog2, this reads only the fields set by the constructor and never
     * consults AuthDataManager or TimeUtils.isAuthRemindEnabled.
     */
    public final void bindViews(View view) {
        this.rootContainer = (RelativeLayout) view.findViewById(R.id.rl_root_container);
        this.logoImage = (NovelContainerImageView) view.findViewById(R.id.iv_logo);
        this.titleText = (TextView) view.findViewById(R.id.tv_buy_free_ad_auth_title);
        this.descText = (TextView) view.findViewById(R.id.tv_buy_free_ad_auth_desc);
        this.ruleTitleText = (TextView) view.findViewById(R.id.tv_rule_title);
        this.ruleDescView = (TextView) view.findViewById(R.id.tv_rule_desc);
        this.shadowView = view.findViewById(R.id.v_shadow);
        this.buyButton = (Button) view.findViewById(R.id.btn_buy);
        this.remainDescView = (TextView) view.findViewById(R.id.tv_buy_desc);
        this.closeIcon = (ImageView) view.findViewById(R.id.iv_close);
        this.ruleTitlePrefix = view.findViewById(R.id.v_rule_title_prefix);
        this.ruleTitlePostfix = view.findViewById(R.id.v_rule_title_postfix);
        this.buyButton.setOnClickListener(this);
        this.closeIcon.setOnClickListener(this);

        // A positive remainTime, such as 120, is formatted by TimeUtils.formatRemainTime into the
        // prefix string, and the button switches to the rebuy text.
        if (remainTime > 0) {
            String content = String.format(getResources().getString(R.string.novel_buy_free_ad_auth_remind_time_prefix_1), TimeUtils.formatRemainTime(remainTime));
            remainDescView.setText(content);

            buyButton.setText(getResources().getString(R.string.novel_buy_free_ad_auth_dialog_btn_rebuy));
        } else {
            remainDescView.setText(R.string.novel_buy_free_ad_auth_dialog_btn_desc);

            buyButton.setText(getResources().getString(R.string.novel_buy_free_ad_auth_dialog_btn));
        }

        // ruleDesc is null after the no-arg constructor or failed parsing, and the TextView then
        // shows empty text.
        ruleDescView.setText(ruleDesc);
        applyTheme();
    }

    /**
     * The night and day resource sets here match BuyFreeAdAuthDialog2 view for view, with
     * remainDescView in place of buyDescView.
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
            remainDescView.setTextColor(NovelUtils.getColor(R.color.novel_color_333333));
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
            remainDescView.setTextColor(NovelUtils.getColor(R.color.novel_color_999999));
            closeIcon.setImageResource(R.drawable.novel_cash_back_close);
            ruleTitlePrefix.setBackgroundColor(NovelUtils.getColor(R.color.novel_color_d9a54a));
            ruleTitlePostfix.setBackgroundColor(NovelUtils.getColor(R.color.novel_color_d9a54a));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_buy) {
            // Dismissing happens before onConfirm, so the dialog is gone whatever the callback
            // does next.
            dismiss();
            if (this.authInfo != null) {
                this.authInfo.onConfirm();
            }
        } else if (v.getId() == R.id.iv_close) {
            // Closing finishes the host activity taken from authInfo and logs no statistics event,
            // unlike BuyFreeAdAuthDialog2.
            dismiss();
            if (this.authInfo != null) {
                this.authInfo.activity.finish();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // A transparent window background keeps the layout's own background as the visible shape.
        window.setBackgroundDrawable(requireContext().getResources().getDrawable(android.R.color.transparent));

        return dialog;
    }

    /**
     * Leaves ruleDesc null and remainTime 0, so the dialog shows the plain buy label and an empty
     * rule text.
     */
    public BuyFreeAdRemainDialog() {
    }

    /**
     * Null or empty input keeps the defaults. Invalid JSON is caught and logged, and both fields
     * stay unset because only the JSONObject constructor can throw.
     */
    public BuyFreeAdRemainDialog(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                ruleDesc = jsonObj.optString(JSON_KEY_RULE_DESC);
                // optInt coerces numeric strings, so "30" becomes 30. Missing or non-numeric
                // values become 0.
                remainTime = jsonObj.optInt(JSON_KEY_REMAIN_TIME);
            } catch (Exception e) {
                NovelLog.error(e.toString());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is picked by the current orientation, with a landscape variant otherwise.
        View view = inflater.inflate(AppConfig.isPortrait() ? R.layout.novel_buy_free_ad_auth_dialog : R.layout.novel_buy_free_ad_auth_dialog_hor, null);
        bindViews(view);
        // Disables back-press and outside-tap dismissal, so the dialog ends only through the buy
        // or close click.
        setCancelable(false);

        return view;
    }

}
