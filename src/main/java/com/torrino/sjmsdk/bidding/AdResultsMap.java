/*
 * Collects one auction's results from several callback threads, with every access under the
 * object's lock. Successes keep the adapter and its eCPM under the network's ad id; failures are
 * only counted. Getters hand out copies, so a caller can iterate while results still arrive.
 */
package com.torrino.sjmsdk.bidding;

import java.util.LinkedHashMap;
import java.util.Map;

/** The networks of one auction that loaded, with their price, and the count of those that failed. */
public class AdResultsMap {
    /**
     * LinkedHashMap keeps the order in which networks loaded.
     */
    private final Map<String, Object> adMap = new LinkedHashMap<>();
    private final Map<String, Integer> ecpmMap = new LinkedHashMap<>();
    private int errors;

    /**
     * A repeated adId replaces both its adapter and its price, so the success count stays the
     * same.
     */
    public synchronized void putSuccessAd(String adId, int ecpm, Object adapter) {
        adMap.put(adId, adapter);
        ecpmMap.put(adId, ecpm);
    }

    public void putSuccess(String adId, int ecpm, Object adapter) {
        putSuccessAd(adId, ecpm, adapter);
    }

    /**
     * Only the count changes: the same adId failing twice counts as two errors, and a success with
     * that id is not removed.
     */
    public synchronized void putErrorAd(String adId) {
        errors++;
    }

    public void putError(String adId) {
        putErrorAd(adId);
    }

    /**
     * A copy taken under the lock, so later puts don't change what the caller holds.
     */
    public synchronized Map<String, Object> getAdMap() {
        return new LinkedHashMap<>(adMap);
    }

    public Map<String, Object> getAdapterMap() {
        return getAdMap();
    }

    public synchronized Map<String, Integer> getEcpmMap() {
        return new LinkedHashMap<>(ecpmMap);
    }

    public synchronized int getSuccessAdsCount() {
        return adMap.size();
    }

    public synchronized int getErrorAdsCount() {
        return errors;
    }

    public boolean hasSuccessAd() {
        return getSuccessAdsCount() > 0;
    }

    public boolean hasSuccessAds() {
        return hasSuccessAd();
    }
}
