// Stand-in for the GroMore mediation ad SDK (an ad service, not served): an interstitial request's
// options.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotInterstitialFull {
    public static class Builder {
        /**
         * Ignores orientation; GroMore's builder keeps it.
         */
        public Builder setOrientation(int orientation) {
            return this;
        }

        public GMAdSlotInterstitialFull build() {
            return new GMAdSlotInterstitialFull();
        }
    }
}
