/*
 * Emoji picker that takes the soft keyboard's place under an EditText. attachTo inflates the emoji
 * grid into a container, where taps insert text at the cursor and a delete key replays DEL key
 * events. showPanel hides the keyboard and sizes the container to the keyboard height, and
 * setPanelVisible hides it again. Keyboard heights seen by the listener are saved to preferences,
 * so the panel can match them when no keyboard is open. editText and scrollView are public fields
 * the caller assigns, and attachTo must run before the panel is shown or hidden.
 */
package com.meltara.speech.util2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.graphics.PaintCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.adapter.BaseItemBinder;
import com.meltara.speech.voicereadsdk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 表情面板
 */
public class EmojiPanel {

    public Activity activity;
    public EditText editText;
    public View scrollView;
    public InputMethodManager inputMethodManager;
    public SharedPreferences preferences;
    public View emojiPanelView;
    public BaseItemBinder<String> emojiAdapter;
    /**
     * Default set: one space-separated string split on single spaces, so each token, including
     * multi-code-unit sequences, becomes one grid item.
     */
    public List<String> emojis = Arrays.asList("\ud83d\ude00 \ud83d\ude06 \ud83d\ude05 \ud83e\udd23 \ud83d\ude42 \ud83d\ude43 \ud83d\ude07 \ud83e\udd70 \ud83e\udd29 \ud83d\ude17 \ud83d\ude19 \ud83e\udd72 \ud83d\ude0b \ud83d\ude1b \ud83e\udd2a \ud83e\udd11 \ud83e\udd17 \ud83e\udd2d \ud83e\udd2b \ud83e\udd14 \ud83e\udd10 \ud83e\udd28 \ud83d\ude10 \ud83d\ude11 \ud83d\ude36 \ud83d\ude44 \ud83d\ude2c \ud83e\udd25 \ud83e\udd24 \ud83d\ude34 \ud83e\udd12 \ud83e\udd15 \ud83e\udd22 \ud83e\udd2e " +
            "\ud83e\udd27 \ud83e\udd75 \ud83e\udd76 \ud83e\udd74 \ud83e\udd2f \ud83e\udd20 \ud83e\udd73 \ud83e\udd78 \ud83d\ude0e \ud83e\udd13 \ud83e\uddd0 \ud83d\ude15 \ud83d\ude1f \ud83d\ude41 \u2639 \ud83d\ude2e \ud83d\ude2f \ud83d\ude32 \ud83e\udd7a \ud83d\ude26 \ud83d\ude27 \ud83d\ude29 \ud83d\ude2b \ud83e\udd71 \ud83d\ude24 \ud83e\udd2c \ud83d\ude08 \u2620 * \ud83e\udd21 \ud83d\udc79 \ud83d\udc7a \ud83e\udd16 \ud83d\ude3a \ud83d\ude38 \ud83d\ude39 \ud83d\ude3b \ud83d\ude3c \ud83d\ude3d \ud83d\ude40 \ud83d\ude3f \ud83d\ude3e \ud83d\ude48 \ud83d\ude49 \ud83d\ude4a \ud83d\udc8c \ud83d\udc96 " +
            "\ud83d\udc9e \ud83d\udc95 \u2763 \ud83e\udde1 \ud83e\udd0e \ud83d\udda4 \ud83e\udd0d \ud83d\udcaf \ud83d\udca5 \ud83d\udcab \ud83d\udd73 \ud83d\udcac \ud83d\udc41\u200d\ud83d\udde8 \ud83d\udde8 \ud83d\uddef \ud83d\udcad"
            .split(" "));


    public EmojiPanel(Activity activity) {
        this.activity = activity;
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        preferences = activity.getSharedPreferences("xlx_voice_share_preference_soft_input", Context.MODE_PRIVATE);
        KeyboardUtils.observeKeyboardHeight(activity, new KeyboardUtils.KeyboardHeightListener() {
            @Override
            public void onKeyboardHeightChanged(int keyboardHeight) {
                // A positive height means the keyboard is up: the height is stored for later panel
                // sizing, and an open panel is hidden without recalling the keyboard, so the
                // keyboard takes its place.
                if (keyboardHeight > 0) {
                    preferences.edit().putInt("soft_input_height", keyboardHeight).apply();
                    if (emojiPanelView.isShown()) {
                        setPanelVisible(false);
                    }
                }
            }
        });
    }

