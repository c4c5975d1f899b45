/*
 * A pair of outcomes a request reports to: the body text when it succeeds, otherwise an integer
 * code.
 */
package cn.landezo.net;

/**
 * Answer of a BaseRequest, delivered on the main thread: the response body, or an error code
 * (the HTTP status, 700 when the request failed, 702 when the server could not be reached).
 */
public interface RequestCallback {
    void onSuccess(String json);

    void onFailure(int errorCode);
}
