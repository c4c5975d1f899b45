/*
 * Holds the status view info, built from a layout resource with or without a snapshot view, or
 * taken as given.
 */
package app.novel.ui;

import android.view.View;

import app.reader.ServiceBase;
import app.sdk.reader.view.StatusViewInfo;

public class NovelStatusView implements ServiceBase {
    
    public StatusViewInfo viewInfo;
    
    public NovelStatusView(int layoutResId) {
        viewInfo = new StatusViewInfo(layoutResId);
    }
    
    public NovelStatusView(int layoutResId, View snapshotView) {
        viewInfo = new StatusViewInfo(layoutResId, snapshotView);
    }
    
    public NovelStatusView(StatusViewInfo viewInfo) {
        this.viewInfo = viewInfo;
    }
    
    /**
     * Null when built from a null info object; otherwise whatever view the info holds at the time
     * of the call.
     */
    public View getContentView() {
        return viewInfo != null ? viewInfo.view : null;
    }
}
