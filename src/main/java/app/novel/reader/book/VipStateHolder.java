/*
 * Process-wide single instance of the login flag; volatile, so a write on one thread is seen by
 * reads on others.
 */
package app.novel.reader.book;

/** The user's login state, as the VIP pages set it. */
public class VipStateHolder {
    public static final VipStateHolder state = new VipStateHolder();
    public volatile boolean loggedIn;

    public void setLoginState(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
