package cn.landezo.wapsdk;

import cn.landezo.crash.CrashGuard;

public class WapViewHandler implements CrashGuard.CrashListener {
    public final WapView wapView;

    public WapViewHandler(WapView wapView) {
        this.wapView = wapView;
    }
}
