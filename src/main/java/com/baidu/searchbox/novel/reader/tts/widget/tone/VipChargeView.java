/*
 * A banner about VIP multi-role reading that shows an open-VIP button to users who are not VIP.
 * initView inflates the layout into this FrameLayout and applies a day or night background by name
 * through BackgroundApplier. It also sets padding and colours, and picks the message from
 * PlayerController's VIP flag. setVisibility repeats that VIP check each time the banner is made
 * visible, so the button and text follow the current membership state. ToneMenuView adds one
 * instance to the tone menu, and MultiRoleView.setVipChargeView wires its clicks.
 */
package com.baidu.searchbox.novel.reader.tts.widget.tone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import app.novel.reader.bottom.BackgroundApplier;
import app.novel.util.NovelUtils;
import novel.sdk.core.theme.night.NightModeUtils;
import app.novel.sdk.reader.tts.player.PlayerController;

/**
 * Banner offering VIP multi-role reading.
 */
public class VipChargeView extends FrameLayout {

    /**
     * Assigned only in initView, after the superclass constructor has run; setVisibility therefore
     * null-checks them.
     */
    public TextView openVipInfo;
    public TextView openVipButton;

    public VipChargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public VipChargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VipChargeView(Context context) {
        super(context, null, 0);
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.bdreader_tone_vip_charge_layout, this);
        ViewGroup novel_voice_rl_open_vip = (ViewGroup) view.findViewById(R.id.novel_voice_rl_open_vip);
        // The background drawable is named by a string. The _night variant is chosen once from the
        // night-mode flag at construction.
        String drawableId = "novel_voice_open_vip_bg";
        if (NightModeUtils.isNightMode()) {
            drawableId = "novel_voice_open_vip_bg_night";
        }
        new BackgroundApplier().applyBackground(getContext(), getResources(), novel_voice_rl_open_vip, drawableId);
        // getDimension returns pixels as a float, and the cast truncates; for example, 26.6
        // becomes 26. The 38dp value becomes the left padding and the 7dp value the right padding,
        // with top and bottom at zero. At a density of 2.0 that is 76 and 14 pixels.
        int paddingStartEnd = (int) context.getResources().getDimension(R.dimen.novel_dimens_38dp);
        int paddingTop = (int) (context.getResources().getDimension(R.dimen.novel_dimens_7dp));
        novel_voice_rl_open_vip.setPadding(paddingStartEnd, 0, paddingTop, 0);
        openVipInfo = (TextView) view.findViewById(R.id.novel_voice_tv_open_vip_info);
        openVipInfo.setTextColor(NovelUtils.getColor(R.color.NC207));

        openVipButton = (TextView) view.findViewById(R.id.novel_voice_tv_open_vip);
        openVipButton.setBackground(NovelUtils.getDrawable2(R.drawable.novel_voice_bt_vip_bg));
        openVipButton.setTextColor(NovelUtils.getColor(R.color.NC207));
        String openVipButtonTipText;
        // VIP users get a GONE button and the first message. Everyone else gets a visible button
        // and the second message.
        if (PlayerController.getInstance().isVip()) {
            openVipButton.setVisibility(View.GONE);
            openVipButtonTipText = "您可使用VIP专享的多角色朗读功能";
        } else {
            openVipButton.setVisibility(View.VISIBLE);
            openVipButtonTipText = "VIP专享多角色朗读，听书更生动";
        }
        openVipInfo.setText(openVipButtonTipText);
    }

    /**
     * Only the VISIBLE case refreshes the content; any other value goes straight to super. The
     * refresh runs before super.setVisibility, so the banner appears already updated. For example,
     * a user who became VIP after construction sees the button gone the next time the banner is
     * shown.
     */
    @Override
    public void setVisibility(int visibility) {
        String openVipButtonTipText;
        int buttonVisibility;
        if (visibility == VISIBLE) {
            if (PlayerController.getInstance().isVip()) {
                buttonVisibility = GONE;
                openVipButtonTipText = "您可使用VIP专享的多角色朗读功能";
            } else {
                buttonVisibility = VISIBLE;
                openVipButtonTipText = "VIP专享多角色朗读，听书更生动";
            }
            if (openVipButton != null) {
                openVipButton.setVisibility(buttonVisibility);
            }
            if (openVipInfo != null) {
                openVipInfo.setText(openVipButtonTipText);
            }
        }
        super.setVisibility(visibility);
    }
}
