/*
 * Keeps the app running after uncaught exceptions. install() posts a task that re-runs
 * Looper.loop() on the main thread inside a try/catch, so a main-thread throwable reaches the
 * listener and the loop restarts. For other threads it replaces the default uncaught exception
 * handler with one that forwards to the listener. uninstall() restores the saved handler, clears
 * the listener and posts a QuitException to leave the nested loop. The installed flag makes
 * repeated calls return early.
 */
package cn.landezo.crash;

import android.os.Handler;
import android.os.Looper;

/**
 * guard main looper
 */
public class CrashGuard {
    public static synchronized void install(CrashListener listener) {
        if (installed) {
            return;
        }
        installed = true;
        CrashGuard.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A throwing message unwinds Looper.loop() to the catch, and looping again keeps
                // the main thread serving messages.
                while (true) {
                    try {
                        Looper.loop();
                    } catch (Throwable e) {
                        // Only the exception posted by uninstall() ends the guard.
                        if (e instanceof QuitException) {
                            return;
                        }
                        if (CrashGuard.listener != null) {
                            CrashGuard.listener.onUncaughtException(Looper.getMainLooper().getThread(), e);
                        }
                    }
                }
            }
        });

        // Saved so uninstall() can put it back.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                if (CrashGuard.listener != null) {
                    CrashGuard.listener.onUncaughtException(thread, ex);
                }
            }
        });
    }

    public static synchronized void uninstall() {
        if (!installed) {
            return;
        }
        installed = false;

        listener = null;
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                throw new QuitException("Quit .....");
            }

        });
    }

    public static boolean installed = false;
    public static CrashListener listener;
    public static Thread.UncaughtExceptionHandler previousHandler;

    public interface CrashListener {
        void onUncaughtException(Thread t, Throwable e);
    }
}
