/*
 * Wraps the DataStore it is given, for one component of the session's state.
 */
package com.meltara.speech.session;

import com.meltara.speech.storage.DataStore;

/** A part of state.SessionState over its store. */
public class Holder {
    public final DataStore store;

    public Holder(DataStore store) {
        this.store = store;
    }
}
