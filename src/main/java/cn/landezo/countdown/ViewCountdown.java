/*
 * Countdown tied to a WapView, which the base class handler casts to and updates.
 */
package cn.landezo.countdown;

import cn.landezo.wapsdk.WapView;

public class ViewCountdown extends Countdown {

    public final WapView webView;

    public ViewCountdown(WapView view, int remaining) {
        super(remaining);
        this.webView = view;
    }

}
