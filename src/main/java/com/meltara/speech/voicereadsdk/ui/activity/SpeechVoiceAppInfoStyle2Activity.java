package com.meltara.speech.voicereadsdk.ui.activity;

import com.meltara.speech.base.BaseActivity;

/** The advertised app's info page ("data", "isFinish"): its screen is issue 12's (area D2). */
public class SpeechVoiceAppInfoStyle2Activity extends BaseActivity {
}
