/*
 * Carries a numeric error code and a message from a failed request; getMessage returns the stored
 * msg even when only a cause was passed to the superclass.
 */
package com.meltara.speech.net;

public class ApiException extends Exception {

    public int code;
    public String msg;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public ApiException(int code, String msg, Throwable throwable) {
        super(throwable);
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String getMessage() {
        return msg;
    }

}
