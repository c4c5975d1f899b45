/*
 * Holds one shared, mutable callback slot; whoever assigns bookShelfCallback last receives the
 * results reported through it.
 */
package novel.sdk.core.service;

/** Callbacks the SDK's dialogs report to. */
public class ServiceCallbacks {
    /** Hears how a dialog ended: a code (3, closed with nothing chosen) and a value. */
    public interface ResultCallback {
        void onResult(int code, int value);
    }

    public static ResultCallback bookShelfCallback;
}
