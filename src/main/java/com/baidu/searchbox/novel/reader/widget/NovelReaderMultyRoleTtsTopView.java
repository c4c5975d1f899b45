/*
 * Top panel for multi-role text-to-speech. initViews picks one of two layouts from the night-mode
 * flag at construction, finds the child views, applies named backgrounds and string tags, and
 * wires click listeners on the VIP tag image and the charge-VIP area. The layout is chosen only
 * once, so a later change of night mode does not swap it; onThemeChanged refreshes only the role
 * switch's background. Every constructor runs initViews, so all fields are set by the end of
 * construction.
 */
package com.baidu.searchbox.novel.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.discovery.novel.view.BdReaderlLottieView;
import com.example.novelaarmerge.R;

import app.novel.reader.bottom.BackgroundApplier;
import novel.sdk.core.reader.widget.listener.UserVipTagClickListener;
import novel.sdk.core.reader.widget.listener.ChargeVipClickListener;
import app.novel.util.NovelUtils;
import novel.sdk.core.theme.night.NightModeUtils;
import novel.sdk.core.model.ui.ThemeAware;

public class NovelReaderMultyRoleTtsTopView extends LinearLayout implements ThemeAware {

    public BdReaderlLottieView voiceAnim;
    public TextView chargeVipText;
    public CheckBox roleSwitch;
    public View nightMask;
    public View chargeVipLayout;
    public TextView subTitle;


    public NovelReaderMultyRoleTtsTopView(Context context) {
        super(context);
        initViews();
    }

    public NovelReaderMultyRoleTtsTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NovelReaderMultyRoleTtsTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    public final void initViews() {
        // Night mode inflates bdreader_novel_multy_user_tts, and otherwise the _land variant is
        // used. attachToRoot is true, so the layout goes straight into this LinearLayout.
        LayoutInflater.from(getContext()).inflate(NightModeUtils.isNightMode() ? R.layout.bdreader_novel_multy_user_tts
                : R.layout.bdreader_novel_multy_user_tts_land, this, true);

        voiceAnim = findViewById(R.id.image_voice_anim);
        chargeVipLayout = findViewById(R.id.layout_charge_vip);
        nightMask = findViewById(R.id.v_night_mask);
        chargeVipText = findViewById(R.id.text_charge_vip);
        roleSwitch = findViewById(R.id.checkbox_muti_role_switch);
        subTitle = findViewById(R.id.text_sub_title);
        LinearLayout container = findViewById(R.id.ll_container);
        // Backgrounds are applied by name rather than by resource id, and one applier serves both
        // views.
        BackgroundApplier backgroundApplier = new BackgroundApplier();
        backgroundApplier.applyBackground(getContext(), getResources(), container, "bg_charge_vip");
        backgroundApplier.applyBackground(getContext(), getResources(), chargeVipText, "bg_round_buttong");

        View root = findViewById(R.id.layout_mrt_root);
        View view = findViewById(R.id.view_line);
        View rlLayout = findViewById(R.id.rl_view_line_layout);
        View title = findViewById(R.id.text_title);
        // Each of these views gets a fixed string tag, so code holding this panel can reach them
        // with findViewWithTag.
        root.setTag("layoutMRTRoot");
        view.setTag("viewLine");
        title.setTag("textTitle");
        nightMask.setTag("vNightMask");

        ImageView userTagImage = findViewById(R.id.image_user_vip_tag);
        TextView tryListen = findViewById(R.id.text_try_listen);
        ImageView multiRoleTips = findViewById(R.id.image_muti_role_tips);
        multiRoleTips.setTag("image_muti_role_tips");
        tryListen.setTag("text_try_listen");
        rlLayout.setTag("rlViewLineLayout");
        voiceAnim.setTag("image_voice_anim");
        chargeVipLayout.setTag("layout_charge_vip");
        chargeVipText.setTag("text_charge_vip");
        multiRoleTips.setTag("image_muti_role_tips");
        // The checkbox background is set here, and set again in onThemeChanged, from the same
        // drawable resource.
        roleSwitch.setBackground(NovelUtils.getDrawable2(R.drawable.novel_reader_set_preference_checkbox_selector));
        roleSwitch.setTag("checkbox_muti_role_switch");
        subTitle.setTag("text_sub_title");
        userTagImage.setTag("image_user_vip_tag");


        // Made visible here whatever the layout itself specifies.
        userTagImage.setVisibility(View.VISIBLE);
        // Both click listeners receive this panel rather than the child that was tapped.
        userTagImage.setOnClickListener(new UserVipTagClickListener(this));

        chargeVipLayout.setOnClickListener(new ChargeVipClickListener(this));
    }

    @Override
    public void onThemeChanged() {
        // Only the role switch is restyled when the theme changes; the other views keep what
        // initViews gave them.
        if (roleSwitch != null) {
            roleSwitch.setBackground(NovelUtils.getDrawable2(R.drawable.novel_reader_set_preference_checkbox_selector));
        }
    }
}
