/*
 * Receives either the unwrapped data on success or an ApiException on any failure.
 */
package com.meltara.speech.net;

public interface ResultCallback<T> {

    void onError(ApiException apiException);

    void onSuccess(T data);

}
