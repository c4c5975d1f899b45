// Stand-in for the GroMore mediation ad SDK (an ad service, not served): a splash request's
// options.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotSplash {
    public static class Builder {
        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        /**
         * Ignores the timeout; GroMore's builder keeps it.
         */
        public Builder setTimeOut(int timeOut) {
            return this;
        }

        public GMAdSlotSplash build() {
            return new GMAdSlotSplash();
        }
    }
}
