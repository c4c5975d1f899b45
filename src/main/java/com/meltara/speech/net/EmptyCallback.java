/*
 * Callback that ignores success and, through HttpCallback's empty default, errors too.
 */
package com.meltara.speech.net;

public class EmptyCallback<T> extends HttpCallback<T> {

    @Override
    public void onSuccess(T data) {

    }

}
