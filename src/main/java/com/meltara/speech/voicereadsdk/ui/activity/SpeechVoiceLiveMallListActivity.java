package com.meltara.speech.voicereadsdk.ui.activity;

import com.meltara.speech.base.BaseActivity;

/** The live room's goods list ("data", "extra_goods_data"): its screen is issue 12's (area D2). */
public class SpeechVoiceLiveMallListActivity extends BaseActivity {
}
