/*
 * Keeps one set of ad ids for the whole process. The instance is built eagerly, and both accessors
 * return it. register adds under the object's lock, and a repeated id is kept once.
 */
package com.torrino.sjmsdk.core;

import java.util.HashSet;
import java.util.Set;

/** The ad ids the app has asked for in this run. */
public class AdPlacementRegistry {
    private static final AdPlacementRegistry INSTANCE = new AdPlacementRegistry();
    private final Set<String> adIds = new HashSet<>();

    public static AdPlacementRegistry getInstance() {
        return INSTANCE;
    }

    public static AdPlacementRegistry instance() {
        return INSTANCE;
    }

    public synchronized void register(String adId) {
        adIds.add(adId);
    }
}
