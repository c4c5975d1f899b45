/*
 * Plain enum; NoScrolling is declared first, so ordinal 0 means idle.
 */
package app.reader.page.widget;

/** Where a page turn stands: idle, following the finger, or sliding on to the turn's end or back. */
public enum ScrollState {
    NoScrolling, ManualScrolling, AnimatedScrollingForward, AnimatedScrollingBackward
}
