/*
 * Hosts a pay panel made of a single-purchase view and a multi-purchase view, which swap by
 * sliding sideways while the content area grows or shrinks in height. updatePayView pulls the
 * current pay data from the player and parses its JSON into buy and bonus info. Depending on the
 * pay status, it then either locks the single view or binds that data into it. The constructor
 * inflates the layout, finds the children, and builds four 300 ms slide animations before wiring
 * listeners, because those listeners need the child views. Static accessors expose the children
 * and the parsed state to other classes.
 */
package com.baidu.searchbox.novel.reader.tts.widget.pay;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.novel.common.ui.bdview.loadingview.LoadingView;
import com.example.novelaarmerge.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.novel.sdk.util.pay.PayInfoParser;
import app.novel.sdk.reader.tts.player.PlayerManager;
import app.novel.reader.module.tts.player.widget.pay.BuyMoreListener;
import app.novel.reader.module.tts.player.widget.pay.BackIconClickListener;
import app.novel.reader.module.tts.player.widget.pay.SingleExitAnimListener;
import app.novel.reader.module.tts.player.widget.pay.MultiExitAnimListener;
import app.novel.reader.module.tts.player.widget.pay.CloseClickListener;
import app.novel.reader.module.tts.player.stat.event.TtsStatistics;
import app.common.AuthStatus;
import app.novel.sdk.bridge.PayData;
import app.novel.reader.base.context.AppContext;
import app.novel.util.NovelUtils;
import app.novel.util.DimensionUtils;

public class PayContainerView extends RelativeLayout {

    public PayData payData;
    /**
     * buyInfo, bonusId and bonusInfo are set only when the parse in updatePayView succeeds. An
     * early return or a JSON error leaves the values from the previous call in place.
     */
    public PayInfoParser.BuyInfo buyInfo;
    public long bonusId;

    public PayInfoParser.BonusInfo bonusInfo;
    /**
     * Holds the view last passed to updatePayView, which is forwarded to singlePayView.bindData.
     */
    public View anchorView;

    public PaySingleView singlePayView;
    public PayContentView contentView;
    public PayMultiView multiPayView;

    public Button submitButton;

    public TextView titleView;
    public ImageView backIcon;
    public ImageView closeIcon;
    public LoadingView loadingView;

    public View.OnClickListener clickListener;

    public Animation multiEnterAnim;
    public Animation singleExitAnim;
    public Animation singleEnterAnim;
    public Animation multiExitAnim;

    public PayContainerView(Context context) {
       this(context, null, 0);
    }

