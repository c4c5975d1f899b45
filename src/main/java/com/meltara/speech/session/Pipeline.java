/*
 * Keeps a reference to the DataStore it is given, for another component of session state.
 */
package com.meltara.speech.session;

import com.meltara.speech.storage.DataStore;

/** A part of state.SessionState over its store. */
public class Pipeline {
    public final DataStore store;

    public Pipeline(DataStore store) {
        this.store = store;
    }
}
