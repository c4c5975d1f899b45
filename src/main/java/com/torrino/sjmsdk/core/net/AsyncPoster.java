/*
 * The request is posted from the constructor, so building one sends it; no separate call is
 * needed. The callback gets the reply's result object and message, while the status code and
 * identifier that NetRequestTask reports are dropped.
 */
package com.torrino.sjmsdk.core.net;

import com.torrino.sjmdsp.net.task.NetRequestTask;

import org.json.JSONObject;

/** Posts a form to a url off the main thread and hands the reply's data and status back. */
public class AsyncPoster extends NetRequestTask {
    public interface AdResponseCallback {
        void onRequestResult(JSONObject response, String msg);
    }

    public AsyncPoster(final AdResponseCallback callback, String url) {
        super((code, msg, result, identifier) -> callback.onRequestResult(result, msg));
        post(url);
    }
}
