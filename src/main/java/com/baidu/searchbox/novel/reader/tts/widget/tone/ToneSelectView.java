/*
 * Lays out the TTS voice choice panel as a vertical LinearLayout that inflates its tone layout
 * into itself and then styles it. setupViews tags the eight item containers with strings equal to
 * their id names. These are high and normal, male and female voices, each once with and once
 * without a _low suffix. bindHighQualityTones and bindLowQualityTones then apply palette text
 * colours, voice icons, a shared selected-check drawable and, for the _low items, night-aware
 * backgrounds. This class only sets appearance; it attaches no selection state or click handling.
 */
package com.baidu.searchbox.novel.reader.tts.widget.tone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import app.novel.util.NovelUtils;
import novel.sdk.core.theme.night.NightModeUtils;

/**
 * TTS tone selector view.
 */
public class ToneSelectView extends LinearLayout {

    /**
     * Chains to the three-argument constructor with null attributes and default style 0, so every
     * path inflates and styles the same way.
     */
    public ToneSelectView(Context context) {
        this(context, null);
    }

    public ToneSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToneSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The vertical orientation makes the inflated sections stack from top to bottom.
        setOrientation(LinearLayout.VERTICAL);
        // Passing this as the root attaches the children directly to this view. That is why the
        // later findViewById calls on this find them.
        LayoutInflater.from(context).inflate(
                R.layout.bdreader_tone_select_layout, this);
        setupViews();
    }

    /**
     * Each lookup assumes the id exists in the inflated layout. A missing id would make the
     * following setTag throw NullPointerException. Each tag string equals its id's name, so an
     * item can be found by tag as well as by id.
     */
    public final void setupViews() {
        View high_male_item_bg_view = findViewById(R.id.rl_tone_high_male);
        high_male_item_bg_view.setTag("rl_tone_high_male");

        View high_female_item_bg_view = findViewById(R.id.rl_tone_high_female);
        high_female_item_bg_view.setTag("rl_tone_high_female");

        View normal_male_item_bg_view = findViewById(R.id.rl_tone_normal_male);
        normal_male_item_bg_view.setTag("rl_tone_normal_male");

        View normal_female_item_bg_view = findViewById(R.id.rl_tone_normal_female);
        normal_female_item_bg_view.setTag("rl_tone_normal_female");

        // The four _low containers repeat the same four voices for the second quality group.
        View high_male_item_low_bg_view = findViewById(R.id.rl_tone_high_male_low);
        high_male_item_low_bg_view.setTag("rl_tone_high_male_low");

        View high_female_item_low_bg_view = findViewById(R.id.rl_tone_high_female_low);
        high_female_item_low_bg_view.setTag("rl_tone_high_female_low");

        View normal_male_item_low_bg_view = findViewById(R.id.rl_tone_normal_male_low);
        normal_male_item_low_bg_view.setTag("rl_tone_normal_male_low");

        View normal_female_item_low_bg_view = findViewById(R.id.rl_tone_normal_female_low);
        normal_female_item_low_bg_view.setTag("rl_tone_normal_female_low");

        // Both binders only restyle children that already exist; the divider colour is applied
        // last.
        bindHighQualityTones();
        bindLowQualityTones();
        findViewById(R.id.tts_tone_view_line).setBackgroundColor(NovelUtils.getColor(R.color.GC34));
    }

    /**
     * Styles the high-quality header and the four voice items whose ids lack the _low suffix. The
     * header title is NC3 and its description GC4. Each voice gets its own icon drawable, the
     * shared novel_tts_tone_selected check image and NC3 text.
     */
    public final void bindHighQualityTones() {
        TextView tts_tone_tv_high_quality = (TextView) findViewById(R.id.tts_tone_tv_high_quality);
        TextView tts_tone_tv_high_quality_desc = (TextView) findViewById(R.id.tts_tone_tv_high_quality_desc);
        ImageView high_male_icon = (ImageView) findViewById(R.id.tone_high_male_icon);
        ImageView high_male_icon_select = (ImageView) findViewById(R.id.tone_high_male_select_icon);
        TextView high_male_text = (TextView) findViewById(R.id.tone_high_male_text);
        ImageView high_female_icon = (ImageView) findViewById(R.id.tone_high_female_icon);
        ImageView high_female_icon_select = (ImageView) findViewById(R.id.tone_high_female_select_icon);
        TextView high_female_text = (TextView) findViewById(R.id.tone_high_female_text);

        ImageView normal_male_icon = (ImageView) findViewById(R.id.tone_normal_male_icon);
        ImageView normal_male_icon_select = (ImageView) findViewById(R.id.tone_normal_male_select_icon);
        TextView normal_male_text = (TextView) findViewById(R.id.tone_normal_male_text);

        ImageView normal_female_icon = (ImageView) findViewById(R.id.tone_normal_female_icon);
        ImageView normal_female_icon_select = (ImageView) findViewById(R.id.tone_normal_female_select_icon);
        TextView normal_female_text = (TextView) findViewById(R.id.tone_normal_female_text);

        tts_tone_tv_high_quality.setTextColor(NovelUtils.getColor(R.color.NC3));
        tts_tone_tv_high_quality_desc.setTextColor(NovelUtils.getColor(R.color.GC4));

        high_male_icon.setImageDrawable(NovelUtils.getDrawable2(R.drawable.novel_tts_tone_high_male));
        high_male_icon_select.setImageDrawable(NovelUtils.getDrawable2(R.drawable.novel_tts_tone_selected));
        high_male_text.setTextColor(NovelUtils.getColor(R.color.NC3));
        high_female_icon.setImageDrawable(NovelUtils.getDrawable2(R.drawable.novel_tts_tone_high_female));
        high_female_icon_select.setImageDrawable(NovelUtils.getDrawable2(R.drawable.novel_tts_tone_selected));
        high_female_text.setTextColor(NovelUtils.getColor(R.color.NC3));

        normal_male_icon.setImageDrawable(NovelUtils.getDrawable2(R.drawable.novel_tts_tone_nomal_male));
        normal_male_icon_select.setImageDrawable(NovelUtils.getDrawable2(R.drawable.novel_tts_tone_selected));
        normal_male_text.setTextColor(NovelUtils.getColor(R.color.NC3));
        normal_female_icon.setImageDrawable(NovelUtils.getDrawable2(R.drawable.novel_tts_tone_nomal_female));
        normal_female_icon_select.setImageDrawable(NovelUtils.getDrawable2(R.drawable.novel_tts_tone_selected));
        normal_female_text.setTextColor(NovelUtils.getColor(R.color.NC3));
    }

    /**
     * Styles the low-quality header and the four _low items. These have no per-voice icon; each is
     * a check image plus a text view with a background.
     */
    public final void bindLowQualityTones() {
        // These two lookups rely on the generic findViewById return type instead of the explicit
        // casts used elsewhere.
        TextView tts_tone_tv_low_quality = findViewById(R.id.tts_tone_tv_low_quality);
        TextView tts_tone_tv_low_quality_desc = findViewById(R.id.tts_tone_tv_low_quality_desc);

        ImageView high_male_icon_low_select = (ImageView) findViewById(R.id.tone_high_male_icon_low_select);
        // The ids ending in _icon_low name TextViews; they carry the item background and label.
        TextView high_male_text_low = (TextView) findViewById(R.id.tone_high_male_icon_low);
        ImageView high_female_icon_low_select = (ImageView) findViewById(R.id.tone_high_female_icon_low_select);
        TextView high_female_text_low = (TextView) findViewById(R.id.tone_high_female_icon_low);

        ImageView normal_male_icon_low_select = (ImageView) findViewById(R.id.tone_normal_male_icon_low_select);
        TextView normal_male_text_low = (TextView) findViewById(R.id.tone_normal_male_icon_low);

        ImageView normal_female_icon_low_select = (ImageView) findViewById(R.id.tone_normal_female_icon_low_select);
        TextView normal_female_text_low = (TextView) findViewById(R.id.tone_normal_female_icon_low);

        tts_tone_tv_low_quality.setTextColor(NovelUtils.getColor(R.color.NC3));
        tts_tone_tv_low_quality_desc.setTextColor(NovelUtils.getColor(R.color.GC4));

        high_male_icon_low_select.setImageDrawable(NovelUtils.getDrawable2(R.drawable.novel_tts_tone_selected));
        // The background is chosen from the night-mode flag at construction:
        // novel_tts_tone_background_night_unselect at night, novel_tts_tone_background otherwise.
        // The same choice repeats for all four items.
        high_male_text_low.setBackground(getResources().getDrawable(NightModeUtils.isNightMode() ? R.drawable.novel_tts_tone_background_night_unselect : R.drawable.novel_tts_tone_background));
        high_male_text_low.setTextColor(NovelUtils.getColor(R.color.NC3));
        high_female_icon_low_select.setImageDrawable(NovelUtils.getDrawable2(R.drawable.novel_tts_tone_selected));
        high_female_text_low.setBackground(getResources().getDrawable(NightModeUtils.isNightMode() ? R.drawable.novel_tts_tone_background_night_unselect : R.drawable.novel_tts_tone_background));
        high_female_text_low.setTextColor(NovelUtils.getColor(R.color.NC3));

        normal_male_icon_low_select.setImageDrawable(NovelUtils.getDrawable2(R.drawable.novel_tts_tone_selected));
        normal_male_text_low.setBackground(getResources().getDrawable(NightModeUtils.isNightMode() ? R.drawable.novel_tts_tone_background_night_unselect : R.drawable.novel_tts_tone_background));
        normal_male_text_low.setTextColor(NovelUtils.getColor(R.color.NC3));
        normal_female_icon_low_select.setImageDrawable(NovelUtils.getDrawable2(R.drawable.novel_tts_tone_selected));
        normal_female_text_low.setBackground(getResources().getDrawable(NightModeUtils.isNightMode() ? R.drawable.novel_tts_tone_background_night_unselect : R.drawable.novel_tts_tone_background));
        normal_female_text_low.setTextColor(NovelUtils.getColor(R.color.NC3));
    }
}
