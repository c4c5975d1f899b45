/*
 * Callbacks a step-based reward page offers: moving between step indexes, showing progress and
 * reward text, and toggling or redrawing the retry control.
 */
package com.meltara.speech.listener;

/** A task page of steps (pages) with a progress, a reward count and a retry of its check. */
public interface RewardPage {
    int getPageIndex();

    void loadPage(int index);

    /** From 0 to 1. */
    void setProgress(float progress);

    void onDialogDismissed();

    void setRetryEnabled(boolean enabled);

    void refreshRetryView();

    void setRewardText(String text);
}
