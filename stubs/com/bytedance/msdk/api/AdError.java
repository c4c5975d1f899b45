// Stand-in for the GroMore mediation ad SDK (an ad service, not served): an error's code and
// message.
package com.bytedance.msdk.api;

public class AdError {
    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
