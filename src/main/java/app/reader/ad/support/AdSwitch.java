package app.reader.ad.support;

/**
 * Switch of the reader's own ad page; turned off while the host's inside ad is attached.
 */
public class AdSwitch {
    private static final AdSwitch INSTANCE = new AdSwitch();
    public volatile boolean enabled = true;

    public static AdSwitch getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
