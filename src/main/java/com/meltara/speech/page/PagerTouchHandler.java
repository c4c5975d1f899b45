/*
 * One public flag, false at start, that the pager itself writes and reads.
 */
package com.meltara.speech.page;

/** A pager's touch: whether the current gesture is taken from the pages (reset at each touch down). */
public class PagerTouchHandler {
    public boolean intercept;
}
