/*
 * Settings built through Builder, which writes into a single instance and returns it from build.
 * The app id, debug flag, toast flag and debug advert type are readable. debugAdvertType is not
 * set by Builder and keeps its default of 0.
 */
package com.meltara.speech.voicereadsdk.bean;

/** The SDK's settings from the host: its app id and secret, debug mode, toasts. */
public class VoiceConfig {
    private String appId;
    private String appSecret;
    private boolean debug;
    private boolean showToast;
    private int debugAdvertType;

    public String getAppId() {
        return appId;
    }

    public boolean isDebug() {
        return debug;
    }

    public int getDebugAdvertType() {
        return debugAdvertType;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public static class Builder {
        private final VoiceConfig config = new VoiceConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appSecret(String appSecret) {
            config.appSecret = appSecret;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder showToast(boolean showToast) {
            config.showToast = showToast;
            return this;
        }

        /**
         * Returns the same object every time, so later builder calls change configs already handed
         * out.
         */
        public VoiceConfig build() {
            return config;
        }
    }
}