    public EmojiPanel attachTo(ViewGroup container) {
        View emojiPopupView = LayoutInflater.from(activity)
                .inflate(R.layout.xlx_voice_popup_emoji, null);
        RecyclerView rvEmoji = emojiPopupView.findViewById(R.id.xlx_voice_rv_emoji);
        emojiAdapter = new BaseItemBinder<String>(R.layout.xlx_voice_item_emoji, emojis) {
            @Override
            public void bindItem(BinderHolder holder, String item) {
                holder.setText(R.id.xlx_voice_tv_emoji, item);
            }
        };
        emojiAdapter.childClickViewIds.add(R.id.xlx_voice_tv_emoji);
        emojiAdapter.onItemClickListener = new BaseItemBinder.OnItemClickListener() {
            @Override
            public void onItemClick(BaseItemBinder<?> adapter, View view, int rvPosition) {
                // Inserts the tapped emoji at the cursor and moves the cursor past it, clamped to
                // the text length; e.g. a cursor at 3 with a 2-char emoji ends at 5.
                int selectionStart = editText.getSelectionStart();
                Editable editSpannable = editText.getText()
                        .insert(selectionStart, emojiAdapter.items.get(rvPosition));
                editText.setText(editSpannable);
                editText.setSelection(Math.min(selectionStart + emojiAdapter.items.get(rvPosition).length(),
                        editText.getText().length()));
            }
        };
        rvEmoji.setAdapter(emojiAdapter);
        // Press and release are forwarded as separate DEL key events, so the EditText deletes as
        // it does for the key itself; returning true consumes the touch.
        emojiPopupView.findViewById(R.id.xlx_voice_iv_delete).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    editText.onKeyUp(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL) );
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL) );
                }
                return true;
            }
        });
        container.addView(emojiPopupView);
        // The container, not the inflated popup, is the view that is later resized, shown and
        // hidden as the panel.
        this.emojiPanelView = container;
        return this;
    }

    public void setEmojis(List<String> emojis) {
        // Inputs that are not an ArrayList are copied first so that removal works on lists such as
        // Arrays.asList; an ArrayList passed in is filtered in place.
        if (!(emojis instanceof ArrayList)) {
            emojis = new ArrayList<>(emojis);
        }
        Iterator<String> iterator = emojis.iterator();
        Paint paint = new Paint();
        while (iterator.hasNext()) {
            String emoji = iterator.next();
            // Drops entries the default Paint has no glyph for, so emoji the device cannot draw
            // are left out of the grid.
            if (!PaintCompat.hasGlyph(paint,emoji)) {
                iterator.remove();
            }
        }
        this.emojis = new ArrayList<>(emojis);
        if (emojiAdapter != null) {
            emojiAdapter.items = emojis;
            emojiAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 重置内容区域的权重。
     */
    public final void resetContentWeight() {
        // Pins the content area to its current pixel height with weight 0, so it keeps its size
        // while the keyboard closes and the panel opens instead of being laid out again by weight.
        if (scrollView != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
            params.height = scrollView.getHeight();
            params.weight = 0;
            scrollView.setLayoutParams(params);
        }
    }

    /**
     * 显示表情面板，根据当前键盘是否显示采取不同的逻辑处理。
     */
    public void showPanel() {
        editText.requestFocus();
        // A positive keyboard height means the keyboard is open, so the content height is frozen
        // before the swap and LayoutWeightRunnable is posted 200 ms later.
        if (KeyboardUtils.getKeyboardHeight(activity, activity.getWindow()) > 0) {
            // 键盘当前显示时
            resetContentWeight();
            showPanelAtSoftInputHeight();
            if (scrollView != null) {
                scrollView.postDelayed(new LayoutWeightRunnable(this), 200);
            }
        } else {
            // 用于当键盘已收起时直接弹出表情面板的情况
            showPanelAtSoftInputHeight();
        }
    }

    /**
     * 根据键盘高度调整表情面板高度并显示它，或者使用首选项中的默认高度。
     */
    public final void showPanelAtSoftInputHeight() {
        int scrollViewHeight = KeyboardUtils.getKeyboardHeight(activity, activity.getWindow());
        // With no visible keyboard the saved height is used, falling back to a third of the screen
        // height, e.g. 2400 px gives 800.
        if (scrollViewHeight <= 0) {
            // 无法获得键盘高度时使用保存的高度，默认为屏幕高度的三分之一
            scrollViewHeight = preferences.getInt("soft_input_height",
                    DeviceInfo.getScreenHeight(activity) / 3);
        }
        // The keyboard is hidden before the container takes its height and becomes visible.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        ViewGroup.LayoutParams params = emojiPanelView.getLayoutParams();
        params.height = scrollViewHeight;
        emojiPanelView.setLayoutParams(params);
        emojiPanelView.setVisibility(View.VISIBLE);
    }

    /**
     * 表情面板显示时将其隐藏，并按需重新呼出键盘。
     *
     * @param isVisible 是否呼出键盘
     */
    public final void setPanelVisible(boolean isVisible) {
        // Does nothing unless the panel is currently shown; the keyboard is recalled through a
        // posted ShowSoftInputRunnable after focus is requested.
        if (emojiPanelView.isShown()) {
            emojiPanelView.setVisibility(View.GONE);
            if (isVisible) {
                editText.requestFocus();
                editText.post(new ShowSoftInputRunnable(this));
            }
        }
    }

}
