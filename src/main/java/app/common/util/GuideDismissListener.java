/*
 * GuideTip calls this once, when dismiss closes a tip that is showing.
 */
package app.common.util;

/** Hears that a guide tip was dismissed. */
public interface GuideDismissListener {
    void onDismiss();
}
