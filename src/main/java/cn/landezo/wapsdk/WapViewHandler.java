/*
 * Crash listener bound to one WapView; it forwards each uncaught exception it receives to
 * CrashReporter with that view's context.
 */
package cn.landezo.wapsdk;

import cn.landezo.crash.CrashGuard;
import cn.landezo.report.CrashReporter;

public class WapViewHandler implements CrashGuard.CrashListener {
    public final WapView wapView;

    public WapViewHandler(WapView wapView) {
        this.wapView = wapView;
    }

    @Override
    public void onUncaughtException(Thread t, Throwable e) {
        CrashReporter.report(wapView.context, e);
    }
}
