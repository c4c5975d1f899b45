/*
 * An immutable error value that pairs a numeric code with a message; codes 1000 and 1002 are set
 * in this SDK, while others carry the request's status code.
 */
package com.torrino.sjmdsp.ad.assist;

public class SjmDspAdError {
    private int errorCode;
    private String errorMsg;

    public SjmDspAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
