/*
 * A full-width popup, 400dp tall, that lists four preset chat phrases. Tapping a row dismisses the
 * popup and hands that phrase to wordSelectListener. The close button only dismisses. Tracking
 * events fire on construction, on close and on sending a phrase.
 */
package com.meltara.speech.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.api.EventTracker;
import com.meltara.speech.adapter.BaseItemBinder;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.util2.DensityUtils;
import com.meltara.speech.voicereadsdk.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CommonWordsDialog extends PopupWindow {
    
    public CommonWordsAdapter commonWordsAdapter;
    /**
     * Assigned by the caller after construction. While it is null, tapping a row still dismisses
     * the popup, but no send event is tracked and no phrase is delivered.
     */
    public WordSelectListener wordSelectListener;


    public CommonWordsDialog(Activity activity) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.xlx_voice_popup_live_video_common_words, null);
        // 设置弹窗宽高
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // The width fills the parent and the height is fixed, with 400dp converted to pixels.
        setHeight(DensityUtils.dpToPx(400.0F));
        setContentView(contentView);

        // Fires when the popup is constructed, not when it is shown, so creating the popup without
        // showing it still records a view.
        EventTracker.track("phrases_page_view");

        RecyclerView rvCommonWords = contentView.findViewById(R.id.xlx_voice_rv_common_words);
        View ivClose = contentView.findViewById(R.id.xlx_voice_iv_close);
        ivClose.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventTracker.track("phrases_quit_click");
                dismiss();
            }
        });

        commonWordsAdapter = new CommonWordsAdapter();
        rvCommonWords.setAdapter(commonWordsAdapter);
        // Arrays.asList returns a fixed-size list backed by the array, so the adapter receives a
        // list that cannot grow or shrink.
        List<String> commonWords = Arrays.asList("主播你敢说，中国人不骗中国人吗？", "有没有用过的老铁说下情况？", "主播真棒！", "主播能演示下吗？");
        commonWordsAdapter.setData(commonWords);
        commonWordsAdapter.setOnItemClickListener(new BaseItemBinder.OnItemClickListener() {
            @Override
            public void onItemClick(BaseItemBinder<?> binder, View view, int position) {
                // Dismisses before delivering the phrase, so the listener runs with the popup
                // already closing.
                dismiss();
                if (wordSelectListener != null) {
                    // The phrase is read from the binder's items at the clicked position. The same
                    // text is sent both to tracking and to the listener.
                    EventTracker.track("phrases_send_click", Collections.singletonMap("content", binder.items.get(position).toString()));
                    wordSelectListener.onWordSelected(binder.items.get(position).toString());
                }
            }
        });
    }

    public class CommonWordsAdapter extends BaseItemBinder<String> {
        
        public CommonWordsAdapter() {
            super(R.layout.xlx_voice_layout_live_video_common_words);
            addChildClickViewIds(new int[]{R.id.xlx_voice_tv_send});
        }

        @Override
        public void bindItem(BinderHolder holder, String item) {
            // Each row shows its phrase string in the word text view.
            holder.setText(R.id.xlx_voice_tv_word, item);
        }
    }

    public interface WordSelectListener {
        /**
         * Receives the exact text of the tapped phrase.
         */
        void onWordSelected(String word);
    }

}