    public PayContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.novel_pay_view_container_layout, this);
        initViews();

        // Slides in from one full width of its own to the right back to its place. singleExitAnim
        // moves the single view one width to the left, and the other two animations reverse this
        // for the trip back.
        multiEnterAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1,
            Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0);
        multiEnterAnim.setDuration(300);

        singleExitAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, -1,
            Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0);
        singleExitAnim.setDuration(300);

        singleEnterAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1,
            Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0);
        singleEnterAnim.setDuration(300);

        multiExitAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 1,
            Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0);
        multiExitAnim.setDuration(300);

        // Wired after initViews because each target view or icon must already be found. The two
        // exit animations get listeners so that code can react when those slides start or end.
        singlePayView.setOnBuyMoreListener(new BuyMoreListener(PayContainerView.this));
        multiPayView.setOnBackIconClickListener(new BackIconClickListener(PayContainerView.this));
        singleExitAnim.setAnimationListener(new SingleExitAnimListener(PayContainerView.this));
        multiExitAnim.setAnimationListener(new MultiExitAnimListener(PayContainerView.this));
        closeIcon.setOnClickListener(new CloseClickListener(PayContainerView.this));
    }

    /**
     * Hides the spinner only if it is showing, leaving INVISIBLE or GONE states untouched.
     */
    public void hideLoading() {
        if (loadingView != null && loadingView.getVisibility() == VISIBLE) {
            loadingView.setVisibility(GONE);
        }
    }

    public void updatePayView(View anchorView) {
        this.anchorView = anchorView;

        // Null pay data or empty JSON returns before any parsing or status handling.
        payData = PlayerManager.getPlayer().getCurrentPayData();
        if (payData == null) {
            return;
        }

        String payInfoJson = payData.json;
        if (TextUtils.isEmpty(payInfoJson)) {
            return;
        }

        try {
            JSONObject payInfoObj = new JSONObject(payInfoJson);
            payInfoObj.optInt("show_autobuy_setting");
            bonusId = payInfoObj.optLong("");
            // optString yields an empty string for a missing key, and that empty string is what
            // gets passed to the parser.
            buyInfo = PayInfoParser.parseBuyInfo(payInfoObj.optString("buy_info"));
            bonusInfo = PayInfoParser.parseBonusInfo(payInfoObj.optString("bonus_info"));
            if (buyInfo == null && bonusInfo == null) {
                if (payData.status == AuthStatus.STATUS_NOT_LOGIN) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Branch on the position of the pay status in its enum
        switch (payData.status.ordinal()) {
            // Status ordinal 1 locks the single view and returns without binding data. Ordinal 2
            // unlocks it, binds the anchor, pay data, buy info and bonus id, then logs a pay view.
            // Any other ordinal changes nothing.
            case 1:
                singlePayView.applyLockState(true);
                titleView.setText("");
                return;
            case 2:
                titleView.setText("");
                singlePayView.applyLockState(false);
                singlePayView.bindData(this.anchorView, payData, buyInfo, bonusId);
                TtsStatistics.getInstance().recordPayView();
                break;
        }

    }

    /**
     * Must run after the inflate in the constructor. It hands the submit button and loading view
     * to the single view and the back icon to the multi view. The panel then starts with an empty
     * title and the back icon hidden.
     */
    public final void initViews() {
        setBackground(NovelUtils.getDrawable2(R.drawable.bdreader_menu_background));
        loadingView = (LoadingView) findViewById(R.id.novel_pay_preview_loading);
        singlePayView = (PaySingleView) findViewById(R.id.tts_pay_psv_single);
        multiPayView = (PayMultiView) findViewById(R.id.tts_pay_psv_multi);
        submitButton = (Button) findViewById(R.id.bt_pay_submit);
        submitButton.setBackground(NovelUtils.getDrawable2(R.drawable.novel_tts_pay_button_bg));
        submitButton.setTextColor(NovelUtils.getColor(R.color.GC84));
        singlePayView.bindButtons(submitButton, loadingView);

        backIcon = (ImageView) findViewById(R.id.tts_pay_iv_back);
        backIcon.setImageDrawable(NovelUtils.getDrawable2(R.drawable.novel_tts_pay_back_icon));
        multiPayView.setBackImageView(backIcon);

        contentView = (PayContentView) findViewById(R.id.tts_pay_content_container);
        titleView = (TextView) findViewById(R.id.tts_pay_title);
        titleView.setTextColor(NovelUtils.getColor(R.color.NC3));
        closeIcon = (ImageView) findViewById(R.id.tts_pay_close_icon);
        closeIcon.setImageDrawable(NovelUtils.getDrawable2(R.drawable.bdreader_chapter_menu_close));

        titleView.setText("");
        backIcon.setVisibility(GONE);
    }

    /**
     * Animates contentView through a viewHeight property, which ObjectAnimator sets by calling a
     * matching setViewHeight(int) setter. Moving to the multi view grows the height from 140 dp to
     * 240 dp, and the reverse shrinks it. Both run over 300 ms to match the slides.
     */
    public final void animateContentHeight(boolean isMulti) {
        AppContext.ensureInitialized();
        int oldHeight = DimensionUtils.dpToPx(140.0F);
        AppContext.ensureInitialized();
        int newHeight = DimensionUtils.dpToPx(240.0F);
        ObjectAnimator viewHeightAnim;
        if (isMulti) {
            viewHeightAnim = ObjectAnimator.ofInt(contentView, "viewHeight",
                oldHeight, newHeight);
        } else {
            viewHeightAnim = ObjectAnimator.ofInt(contentView, "viewHeight",
                newHeight, oldHeight);
        }
        viewHeightAnim.setDuration(300);
        viewHeightAnim.start();
    }

    /**
     * Makes the multi view visible before it slides in, while the single view slides out to the
     * left. The single view's visibility is not changed here.
     */
    public static void showMultiPay(PayContainerView payContainerView) {
        payContainerView.multiPayView.setVisibility(VISIBLE);
        payContainerView.multiPayView.startAnimation(payContainerView.multiEnterAnim);
        payContainerView.singlePayView.startAnimation(payContainerView.singleExitAnim);
        payContainerView.animateContentHeight(true);
    }

    /**
     * Mirror of showMultiPay: the single view is made visible and slides back in from the left,
     * the multi view slides out to the right, and the content area shrinks.
     */
    public static void showSinglePay(PayContainerView payContainerView) {
        payContainerView.singlePayView.setVisibility(VISIBLE);
        payContainerView.multiPayView.startAnimation(payContainerView.multiExitAnim);
        payContainerView.singlePayView.startAnimation(payContainerView.singleEnterAnim);
        payContainerView.animateContentHeight(false);
    }

    /**
     * Static accessors over the fields, each taking the container as an argument, for use by code
     * outside this class.
     */
    public static PaySingleView getSinglePayView(PayContainerView view) {
        return view.singlePayView;
    }

    public static long getBonusId(PayContainerView view) {
        return view.bonusId;
    }

    public static PayInfoParser.BuyInfo getBuyInfo(PayContainerView view) {
        return view.buyInfo;
    }

    public static PayData getPayData(PayContainerView view) {
        return view.payData;
    }

    public static View getAnchorView(PayContainerView view) {
        return view.anchorView;
    }

    public static PayMultiView getMultiPayView(PayContainerView view) {
        return view.multiPayView;
    }

    public static View.OnClickListener getClickListener(PayContainerView view) {
        return view.clickListener;
    }

    public static LoadingView getLoadingView(PayContainerView view) {
        return view.loadingView;
    }

    public static ImageView getBackIcon(PayContainerView view) {
        return view.backIcon;
    }

    public static TextView getTitleView(PayContainerView view) {
        return view.titleView;
    }

    public static Button getSubmitButton(PayContainerView view) {
        return view.submitButton;
    }

    /**
     * Stores the listener in clickListener, where getClickListener can return it. It does not call
     * the superclass, so the listener is never registered as this container's own click handler.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }

}
