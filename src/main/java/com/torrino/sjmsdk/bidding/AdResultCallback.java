package com.torrino.sjmsdk.bidding;

/** A bidder's result of one network: loaded or failed, under the names its callers use. */
public interface AdResultCallback {
    /**
     * Each alias forwards down a chain that ends in an empty method: onLoaded to onAdLoaded to
     * onAdSuccess, and onFailed to onAdError to onAdFailure. An implementer overrides the last
     * method and hears all three names; overriding a middle one stops the calls that follow it.
     */
    default void onLoaded(Object adapter) {
        onAdLoaded(adapter);
    }

    default void onAdLoaded(Object adapter) {
        onAdSuccess(adapter);
    }

    default void onAdSuccess(Object adapter) {
    }

    default void onFailed(Object adapter) {
        onAdError(adapter);
    }

    default void onAdError(Object adapter) {
        onAdFailure(adapter);
    }

    default void onAdFailure(Object adapter) {
    }
}
