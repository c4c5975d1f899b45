/*
 * Holds one DataStore, shared by the Pipeline and Holder built on it, plus a Marker.
 */
package com.meltara.speech.state;

import com.meltara.speech.storage.DataStore;
import com.meltara.speech.session.Holder;
import com.meltara.speech.session.Marker;
import com.meltara.speech.session.Pipeline;

public class SessionState {

    public DataStore store = new DataStore();

    /**
     * Field initializers run in declaration order, so getStore here returns the store already made
     * above.
     */
    public Pipeline cache = new Pipeline(getStore());
    public Marker settings = new Marker();
    public Holder logger = new Holder(getStore());

    public SessionState() {

    }

    public DataStore getStore() {
        if (store == null) {
            store = new DataStore();
        }
        return store;
    }

}
