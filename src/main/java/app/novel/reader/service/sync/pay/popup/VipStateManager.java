/*
 * One eagerly made instance holds the flag, and volatile makes a write from one thread visible to
 * reads on other threads.
 */
package app.novel.reader.service.sync.pay.popup;

/** Whether the user is a VIP, as the login and logout callbacks set it. */
public class VipStateManager {
    static final VipStateManager instance = new VipStateManager();
    public volatile boolean vip;

    public static VipStateManager getInstance() {
        return instance;
    }

    public void setVipState(boolean vip) {
        this.vip = vip;
    }
}
