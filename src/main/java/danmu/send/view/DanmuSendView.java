/*
 * Compact reader control with two tap areas: an icon area that switches danmu on or off through
 * DanmuToggleClickListener, and a text area that opens the input dialog through
 * DanmuSendClickListener. Its look follows KEY_DANMU_IS_USER_OPEN in the NOVEL_SP_HUDONG store,
 * treated as on when that store has no preferences. updateTheme reapplies it at construction, on
 * setSelected and after each toggle. Both listeners consult the callback passed to the constructor
 * before acting.
 */
package danmu.send.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.novel.common.ui.cardview.RelativeCardView;
import com.baidu.searchbox.novel.common.widget.BaseNovelCustomView;
import com.example.novelaarmerge.R;

import app.novel.util.NovelUtils;
import novel.sdk.core.business.service.config.storage.prefs.impl.PreferenceStore;

public class DanmuSendView extends BaseNovelCustomView {

    public LinearLayout sendLayout;
    public TextView sendTextView;
    public View sendTextDivider;
    public RelativeLayout sendIconLayout;
    public RelativeLayout sendTextLayout;
    public RelativeCardView rootCard;

    public ImageView sendIcon;
    /**
     * May be null; both listeners then ignore clicks.
     */
    public Callback2 callback;

    @Override
    public void parseAttrs(AttributeSet attrs) {
    }

    @Override
    public void findViews() {
        this.rootCard = this.findViewById(R.id.root_layout);
        this.sendLayout = this.findViewById(R.id.ll_send_layout);
        this.sendIconLayout = this.findViewById(R.id.rl_send_icon_layout);
        this.sendTextLayout = this.findViewById(R.id.rl_send_text_layout);
        this.sendIcon = this.findViewById(R.id.iv_send_icon);
        this.sendTextView = this.findViewById(R.id.tv_send_text);
        this.sendTextDivider = this.findViewById(R.id.v_send_text_divider);
    }

    /**
     * Open: card NC224, enabled icon, text area visible with NC1 text and an NC228 divider.
     * Closed: card NC160, disabled icon, text area gone, text colors left unchanged.
     * sendTextLayout is used without a null check, so findViews must have run first.
     */
    @Override
    public void updateTheme() {
        SharedPreferences defPrefs = PreferenceStore.get("NOVEL_SP_HUDONG").prefs;
        boolean openDanmu = defPrefs == null ? true : defPrefs.getBoolean("KEY_DANMU_IS_USER_OPEN", true);

        if (this.rootCard != null) {
            this.rootCard.setCardBackgroundColor(openDanmu ? NovelUtils.getColor(R.color.NC224) : NovelUtils.getColor(R.color.NC160));
        }
        if (this.sendIcon != null) {
            Drawable sendIconDrawable = NovelUtils.getDrawable2(openDanmu ? R.drawable.novel_danmu_send_icon_enabled : R.drawable.novel_danmu_send_icon_disabled);
            this.sendIcon.setImageDrawable(sendIconDrawable);
        }
        this.sendTextLayout.setVisibility(openDanmu ? VISIBLE : GONE);
        if (openDanmu) {
            if (this.sendTextView != null) {
                this.sendTextView.setTextColor(NovelUtils.getColor(R.color.NC1));
            }
            if (this.sendTextDivider != null) {
                this.sendTextDivider.setBackgroundColor(NovelUtils.getColor(R.color.NC228));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.novel_view_danmu_send;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void setupTransition() {
        // The 200 ms transition animates the text area appearing or disappearing when updateTheme
        // changes its visibility.
        ViewGroup vg = this.sendLayout;
        if (vg != null) {
            LayoutTransition transition = new LayoutTransition();
            transition.setDuration(200);
            vg.setLayoutTransition(transition);
        }
    }

    @Override
    public void initListeners() {
        // Each listener is attached only when its area was found by findViews.
        if (this.sendIconLayout != null) {
            this.sendIconLayout.setOnClickListener(new DanmuToggleClickListener(this));
        }
        if (this.sendTextLayout != null) {
            this.sendTextLayout.setOnClickListener(new DanmuSendClickListener(this));
        }
    }

    /**
     * The selected flag is ignored and super is not called, so the view's own selected state does
     * not change; only the theme is refreshed.
     */
    @Override
    public void setSelected(boolean selected) {
        updateTheme();
    }

    public DanmuSendView(Context context, Callback2 callback) {
        super(context, null);
        this.callback = callback;
        this.updateTheme();
    }

    public static Callback2 getCallback(DanmuSendView sendView) {
        return sendView.callback;
    }

    /**
     * Marker type with no methods; the listeners cast it to SendAvailability.
     */
    public interface Callback2 {}
}
