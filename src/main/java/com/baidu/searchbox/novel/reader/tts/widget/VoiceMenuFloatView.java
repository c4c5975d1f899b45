/*
 * Shows a single floating menu button that is themed on creation and again on each theme update.
 * Taps on the button go to a MenuClickListener built with this view. The listener given to
 * setOnClickListener is only stored, not registered on the view, and the static getClickListener
 * exposes it.
 */
package com.baidu.searchbox.novel.reader.tts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.novel.util.NovelUtils;
import app.novel.core.reader.tts.voice.listener.MenuClickListener;
import com.baidu.searchbox.novel.common.widget.BaseNovelCustomView;
import com.baidu.searchbox.noveladapter.ui.NovelSelectorImageButton;
import com.example.novelaarmerge.R;

public class VoiceMenuFloatView extends BaseNovelCustomView {
    public NovelSelectorImageButton menuButton;
    public OnClickListener clickListener;

    public VoiceMenuFloatView(Context context) {
       super(context,null);
    }

    /**
     * Static accessor that returns the listener stored by setOnClickListener.
     */
    public static View.OnClickListener getClickListener(VoiceMenuFloatView view) {
        return view.clickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.novel_voice_player_float_menu_layout;
    }

    @Override
    public void findViews() {
        menuButton = (NovelSelectorImageButton) findViewById(R.id.novel_voice_sib_float_menu);
        // menuButton must be found first, because applyTheme uses it without a null check.
        applyTheme();
        menuButton.setOnClickListener(new MenuClickListener(this));
    }

    @Override
    public void parseAttrs(AttributeSet attrs) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void updateTheme() {
        applyTheme();
    }

    public final void applyTheme () {
        menuButton.setImageDrawable(NovelUtils.getDrawable(R.drawable.novel_video_player_float_menu));
    }

    /**
     * Stores the listener without registering it on this view, so taps outside the menu button do
     * not reach it.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }
}
