/*
 * Builds the pay popup's views on the first open and adds them as a full-size overlay on the
 * parent view; later opens reuse them with new text and button visibility. A tap on the shade, or
 * the buy button after starting the purchase through PayManager, removes the overlay and notifies
 * dismissListener. open has to come before buy, since buy reads the payInfo that open stored.
 */
package app.novel.pay.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.novel.sdk.store.book.pay.popup.PayListener;
import app.novel.sdk.store.book.pay.popup.PayManager;
import app.novel.sdk.store.book.pay.popup.PopupType;
import app.novel.sdk.util.pay.PayInfoParser;

/**
 * Pay popup laid over the parent view: the half-screen purchase (price and a buy button) or the
 * coupon details. A tap on the shade closes it; the purchase outcome goes to the listener. In a
 * PayPopup the shade is its background and the panel its bottom, which leave with its animations;
 * dismissListener hears that it closed.
 */
public class PopupAnimatedContent implements PopupContent {
    public final Context context;
    public final ViewGroup parent;
    public final PayListener listener;
    public boolean isTts;
    public String tag;

    public FrameLayout contentRoot;
    public TextView textView;
    public Button buyButton;
    public PayInfoParser.BuyInfo payInfo;
    public View topView;
    public View bottomView;
    public View closeView;
    public View backgroundView;
    public boolean topAltAnim;
    public boolean bottomAltAnim;
    public Animation anim = new AlphaAnimation(1, 0);
    public Animation altAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
    public Animation exitAnim = new AlphaAnimation(1, 0);
    public PopupWindow.OnDismissListener dismissListener;

    public PopupAnimatedContent(Context context, ViewGroup parent, PayListener listener) {
        this.context = context;
        this.parent = parent;
        this.listener = listener;
    }

    public void open(PopupType type, PayInfoParser.BuyInfo payInfo) {
        this.payInfo = payInfo;
        // The views are built only once, so the view fields stay null until the first open.
        if (contentRoot == null) {
            contentRoot = new FrameLayout(context);
            // A semi-transparent black shade over the whole parent.
            contentRoot.setBackgroundColor(0x99000000);
            contentRoot.setOnClickListener(v -> dismiss());
            LinearLayout panel = new LinearLayout(context);
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.setBackgroundColor(Color.WHITE);
            // The panel is clickable so taps on it are consumed there and never reach the shade's
            // dismiss listener.
            panel.setClickable(true);
            textView = new TextView(context);
            textView.setTextColor(Color.BLACK);
            panel.addView(textView);
            buyButton = new Button(context);
            buyButton.setText("购买");
            buyButton.setOnClickListener(v -> buy());
            panel.addView(buyButton);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the panel spans the full width at its
            // own height, pinned to the bottom.
            contentRoot.addView(panel, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
            backgroundView = contentRoot;
            bottomView = panel;
        }
        // The text is the price label, plus " x" and the count for HALFBUY; a label "6" with count
        // 3 gives "6 x3". A null payInfo shows empty text.
        textView.setText(payInfo == null ? "" : payInfo.priceLabel + (type == PopupType.HALFBUY ? " x" + payInfo.count : ""));
        // The buy button shows only for HALFBUY, so other types only show details.
        buyButton.setVisibility(type == PopupType.HALFBUY ? View.VISIBLE : View.GONE);
        show();
    }

    public void show() {
        // The overlay is added only when unattached, so repeated show calls never add it twice.
        if (contentRoot != null && contentRoot.getParent() == null && parent != null) {
            parent.addView(contentRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Closes the content, and tells dismissListener. */
    public void dismiss() {
        dismissContent();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void dismissContent() {
        // The overlay is removed only while attached to this parent. A second dismiss removes
        // nothing but still calls dismissListener.
        if (contentRoot != null && contentRoot.getParent() == parent && parent != null) {
            parent.removeView(contentRoot);
        }
    }

    public void buy() {
        PayManager manager = PayManager.getInstance();
        // The listener is stored on the shared PayManager, replacing any earlier payCallback.
        manager.payCallback = listener;
        // This dereferences payInfo, so it must be non-null; it comes from the last open.
        manager.purchase(context, payInfo.type, manager.bookId, manager.payData, 0);
        // The overlay closes as soon as purchase returns.
        dismiss();
    }
}
