/*
 * Inherits VipClickListener's click unchanged, so the banner opens the same page as the multi-role
 * tag.
 */
package novel.sdk.core.reader.tts.player.menu.tone;

import com.baidu.searchbox.novel.reader.tts.widget.tone.MultiRoleView;

/** The tone menu's VIP banner: it opens the VIP page. */
public class VipChargeClickListener extends VipClickListener {
    public VipChargeClickListener(MultiRoleView view) {
        super(view);
    }
}
