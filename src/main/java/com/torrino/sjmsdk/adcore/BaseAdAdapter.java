/*
 * Holds a Context and one JSONObject config for subclasses; getContext exposes the first,
 * jsonConfig stays a protected, reassignable field, and each subclass decides in isAdAvailable
 * what its answer means.
 */
package com.torrino.sjmsdk.adcore;

import android.content.Context;

import org.json.JSONObject;

/** A network's initialiser: isAdAvailable starts the network from its config entry. */
public abstract class BaseAdAdapter {
    private final Context context;
    protected JSONObject jsonConfig;

    public BaseAdAdapter(Context context, JSONObject jsonConfig) {
        this.context = context;
        this.jsonConfig = jsonConfig;
    }

    protected Context getContext() {
        return context;
    }

    public abstract boolean isAdAvailable();
}
