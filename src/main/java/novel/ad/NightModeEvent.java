package novel.ad;

/**
 * Sent on the SDK's event bus when the reader switches between day and night.
 */
public class NightModeEvent {
}
