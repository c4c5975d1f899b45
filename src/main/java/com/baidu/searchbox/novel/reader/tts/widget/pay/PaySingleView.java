/*
 * A single-chapter purchase panel for the text-to-speech reader: it inflates its layout, shows the
 * price and auto-buy choice for one book, and starts a purchase or a login. The host calls
 * bindData with the container, book data, purchase info and book ID, then bindButtons with the
 * external buy button and loading view; both run updateBuyButtonText, which reads payInfo and
 * buyButton. Clicks are handled by separate listener objects that call back into this view through
 * the static forwarders at the end. Purchase results arrive through the shared PayManager
 * singleton, whose payCallback bindData points at this view.
 */
package com.baidu.searchbox.novel.reader.tts.widget.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.novel.common.ui.bdview.customs.BdBaseImageView;
import com.baidu.searchbox.novel.common.ui.bdview.loadingview.LoadingView;
import com.baidu.searchbox.story.ReaderLoginActivity;
import com.example.novelaarmerge.R;

import novel.sdk.core.theme.night.NightModeUtils;
import app.novel.reader.common.AdStatHelper;
import novel.core.app.config.AppConfig;
import app.novel.sdk.util.pay.PayInfoParser;
import app.download.db.BookInfoManager;
import app.novel.sdk.store.book.pay.popup.PayListener;
import app.novel.sdk.store.book.pay.popup.PopupType;
import app.novel.pay.popup.PopupAnimatedContent;
import app.novel.sdk.store.book.pay.popup.PayManager;
import app.novel.sdk.reader.tts.player.PlayerManager;
import app.novel.sdk.reader.tts.player.widget.pay.AutoBuyMoreClickListener;
import app.novel.sdk.reader.tts.player.widget.pay.PayResultHandler;
import app.novel.sdk.reader.tts.player.widget.pay.AutoBuyClickListener;
import app.novel.sdk.reader.tts.player.widget.pay.CouponClickListener;
import app.novel.sdk.reader.tts.player.widget.pay.UpdateRunnable;
import app.novel.sdk.reader.tts.player.widget.pay.RefreshRunnable;
import app.novel.sdk.reader.tts.player.widget.pay.BuyClickListener;
import app.novel.sdk.reader.tts.player.widget.pay.PayCallback;
import app.novel.util.NovelUtils;
import app.novel.sdk.bridge.PayData;
import app.novel.sdk.bridge.PluginRegistry;

/**
 * 单章模式视图
 */
public class PaySingleView extends LinearLayout {

    public LinearLayout autoBuyContainer;
    public TextView loginText;
    public TextView descText;
    public LinearLayout singlePriceContainer;
    public ImageView couponArrow;
    public BdBaseImageView autoBuyCheckIcon;
    public TextView autoBuyTipText;
    public TextView priceText;       // 价格文本
    /**
     * Starts checked; bindData only clears it when the stored per-book setting parses to 0, and a
     * forced auto-buy flag sets it back. The flag is sent to PayManager.purchase as 1 or 0.
     */
    public boolean autoBuyChecked = true; // 自动购买选中状态
    public PayData bookInfo;         // 书籍信息
    public PayInfoParser.BuyInfo payInfo; // 购买信息
    public long bookId;              // 书籍 ID
    public LinearLayout autoBuyMoreContainer;
    public TextView autoBuyMoreText;
    public ImageView autoBuyMoreIcon;
    public TextView buyButton;
    public LoadingView loadingView;
    /**
     * Created on first use by showPayDialog and reused afterwards, so later calls only change its
     * TTS flag and tag.
     */
    public PopupAnimatedContent payDialog; // 支付弹窗实例
    public View parentView;          // 父视图
    public TextView couponTipText;   // 优惠券提示文本

    public PaySingleView(Context context) {
        this(context, null, 0);
    }

