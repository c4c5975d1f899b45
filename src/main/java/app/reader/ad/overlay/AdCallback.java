/*
 * Empty marker type held as an ad controller's listener.
 */
package app.reader.ad.overlay;

public interface AdCallback {
}
