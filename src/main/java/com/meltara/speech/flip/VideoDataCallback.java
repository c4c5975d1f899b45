/*
 * Handles each poll for live video data and keeps polling going. On success it records the
 * server's poll interval, passes the data to addComments and schedules the next poll. On error it
 * sets the retry flag and also reschedules.
 */
package com.meltara.speech.flip;

import com.meltara.speech.net.ApiException;
import com.meltara.speech.net.HttpCallback;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoDataInfo;

import java.io.IOException;

public class VideoDataCallback extends HttpCallback<LiveVideoDataInfo> {

    public final LiveVideoPage page;

    public VideoDataCallback(LiveVideoPage page) {
        this.page = page;
    }

    @Override
    public void onError(ApiException e) {
        super.onError(e);
        // Only an IOException cause turns retry off; every other API error leaves it on.
        LiveVideoPage.setCanRetry(page, !(e.getCause() instanceof IOException));
        page.schedulePoll();
    }

    @Override
    public void onSuccess(LiveVideoDataInfo response) {
        LiveVideoPage.setCanRetry(page, true);
        page.pollInterval = response.getImPollMilliseconds();
        page.addComments(response);
        page.schedulePoll();
    }

}
