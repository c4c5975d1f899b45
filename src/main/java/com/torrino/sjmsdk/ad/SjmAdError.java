/*
 * Immutable code-and-message pair that listeners receive through onSjmAdError. toString joins the
 * two, so code 5 with message "x" prints as "5: x".
 */
package com.torrino.sjmsdk.ad;

public class SjmAdError {
    private final int errorCode;
    private final String errorMsg;

    public SjmAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMsg;
    }
}
