/*
 * Both hooks default to doing nothing, so a WapView can call them on any subclass.
 */
package cn.landezo.wapsdk.listener;

/**
 * Events of a WapView; a host overrides the ones it needs.
 */
public abstract class WapStatusListener {
    public void onTitleChanged(String title) {
    }

    public void loadDataError() {
    }
}
