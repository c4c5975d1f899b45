/*
 * Only completion-or-error callbacks, with no load or show events.
 */
package com.torrino.sjmsdk.ad;

/**
 * Result of a news ad (a WAP reading task): the task done, or its error.
 */
public interface SjmNewsListener {
    void onSuccess();

    void onSjmAdError(SjmAdError error);
}