    public PaySingleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated before initViews can find its children, and initViews must run
     * before listeners are attached to the fields it fills. The pay listener is created here so it
     * exists before any dialog is built with it.
     */
    public PaySingleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.novel_pay_view_single_layout, this);
        initViews();
        autoBuyMoreContainer.setOnClickListener(new AutoBuyMoreClickListener(this));
        payListener = new PayResultHandler(this);

        autoBuyContainer.setOnClickListener(new AutoBuyClickListener(this));
        // One listener instance serves both the coupon text and its arrow, so tapping either gives
        // the same result.
        CouponClickListener couponListener = new CouponClickListener(this);
        couponTipText.setOnClickListener(couponListener);
        couponArrow.setOnClickListener(couponListener);
    }

    public final void initViews() {
        autoBuyMoreContainer = findViewById(R.id.ll_auto_buy_more_container);

        priceText = findViewById(R.id.tts_pay_tv_price);
        priceText.setTextColor(NovelUtils.getColor(R.color.NC3));

        //自动购买勾选
        autoBuyContainer = findViewById(R.id.tts_pay_ll_auto_buy_container);
        autoBuyTipText = findViewById(R.id.tts_pay_tv_auto_buy_check_tip);
        autoBuyCheckIcon = findViewById(R.id.tts_pay_bbiv_auto_buy_check_icon);
        autoBuyCheckIcon.setBackground(NovelUtils.getDrawable(R.drawable.novel_pay_preview_auto_buy_selected));

        //优惠券
        couponTipText = findViewById(R.id.tv_pay_preview_coupon_detail_tip);
        couponArrow = findViewById(R.id.iv_pay_preview_coupon_detail_arrow);
        couponArrow.setImageDrawable(NovelUtils.getDrawable(R.drawable.novel_pay_preview_bouns_detail_rightarrow));

        //自动批量购买
        autoBuyMoreContainer = findViewById(R.id.ll_auto_buy_more_container);
        autoBuyMoreText = findViewById(R.id.tv_auto_buy_more);
        autoBuyMoreIcon = findViewById(R.id.bbiv_auto_buy_more_icon);
        autoBuyMoreIcon.setImageDrawable(NovelUtils.getDrawable(R.drawable.novel_pay_preview_auto_buy_more_icon));

        descText = findViewById(R.id.tts_pay_single_desc);
        descText.setTextColor(NovelUtils.getColor(R.color.NC3));

        loginText = findViewById(R.id.tts_pay_single_login);
        loginText.setTextColor(NovelUtils.getColor(R.color.NC69));

        singlePriceContainer = findViewById(R.id.tts_pay_single_price);
        // The three tip texts share one colour, picked once from the night-mode state when the
        // view is built, so a later theme switch does not recolour them.
        String color;
        if (NightModeUtils.isNightMode()) {
            color = "#555555";
        } else {
            color = "#66000000";
        }

        autoBuyTipText.setTextColor(Color.parseColor(color));
        couponTipText.setTextColor(Color.parseColor(color));
        autoBuyMoreText.setTextColor(Color.parseColor(color));

    }

    /**
     * 绑定数据
     *
     * @param container View：父视图
     * @param bookInfo  PayData：书籍信息
     * @param payInfo   PayInfoParser.BuyInfo：购买信息
     * @param bookId    long：书籍 ID
     */
    public void bindData(View container, PayData bookInfo, PayInfoParser.BuyInfo payInfo, long bookId) {
        // The container is kept for the dialogs, which cast it to ViewGroup; passing any other
        // kind of View makes opening a dialog fail with a ClassCastException.
        this.parentView = container;
        this.bookInfo = bookInfo;
        this.payInfo = payInfo;
        this.bookId = bookId;
        updateBuyButtonText();
        // The count goes through String.format as a string argument and the result is appended to
        // the price label, so a count of 3 fills the format string with "3".
        String priceStr = this.payInfo.priceLabel + String.format(getContext().getString(R.string.novel_pay_preview_total_pay_count), this.payInfo.count + "");
        priceText.setText(priceStr);
        // Whole-book purchases hide the auto-buy row with INVISIBLE, which keeps its space in the
        // layout; chapter purchases show it. Any other type leaves its visibility as it was.
        if (TextUtils.equals("all", this.payInfo.type)) {
            if (autoBuyContainer != null) autoBuyContainer.setVisibility(INVISIBLE);
        } else if (TextUtils.equals("chapter", this.payInfo.type)) {
            if (autoBuyContainer != null) autoBuyContainer.setVisibility(VISIBLE);
        }
        // An empty tip is replaced by a default resource string and written back into payInfo, so
        // later readers of the same object see the default too.
        if (TextUtils.isEmpty(this.payInfo.autoBuyTip)) {
            this.payInfo.autoBuyTip = getContext().getResources().getString(R.string.novel_pay_preview_autobuy_tip_new);
        }
        if (autoBuyTipText != null) {
            autoBuyTipText.setText(this.payInfo.autoBuyTip);
        }
        // The stored value is consulted only when a per-book auto-buy setting exists. For example
        // "0" unchecks the box, "1" leaves it as it was, and a non-numeric value is caught and
        // also leaves it unchanged.
        if (AppConfig.hasAutoBuySetting(getContext(), String.valueOf(this.bookId))) {
            String autoBuyStr = BookInfoManager.getInstance().getAutoBuyValue(this.bookId);
            try {
                int value = Integer.valueOf(autoBuyStr);
                if (value == 0) {
                    autoBuyChecked = false;
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (AdStatHelper.isAutoBuyForced()) {
                autoBuyChecked = true;
            }
        }
        updateAutoBuyIcon();
        // Replaces the callback on the PayManager singleton, so only the most recently bound view
        // receives purchase callbacks.
        PayManager.getInstance().payCallback = new PayCallback(this);
    }

    private void setAutobuyUpdateFlag(String TAG){
    }

    public void bindButtons(Button buyButton, LoadingView loadingView) {
        this.buyButton = buyButton;
        this.loadingView = loadingView;
        this.buyButton.setOnClickListener(new BuyClickListener(this));
        updateBuyButtonText();
    }

    /**
     * Locked mode asks for a login: the price row and auto-buy row are removed with GONE and the
     * login text is shown. Unlocked mode reverses this and asks for a purchase. bindButtons must
     * have run first, since buyButton is used here.
     */
    public void applyLockState(boolean locked) {

        if (locked) {
            descText.setText("精品章节，需登录百度帐号继续听书");
            buyButton.setText("立即登录");
        } else {
            descText.setText("本章为付费章节，需要购买后才可朗读");
            buyButton.setText("购买本章");
        }
        singlePriceContainer.setVisibility(locked ? View.GONE : View.VISIBLE);
        autoBuyContainer.setVisibility(locked ? View.GONE : View.VISIBLE);
        loginText.setVisibility(locked ? View.VISIBLE : View.GONE);
    }

    /**
     * 购买章节
     */
    public final void onBuyChapter(String TAG) {
        // Resets the shared pay step before storing the purchase target on PayManager, then opens
        // the non-TTS dialog tagged "chapter_purchase".
        PayManager.getInstance().payStep = 0;
        PayManager.getInstance().setPayTarget(bookInfo, payInfo.type, bookId);
        showPayDialog(false, "chapter_purchase");
    }

    /**
     * 显示支付弹窗
     */
    public final void showPayDialog(boolean isTts, String TAG) {
        // The listener passed here is the PayResultHandler created in the constructor.
        if (payDialog == null) payDialog = new PopupAnimatedContent(getContext(), (ViewGroup) parentView, payListener);
        payDialog.isTts = isTts;
        payDialog.tag = TAG;
        // Opens the half-screen buy popup with the current purchase info.
        payDialog.open(PopupType.HALFBUY, payInfo);
    }

    public View.OnClickListener buyMoreListener;

    public PayListener payListener;

    public void setOnBuyMoreListener(View.OnClickListener listener) {
        this.buyMoreListener = listener;
    }

    public final void scheduleRefresh() {
        // post queues the runnable on this view's UI message queue, so it runs after the current
        // UI work finishes rather than immediately.
        post(new RefreshRunnable(this));
    }

    public final void scheduleUpdate() {
        post(new UpdateRunnable(this));
    }

    public final void updateBuyButtonText() {
        // Returns before touching the button when no purchase info has been bound yet, such as
        // when bindButtons runs before bindData.
        if (payInfo == null) return;
        String type = payInfo.type;
        // With payStatus 1 the label comes from the type, "chapter" or "all"; any other status
        // uses the recharge single-chapter label.
        if (payInfo.payStatus == 1) {
            if (TextUtils.equals("chapter", type)) {
                buyButton.setText(getContext().getString(R.string.novel_pay_preview_total_pay_siglechapter));
            } else if (TextUtils.equals("all", type)) {
                buyButton.setText(getContext().getString(R.string.novel_pay_preview_total_pay_wholebook));
            } else if (TextUtils.equals("all", type)) {
                buyButton.setText(getContext().getString(R.string.novel_pay_preview_total_pay_rechage_wholebook));
            } else if (TextUtils.equals("chapter", type)) {
                buyButton.setText(getContext().getString(R.string.novel_pay_preview_total_pay_rechage_siglechapter));
            }
        } else {
            buyButton.setText(getContext().getString(R.string.novel_pay_preview_total_pay_rechage_siglechapter));
        }
    }

    public final void submitPurchase() {
        // The loading view is shown before the request is sent, so it stays visible until code
        // handling the result changes it.
        loadingView.setMsg(R.string.novel_pay_preview_loading_text);
        loadingView.setVisibility(View.VISIBLE);
        PayManager.getInstance().purchase(getContext(), payInfo.type, bookId, bookInfo, autoBuyChecked ? 1 : 0);
    }

    public final void openLogin() {
        Intent intent = new Intent(getContext(), ReaderLoginActivity.class);
        intent.putExtra("LOGIN_REQUEST_CODE", 1004);
        intent.putExtra("LOGIN_SOURCE", "novel_pay");
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; playback
        // is paused once the login screen has been launched.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        PlayerManager.getInstance().pause();
    }

    public final void updateAutoBuyIcon() {
        // The reader theme name comes from a string-keyed plugin call and is cast to String.
        // "defaultDark" selects the night icons, the six named light themes select the day icons,
        // and any other name leaves the current background unchanged.
        String currentTheme = (String) PluginRegistry.get(getContext()).invoke("getReaderTheme", new Object[0]);
        if (currentTheme.equalsIgnoreCase("defaultDark")) {
            if (autoBuyChecked) {
                autoBuyCheckIcon.setBackgroundResource(R.drawable.novel_pay_preview_auto_buy_selected_night);
            } else {
                autoBuyCheckIcon.setBackgroundResource(R.drawable.novel_pay_preview_auto_buy_unselected_night);
            }
        } else if (currentTheme.equalsIgnoreCase("simple") || currentTheme.equalsIgnoreCase("gray") || currentTheme.equalsIgnoreCase("parchment") || currentTheme.equalsIgnoreCase("darkyellow") || currentTheme.equalsIgnoreCase("eye_friendly") || currentTheme.equalsIgnoreCase("memory")) {
            if (autoBuyChecked) {
                autoBuyCheckIcon.setBackgroundResource(R.drawable.novel_pay_preview_auto_buy_selected);
            } else {
                autoBuyCheckIcon.setBackgroundResource(R.drawable.novel_pay_preview_auto_buy_unselected);
            }
        }
    }

    /**
     * 显示优惠券详情弹窗
     */
    public final void showDiscountDialog() {
        // Unlike the buy popup, a new discount popup is created on every call and not kept.
        PopupAnimatedContent discountDialog = new PopupAnimatedContent(getContext(), (ViewGroup) parentView, payListener);
        discountDialog.open(
                PopupType.DISCOUNT, payInfo
        );
        discountDialog.show();
    }

    // Accessors used by the listener classes of the pay widget package.

    public static void callSubmitPurchase(PaySingleView view, String s) {
        view.submitPurchase();
    }

    public static View.OnClickListener getBuyMoreListener(PaySingleView view) {
        return view.buyMoreListener;
    }

    public static void callShowPayDialog(PaySingleView view, boolean isTts, String TAG) {
        view.showPayDialog(isTts, TAG);
    }

    public static boolean setAutoBuyChecked(PaySingleView view, boolean checked) {
        // Only stores the flag; the caller must run updateAutoBuyIcon for the icon to match. The
        // stored value is returned.
        view.autoBuyChecked = checked;
        return checked;
    }

    public static PayData getBookInfo(PaySingleView view) {
        return view.bookInfo;
    }

    public static void callBuyChapter(PaySingleView view, String TAG) {
        view.onBuyChapter(TAG);
    }

    public static void callOpenLogin(PaySingleView view) {
        view.openLogin();
    }

    public static void callScheduleRefresh(PaySingleView view) {
        view.scheduleRefresh();
    }

    public static void callScheduleUpdate(PaySingleView view) {
        view.scheduleUpdate();
    }

    public static long getBookId(PaySingleView view) {
        return view.bookId;
    }

    public static boolean isAutoBuyChecked(PaySingleView view) {
        return view.autoBuyChecked;
    }

    public static PopupAnimatedContent getPayDialog(PaySingleView view) {
        return view.payDialog;
    }

    public static PayInfoParser.BuyInfo getPayInfo(PaySingleView view) {
        return view.payInfo;
    }

    public static void callUpdateAutoBuyIcon(PaySingleView view) {
        view.updateAutoBuyIcon();
    }

    public static void callShowDiscountDialog(PaySingleView view) {
        view.showDiscountDialog();
    }

    public static LoadingView getLoadingView(PaySingleView view) {
        return view.loadingView;
    }

    public static TextView getBuyButton(PaySingleView view) {
        return view.buyButton;
    }
}
