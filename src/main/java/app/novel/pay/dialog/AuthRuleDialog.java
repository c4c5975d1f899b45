/*
 * Shows a rule text in a dialog that cannot be cancelled, taking the text from the auth data
 * cached in AuthDataManager. onCreateView inflates a portrait or a landscape layout and passes it
 * to bindViews. bindViews looks up each view, fills in the rule text and then calls applyTheme,
 * which picks night or day drawables and colors. onCreateDialog removes the title and makes the
 * window background transparent, so that only the layout's own background shows. Back presses and
 * outside taps are blocked, so the close icon is how the user leaves the dialog, and it also
 * finishes the caller's activity when ruleInfo is set.
 */
package app.novel.pay.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.noveladapter.fresco.NovelContainerImageView;
import com.example.novelaarmerge.R;

import app.novel.util.NovelUtils;
import app.novel.image.ImageLoaderProvider;
import novel.sdk.core.theme.night.NightModeUtils;
import novel.core.app.config.AppConfig;
import app.novel.reader.core.AuthDataManager;
import app.novel.reader.core.model.AuthData;
import app.novel.reader.pay.auth.flow.AuthRuleCallback;

import androidx.fragment.app.DialogFragment;

public class AuthRuleDialog extends DialogFragment implements View.OnClickListener {
    public RelativeLayout rootContainer;
    public NovelContainerImageView logoImage;
    public TextView titleText;
    public TextView ruleDescView;
    public View shadowView;
    public ImageView closeButton;
    /**
     * Set by the caller after construction. While it is null, the close icon only dismisses the
     * dialog and leaves the activity running.
     */
    public AuthRuleCallback ruleInfo;

    /**
     * Must run on a freshly inflated view before applyTheme, because applyTheme dereferences every
     * view field assigned here.
     */
    public final void bindViews(View view) {
        this.rootContainer = (RelativeLayout) view.findViewById(R.id.rl_root_container);
        this.logoImage = (NovelContainerImageView) view.findViewById(R.id.iv_logo);
        this.titleText = (TextView) view.findViewById(R.id.tv_title);
        this.ruleDescView = (TextView) view.findViewById(R.id.tv_rule_desc);
        this.shadowView = view.findViewById(R.id.v_shadow);
        this.closeButton = (ImageView) view.findViewById(R.id.iv_close);
        // Only the close icon gets this listener, so onClick only ever receives iv_close.
        this.closeButton.setOnClickListener(this);

        // The cached data is read once, at bind time. When it is null, the rule view shows empty
        // text, and later changes to AuthDataManager do not refresh it.
        AuthData authData = AuthDataManager.INSTANCE.data;
        ruleDescView.setText(authData != null ? authData.ruleDesc : "");
        applyTheme();
    }

    /**
     * The night mode check runs once per call, so the colors do not follow a later mode switch
     * unless this is called again.
     */
    public final void applyTheme() {
        if (NightModeUtils.isNightMode()) {
            rootContainer.setBackgroundResource(R.drawable.novel_buy_free_ad_auth_dialog_bg_night);
            logoImage.setImageResource(R.drawable.novel_buy_free_ad_auth_dialog_logo_night);
            titleText.setTextColor(NovelUtils.getColor(R.color.novel_color_833e1b));
            ruleDescView.setTextColor(NovelUtils.getColor(R.color.novel_color_666666));
            shadowView.setBackgroundResource(R.drawable.novel_buy_free_ad_auth_dialog_gradient_bottom_night);
            closeButton.setImageResource(R.drawable.novel_cash_back_close_night);
        } else {
            rootContainer.setBackgroundResource(R.drawable.novel_buy_free_ad_auth_dialog_bg);
            // In day mode the logo is loaded through the image loader instead of from a local
            // drawable as in night mode.
            ImageLoaderProvider.getInstance().getPreFetchBitmap("https://cdn.example/eff3af377963.png", logoImage, null);
            titleText.setTextColor(NovelUtils.getColor(R.color.novel_color_ee6420_day));
            ruleDescView.setTextColor(NovelUtils.getColor(R.color.novel_color_4d2c12));
            shadowView.setBackgroundResource(R.drawable.novel_buy_free_ad_auth_dialog_gradient_bottom);
            closeButton.setImageResource(R.drawable.novel_cash_back_close);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            // Dismissing comes before finishing the activity, so the fragment is removed while its
            // host is still alive.
            dismiss();
            if (this.ruleInfo != null) {
                this.ruleInfo.activity.finish();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(requireContext().getResources().getDrawable(android.R.color.transparent));

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, and the layout is chosen by the orientation at
        // creation time.
        View view = inflater.inflate(AppConfig.isPortrait() ? R.layout.novel_buy_free_ad_auth_rule_dialog : R.layout.novel_buy_free_ad_auth_rule_dialog_hor, null);
        bindViews(view);
        // Blocks back-press and outside-tap dismissal, leaving onClick as the only exit.
        setCancelable(false);

        return view;
    }

}
