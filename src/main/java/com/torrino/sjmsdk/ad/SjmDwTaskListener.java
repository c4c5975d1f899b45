/*
 * Reports a task load as a JSON array of tasks, as a fragment, or as an error.
 */
package com.torrino.sjmsdk.ad;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;

public interface SjmDwTaskListener {
    void onSjmAdLoad(JSONArray tasks);

    void onSjmAdLoadFragment(Fragment fragment);

    void onSjmAdError(SjmAdError error);
}
