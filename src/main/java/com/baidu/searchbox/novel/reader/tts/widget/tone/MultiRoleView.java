/*
 * Builds the multi-role reading row of the tone menu by inflating its layout into this
 * RelativeLayout. The voice animation, switch checkbox, subtitle and try-listen text are exposed
 * as public fields. Children are styled with palette colours and drawables, and most get a string
 * tag equal to their id name. Clicks on the VIP badge go to a VipClickListener. setVipChargeView,
 * called from ToneMenuView.show(), routes clicks on a separate charge banner to a
 * VipChargeClickListener. Both listeners receive this view.
 */
package com.baidu.searchbox.novel.reader.tts.widget.tone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.discovery.novel.view.BdReaderlLottieView;
import com.example.novelaarmerge.R;

import app.novel.util.NovelUtils;
import novel.sdk.core.theme.night.NightModeUtils;
import novel.sdk.core.reader.tts.player.menu.tone.VipChargeClickListener;
import novel.sdk.core.reader.tts.player.menu.tone.VipClickListener;

/**
 * Multi-role selection view.
 */
public class MultiRoleView extends RelativeLayout {

    /**
     * These four fields are assigned in initView, which every constructor calls.
     */
    public BdReaderlLottieView voiceAnim;
    public CheckBox roleSwitch;
    public TextView subTitle;
    public TextView tryListenText;

    public MultiRoleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MultiRoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MultiRoleView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflating with this as the root attaches the layout's children directly to this view and
        // returns this view. As a result, contentView and the later findViewById calls on this
        // search the same children.
        View contentView = LayoutInflater.from(context).inflate(R.layout.bdreader_tone_multi_role_layout, this);
        voiceAnim = (BdReaderlLottieView) contentView.findViewById(R.id.image_voice_anim);
        contentView.findViewById(R.id.image_muti_role_tips);
        tryListenText = (TextView) contentView.findViewById(R.id.text_try_listen);
        tryListenText.setBackground(NovelUtils.getDrawable2(R.drawable.novel_try_listen_bg));
        tryListenText.setTextColor(NovelUtils.getColor(R.color.NC19));
        roleSwitch = (CheckBox) contentView.findViewById(R.id.checkbox_muti_role_switch);
        subTitle = (TextView) contentView.findViewById(R.id.text_sub_title);
        subTitle.setTextColor(NovelUtils.getColor(R.color.GC4));

        View mMRTRoot = contentView.findViewById(R.id.layout_mrt_root);
        View mMRTRootLine = contentView.findViewById(R.id.view_line);

        mMRTRootLine.setBackgroundColor(NovelUtils.getColor(R.color.GC33));
        TextView textView = (TextView) contentView.findViewById(R.id.text_title);

        mMRTRoot.setTag("layoutMRTRoot");
        mMRTRootLine.setTag("viewLine");
        textView.setTag("textTitle");
        textView.setTextColor(NovelUtils.getColor(R.color.NC3));

        // These lookups run on this view, which holds the inflated children, so they find the same
        // views contentView would.
        ImageView vipTagIv = (ImageView)findViewById(R.id.image_user_vip_tag);
        TextView tryListenTv = (TextView)findViewById(R.id.text_try_listen);
        ImageView ivErrorRemind = (ImageView) findViewById(R.id.image_muti_role_tips);

        ivErrorRemind.setTag("image_muti_role_tips");
        tryListenTv.setTag("text_try_listen");
        voiceAnim.setTag("image_voice_anim");
        ivErrorRemind.setTag("image_muti_role_tips");
        // The switch takes the shared preference checkbox selector in place of its default button.
        roleSwitch.setButtonDrawable(R.drawable.novel_reader_set_preference_checkbox_selector);
        roleSwitch.setTag("checkbox_muti_role_switch");
        subTitle.setTag("text_sub_title");
        vipTagIv.setTag("image_user_vip_tag");
        vipTagIv.setVisibility(View.VISIBLE);
        // The badge drawable is picked once, from the night-mode flag at construction time. A
        // later mode change is not reflected here.
        vipTagIv.setImageResource(NightModeUtils.isNightMode() ? R.drawable.novel_voice_ai_mrt_tag_vip_selector_night : R.drawable.novel_voice_ai_mrt_tag_vip_selector);
        vipTagIv.setOnClickListener(new VipClickListener(this));
    }

    /**
     * Expects a non-null banner. It tags the banner and replaces its click listener with one built
     * around this view. In ToneMenuView.show() the banner is the VipChargeView created by
     * BaseToneMenuPopupWindow.
     */
    public void setVipChargeView(View vipChargeView) {
        vipChargeView.setTag("layout_charge_vip");
        vipChargeView.setOnClickListener(new VipChargeClickListener(this));
    }
}
