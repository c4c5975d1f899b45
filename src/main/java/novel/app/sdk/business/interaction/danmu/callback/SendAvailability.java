package novel.app.sdk.business.interaction.danmu.callback;

/** Whether danmu can be sent and turned on where the send bar is. */
public interface SendAvailability {
    /**
     * Checked before danmu are sent or turned on from the send bar.
     */
    boolean isAvailable();
}
