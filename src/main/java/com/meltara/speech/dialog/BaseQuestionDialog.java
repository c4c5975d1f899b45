/*
 * Builds the dialog on first show: the subclass's layout, then the title, then a view event for
 * the log id. selectAnswer reports the chosen answer with the log and advert ids and closes the
 * dialog. It is not cancelable, so picking an answer is the only way to close it.
 */
package com.meltara.speech.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.meltara.speech.api.EventTracker;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.DuplicatesExcludeQuestion;
import com.meltara.speech.voicereadsdk.bean.resp.DuplicatesExcludeQuestionAnswers;

import java.util.HashMap;
import java.util.Map;

/** A question about an ad (its layout from the subclass, its title in xlx_voice_tv_title); the answer chosen is reported and closes it. */
public abstract class BaseQuestionDialog extends BaseDialog3 {

    public final Context context;
    public final String logId;
    public final String advertId;
    public final DuplicatesExcludeQuestion question;

    public BaseQuestionDialog(Context context, String logId, String advertId, DuplicatesExcludeQuestion question) {
        super(context, R.style.xlx_voice_dialog);
        this.context = context;
        this.logId = logId;
        this.advertId = advertId;
        this.question = question;
        // Back and outside taps do not close it.
        setCancelable(false);
    }

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold xlx_voice_tv_title, or initView fails with a NullPointerException.
        setContentView(getLayoutId());
        // Views are looked up only after setContentView.
        initView();
        initData();
    }

    public void initView() {
        ((TextView) findViewById(R.id.xlx_voice_tv_title)).setText(question.getTitle());
    }

    public void initData() {
        // Dialog.onCreate runs once per instance, so the view event is sent once even if the
        // dialog is shown again.
        EventTracker.track("duplicates_exclude_view", java.util.Collections.singletonMap("logId", logId));
    }

    public void selectAnswer(DuplicatesExcludeQuestionAnswers answer) {
        Map<String, Object> map = new HashMap<>();
        map.put("logId", logId);
        map.put("advertId", advertId);
        // The answer's text is what the server receives as the choice.
        map.put("answer", answer.getText());
        EventTracker.track("duplicates_exclude_click", map);
        dismiss();
    }
}
