/*
 * A plain enum of three constants, with no fields or behaviour.
 */
package com.meltara.speech.animation;

/** The axes ScaleItemAnimator scales items along: Y only, X only, or both. */
public enum AlignMode {
    VERTICAL, HORIZONTAL, CENTER
}
