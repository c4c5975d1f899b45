/*
 * A single no-argument callback; implementers get no view or data with it.
 */
package novel.sdk.core.reader.feature.listener;

/** Hears the economic tips dialog's views bound. */
public interface EconomicTipsListener {
    void onViewsBound();
}
