/*
 * Robolectric shadow for CrashGuard whose install and uninstall only set or clear the installed
 * flag and the listener, so tests can check those two statics without the guard's own loop
 * running.
 */
package cn.landezo.crash;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * CrashGuard under Robolectric: the guard's nested Looper.loop() would block the main looper,
 * which is the test's own thread, so install and uninstall only record the listener.
 * Use: @Config(shadows = ShadowCrashGuard.class, instrumentedPackages = "cn.landezo.crash").
 */
@Implements(CrashGuard.class)
public class ShadowCrashGuard {
    @Implementation
    protected static synchronized void install(CrashGuard.CrashListener listener) {
        CrashGuard.installed = true;
        CrashGuard.listener = listener;
    }

    @Implementation
    protected static synchronized void uninstall() {
        // The listener is cleared along with the flag, so a later install always starts without
        // the old one.
        CrashGuard.installed = false;
        CrashGuard.listener = null;
    }
}
