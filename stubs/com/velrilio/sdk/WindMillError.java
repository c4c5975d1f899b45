// Stand-in for the WindMill mediation ad SDK, here com.velrilio.sdk (an ad service, not served):
// an error's code and message.
package com.velrilio.sdk;

public class WindMillError {
    public static final WindMillError ERROR_AD_PLAY = new WindMillError(600100, "ad play error");

    private final int errorCode;
    private final String message;

    public WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return errorCode + ": " + message;
    }
}
