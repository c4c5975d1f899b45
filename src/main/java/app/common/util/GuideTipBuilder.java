/*
 * Wraps the GuideTip made by GuideTip.create while it is set up, before show is called.
 */
package app.common.util;

/** Holds the guide tip being set up. */
public class GuideTipBuilder {
    public final GuideTip tip;

    public GuideTipBuilder(GuideTip tip) {
        this.tip = tip;
    }
}
