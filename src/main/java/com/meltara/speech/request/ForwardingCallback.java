/*
 * Adapts a StringCallback to an HttpCallback by passing each raw string result and each
 * ApiException straight to the delegate.
 */
package com.meltara.speech.request;

import com.meltara.speech.net.ApiException;
import com.meltara.speech.net.HttpCallback;
import com.meltara.speech.net.StringCallback;

public class ForwardingCallback extends StringCallback {

    public final HttpCallback delegate;

    /**
     * The request argument is not stored; only delegate is kept.
     */
    public ForwardingCallback(VoiceApiRequest request, HttpCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onError(ApiException e) {
        delegate.onError(e);
    }

    @Override
    public void onSuccess(String result) {
        delegate.onSuccess(result);
    }
}
