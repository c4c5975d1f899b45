/*
 * Callbacks from the live pager for its first layout, for each page released and for each page
 * settled on.
 */
package com.meltara.speech.pager;

/** The live pager's pages: the first laid out, one left, one settled on. */
public interface PageChangeListener {
    void onInitComplete();

    /** isNext: the page left going forward. */
    void onPageRelease(boolean isNext, int position);

    void onPageSelected(int position, boolean isBottom);
}
