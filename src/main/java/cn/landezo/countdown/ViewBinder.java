/*
 * Permission callback that holds the WapView passed to its constructor for later use.
 */
package cn.landezo.countdown;

import cn.landezo.permission.PermissionCallback;
import cn.landezo.wapsdk.WapView;

public class ViewBinder implements PermissionCallback {

    public final WapView webView;

    public ViewBinder(WapView webView) {
        this.webView = webView;
    }

}
