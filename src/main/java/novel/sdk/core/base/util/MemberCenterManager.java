/*
 * from wraps a context in a new object on each call. open asks ActivityRouter to open the link
 * that PlayerController.vipLink returns.
 */
package novel.sdk.core.base.util;

import android.content.Context;

import app.novel.sdk.reader.tts.player.PlayerController;
import router.activity.core.launch.ActivityRouter;

/** Opens the member (VIP) center, the server's VIP page, from a context. */
public class MemberCenterManager {
    private final Context context;

    private MemberCenterManager(Context context) {
        this.context = context;
    }

    public static MemberCenterManager from(Context context) {
        return new MemberCenterManager(context);
    }

    /** Opens the VIP page; source names the entrance that asks. */
    public boolean open(String source) {
        // The router's result is returned unchanged.
        return ActivityRouter.open(context, PlayerController.vipLink());
    }
}
