package app.novel.pay.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.novel.sdk.store.book.pay.popup.PayListener;
import app.novel.sdk.store.book.pay.popup.PayManager;
import app.novel.sdk.store.book.pay.popup.PopupType;
import app.novel.sdk.util.pay.PayInfoParser;

/**
 * Pay popup laid over the parent view: the half-screen purchase (price and a buy button) or the
 * coupon details. A tap on the shade closes it; the purchase outcome goes to the listener.
 */
public class PopupAnimatedContent {
    public final Context context;
    public final ViewGroup parent;
    public final PayListener listener;
    public boolean isTts;
    public String tag;

    public FrameLayout contentRoot;
    public TextView textView;
    public Button buyButton;
    public PayInfoParser.BuyInfo payInfo;

    public PopupAnimatedContent(Context context, ViewGroup parent, PayListener listener) {
        this.context = context;
        this.parent = parent;
        this.listener = listener;
    }

    public void open(PopupType type, PayInfoParser.BuyInfo payInfo) {
        this.payInfo = payInfo;
        if (contentRoot == null) {
            contentRoot = new FrameLayout(context);
            contentRoot.setBackgroundColor(0x99000000);
            contentRoot.setOnClickListener(v -> dismiss());
            LinearLayout panel = new LinearLayout(context);
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.setBackgroundColor(Color.WHITE);
            panel.setClickable(true);
            textView = new TextView(context);
            textView.setTextColor(Color.BLACK);
            panel.addView(textView);
            buyButton = new Button(context);
            buyButton.setText("购买");
            buyButton.setOnClickListener(v -> buy());
            panel.addView(buyButton);
            contentRoot.addView(panel, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        }
        textView.setText(payInfo == null ? "" : payInfo.priceLabel + (type == PopupType.HALFBUY ? " x" + payInfo.count : ""));
        buyButton.setVisibility(type == PopupType.HALFBUY ? View.VISIBLE : View.GONE);
        show();
    }

    public void show() {
        if (contentRoot != null && contentRoot.getParent() == null && parent != null) {
            parent.addView(contentRoot, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    public void dismiss() {
        if (contentRoot != null && contentRoot.getParent() == parent && parent != null) {
            parent.removeView(contentRoot);
        }
    }

    public void buy() {
        PayManager manager = PayManager.getInstance();
        manager.payCallback = listener;
        manager.purchase(context, payInfo.type, manager.bookId, manager.payData, 0);
        dismiss();
    }
}
