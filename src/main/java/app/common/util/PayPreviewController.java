/*
 * A plain flag holder; showing is set directly and starts as false.
 */
package app.common.util;

/** The pay preview over the reader's page: whether it is on show. */
public class PayPreviewController {
    public boolean showing;

    public boolean isShowing() {
        return showing;
    }
}
