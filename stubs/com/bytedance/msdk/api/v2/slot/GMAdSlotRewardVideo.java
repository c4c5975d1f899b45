// Stand-in for the GroMore mediation ad SDK (an ad service, not served): a reward video request's
// options.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotRewardVideo {
    public static class Builder {
        /**
         * Ignores orientation; GroMore's builder keeps it.
         */
        public Builder setOrientation(int orientation) {
            return this;
        }

        public GMAdSlotRewardVideo build() {
            return new GMAdSlotRewardVideo();
        }
    }
}
