/*
 * Lets an implementer write only setExtendParams: the four defaults are aliases that all pass the
 * same JSONObject to it, so whichever name a caller uses, one method sees the params.
 */
package com.torrino.sjmsdk.adcore;

import org.json.JSONObject;

/** An adapter that takes its placement's raw params, under the names its callers use. */
public interface AdParamsAware {
    /**
     * The single abstract method; overriding one alias instead would make that name behave
     * differently from the others.
     */
    void setExtendParams(JSONObject params);

    default void setParams(JSONObject params) {
        setExtendParams(params);
    }

    default void setConfigParams(JSONObject params) {
        setExtendParams(params);
    }

    default void applyParams(JSONObject params) {
        setExtendParams(params);
    }

    default void setAdParams(JSONObject params) {
        setExtendParams(params);
    }
}
