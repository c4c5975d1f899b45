/*
 * Builds a three-button alert on top of BaseDialog from texts, colors and click actions fixed at
 * construction. The constructor only stores these and sets the layout. show() then writes the
 * texts, hides each button whose text is null or empty together with its divider, and attaches the
 * click handlers. It also sizes the window to the display width minus a margin on each side and
 * applies colors before calling the base show. Because show reads the public fields each time it
 * runs, changes made to them take effect at the next show.
 */
package app.novel.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.searchbox.novel.common.ui.bdview.customs.dialog.BaseDialog;
import com.example.novelaarmerge.R;

import app.novel.sdk.reader.view.NovelLog;
import app.novel.function.DialogViewAction;
import app.novel.reader.base.context.AppContext;
import app.novel.util.DimensionUtils;

public final class CustomAlertDialog extends BaseDialog {
    public String title;
    public String message;
    public String positiveText;
    /**
     * A value of -1 selects the default color from resources and any other value is used as given;
     * the neutral and negative colors follow the same rule.
     */
    public int positiveColor;
    public String neutralText;
    public int neutralColor;
    public String negativeText;
    public int negativeColor;
    public DialogViewAction<? super Dialog, ? super View> positiveListener;
    public DialogViewAction<? super Dialog, ? super View> neutralListener;
    public DialogViewAction<? super Dialog, ? super View> negativeListener;

    public CustomAlertDialog(Context context, String title, String message, String positiveText, int positiveColor, String neutralText, int neutralColor, String negativeText, int negativeColor, DialogViewAction<? super Dialog, ? super View> positiveListener, DialogViewAction<? super Dialog, ? super View> neutralListener, DialogViewAction<? super Dialog, ? super View> negativeListener) {
        super(context, android.R.style.Theme_Material_Dialog_NoActionBar);

        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.positiveColor = positiveColor;
        this.neutralText = neutralText;
        this.neutralColor = neutralColor;
        this.negativeText = negativeText;
        this.negativeColor = negativeColor;
        this.positiveListener = positiveListener;
        this.neutralListener = neutralListener;
        this.negativeListener = negativeListener;

        // The content view is set here so that findViewById works later in show and applyColors; a
        // tap outside the window closes the dialog without running any button action.
        setContentView(R.layout.novel_alert_dialog);
        setCanceledOnTouchOutside(true);
    }


    /**
     * Resources come from the application context, not the dialog's, and a single fixed palette is
     * used. The neutral button falls back to the same default as the positive one, and the
     * negative button falls back to the general button color. Only the positive and negative
     * buttons get background selectors; the neutral button keeps its layout background.
     */
    public final void applyColors() {
        Resources resources = AppContext.get().getResources();
        Drawable bg = resources.getDrawable(R.drawable.novel_styles_dialog_bg_white);
        int dialogTitleColor = resources.getColor(R.color.dialog_title_text_color);
        int dialogButtonColor = resources.getColor(R.color.dialog_btn_text_color);
        int dialogPositiveButtonColor = resources.getColor(R.color.novel_color_EE6420_download);
        int dialogMessageColor = resources.getColor(R.color.box_dialog_message_text_color);
        int dialogLineColor = resources.getColor(R.color.novel_dialog_gray);
        Drawable rightButtonBg = resources.getDrawable(R.drawable.novel_styles_alertdialog_button_day_bg_right_selector);
        Drawable leftButtonBg = resources.getDrawable(R.drawable.novel_styles_alertdialog_button_day_bg_left_selector);

        findViewById(R.id.dialog_root).setBackground(bg);
        TextView title = findViewById(R.id.dialog_title);
        title.setTextColor(dialogTitleColor);
        TextView message = findViewById(R.id.dialog_message);
        message.setTextColor(dialogMessageColor);
        TextView positiveBtn = findViewById(R.id.positive_button);
        positiveBtn.setTextColor(positiveColor == -1 ? dialogPositiveButtonColor : positiveColor);
        TextView neutralBtn = findViewById(R.id.neutral_button);
        neutralBtn.setTextColor(neutralColor == -1 ? dialogPositiveButtonColor : neutralColor);
        TextView negativeBtn = findViewById(R.id.negative_button);
        negativeBtn.setTextColor(negativeColor == -1 ? dialogButtonColor : negativeColor);
        findViewById(R.id.positive_button).setBackground(rightButtonBg);
        findViewById(R.id.negative_button).setBackground(leftButtonBg);
        findViewById(R.id.divider2).setBackgroundColor(dialogLineColor);
        findViewById(R.id.divider3).setBackgroundColor(dialogLineColor);
        findViewById(R.id.divider4).setBackgroundColor(dialogLineColor);
    }

    /**
     * Null or empty text makes the view GONE so it takes no space in the button row; otherwise the
     * view is made visible again, undoing an earlier hide, and given the text.
     */
    public final void setTextOrHide(TextView view, String text) {
        if (text == null || text.length() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    @Override
    public void dismiss() {
        // Any exception from the base dismiss is logged instead of thrown, so callers do not have
        // to check the window's state first.
        try {
            super.dismiss();
        } catch (Exception e) {
            NovelLog.log(e);
        }
    }

    @Override
    public void show() {
        TextView dialog_title = findViewById(R.id.dialog_title);
        TextView dialog_message = findViewById(R.id.dialog_message);
        TextView positive_button = findViewById(R.id.positive_button);
        TextView neutral_button = findViewById(R.id.neutral_button);
        TextView negative_button = findViewById(R.id.negative_button);

        // Title and message are set even when null or empty; only the buttons collapse.
        dialog_title.setText(title);
        dialog_message.setText(message);
        setTextOrHide(positive_button, positiveText);
        // Each divider copies its button's visibility right after that button is decided, so a
        // hidden positive button also hides divider3 and a hidden neutral button hides divider4;
        // no divider is toggled for the negative button.
        findViewById(R.id.divider3).setVisibility(positive_button.getVisibility());
        setTextOrHide(neutral_button, neutralText);
        findViewById(R.id.divider4).setVisibility(neutral_button.getVisibility());
        setTextOrHide(negative_button, negativeText);
        positive_button.setOnClickListener(new PositiveClickListener(this));
        neutral_button.setOnClickListener(new NeutralClickListener(this));
        negative_button.setOnClickListener(new NegativeClickListener(this));
        //set layout
        Resources res = this.getContext().getResources();
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is the display width minus a 36dp margin on both sides; for example, a 1080 px
        // display at density 3 gives 1080 − 2 × 108 = 864 px.
        params.width = DimensionUtils.getDisplayWidth() - (2 * res.getDimensionPixelSize(R.dimen.novel_dimens_36dp));
        getWindow().setAttributes(params);

        // Colors are applied after the texts and visibility, so every view is final before
        // super.show makes the window visible.
        applyColors();
        super.show();
    }
}
