/*
 * Wraps another night mode listener and passes each change straight to it, so the wrapper can be
 * registered in its place; a null wrapped listener makes every call throw NullPointerException.
 */
package app.nightmode;


public final class NightModeListenerAdapter implements NightModeListener {
    public final NightModeListener listener;

    public NightModeListenerAdapter(NightModeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        listener.onNightModeChanged(isNightMode);
    }
}
