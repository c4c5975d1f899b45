/*
 * Watches recognised text for the keywords of the current interaction. On the first keyword found,
 * it reports an interaction success for the current URL, and InteractCheckCallback handles the
 * result.
 */
package com.meltara.speech.listener;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceIntroduceWebViewActivity;

import com.meltara.speech.api.ApiClient;
import com.meltara.speech.voice.TextEvent;

import java.util.HashMap;

public class KeywordMatchListener extends TextEvent.TextMatchListener {
    public final SpeechVoiceIntroduceWebViewActivity activity;

    public KeywordMatchListener(SpeechVoiceIntroduceWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(TextEvent event, String text) {
        // urlReported is set before the request is sent, so later text is ignored until something
        // clears the flag.
        if (activity.urlReported) {
            return;
        }
        for (String keyword : activity.advertInteract.getInteracts().get(activity.interactIndex).getKeywords()) {
            if (text.contains(keyword)) {
                activity.urlReported = true;
                ApiClient apiClient = ApiClient.Holder.INSTANCE;
                // Uses an empty log id when no ad detail is loaded.
                String logId = activity.adDetail == null ? "" : activity.adDetail.logId;
                String url = activity.getCurrentUrl();
                HashMap map = new HashMap<>();
                map.put("logId", logId);
                map.put("url", url);
                apiClient.apiService.interactSuccess(apiClient.createRequestBody(map)).enqueue(new InteractCheckCallback(activity));
                // Stops at the first matching keyword, so one text event sends at most one
                // request.
                break;
            }
        }
    }
}
