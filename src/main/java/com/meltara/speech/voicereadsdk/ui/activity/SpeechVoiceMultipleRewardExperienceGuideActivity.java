/*
 * Lists an experience ad's guide materials one under another and returns RESULT_OK when the
 * confirm button is tapped, so a caller that started this page for a result can tell it was
 * confirmed. The ad comes from "data", or else from the multi-reward extra. Opening the page
 * tracks "experience_guide_view" with the "is_click_experience" flag.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.adapter.ExperienceGuideAdapter;
import com.meltara.speech.api.EventTracker;
import com.meltara.speech.base.BaseActivity;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.MultipleRewardAdResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import java.util.Collections;

/** The native reward guide of an experience ad ("data", or the multi-reward ad's): its pictures, one under another; its button returns (RESULT_OK). */
public class SpeechVoiceMultipleRewardExperienceGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_experience_guide);
        SingleAdDetailResult detail = getIntent().getParcelableExtra("data");
        // One of the two extras must be given: without "data", the ad is read from
        // "EXTRA_MULTIPLE_REWARD".
        if (detail == null) {
            detail = ((MultipleRewardAdResult) getIntent().getParcelableExtra("EXTRA_MULTIPLE_REWARD")).advertDetail;
        }
        RecyclerView materials = findViewById(R.id.xlx_voice_recycler_view);
        materials.setLayoutManager(new LinearLayoutManager(this));
        materials.setAdapter(new ExperienceGuideAdapter(detail.guideTip.getMaterials()));
        findViewById(R.id.xlx_voice_tv_confirm).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The result is set before finish so that it reaches the caller. Leaving by back
                // returns RESULT_CANCELED instead.
                setResult(RESULT_OK);
                finish();
            }
        });
        // The flag is false when the extra is absent.
        EventTracker.track("experience_guide_view", Collections.singletonMap("is_click_experience", getIntent().getBooleanExtra("is_click_experience", false)));
    }
}
