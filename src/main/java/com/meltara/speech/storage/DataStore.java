/*
 * Holds named values in one mutable HashMap that its users read and write directly.
 */
package com.meltara.speech.storage;

import java.util.HashMap;
import java.util.Map;

/** A session's values by name (state.SessionState's store). */
public class DataStore {
    public final Map<String, Object> values = new HashMap<>();
}
