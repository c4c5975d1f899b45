// Stand-in for the GroMore mediation ad SDK (an ad service, not served): a banner request's
// options.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotBanner {
    public static class Builder {
        /**
         * Ignores the size; GroMore's builder keeps it.
         */
        public Builder setBannerSize(int size) {
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public GMAdSlotBanner build() {
            return new GMAdSlotBanner();
        }
    }
}
