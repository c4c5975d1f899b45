/*
 * Opens the page PlayerController.vipLink names, through ActivityRouter and the tapped view's
 * context. The link is read anew on every click rather than stored.
 */
package novel.sdk.core.reader.tts.player.menu.tone;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.tone.MultiRoleView;

import app.novel.sdk.reader.tts.player.PlayerController;
import router.activity.core.launch.ActivityRouter;

/** The multi-role row's VIP tag: it opens the VIP page. */
public class VipClickListener implements View.OnClickListener {
    public final MultiRoleView view;

    public VipClickListener(MultiRoleView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ActivityRouter.open(v.getContext(), PlayerController.vipLink());
    }
}
