/*
 * Reuses UserVipTagClickListener's click as is, so the charge button and the VIP tag open the same
 * page.
 */
package novel.sdk.core.reader.widget.listener;

import com.baidu.searchbox.novel.reader.widget.NovelReaderMultyRoleTtsTopView;

/** The multi-role voice bar's charge button: it opens the VIP page. */
public class ChargeVipClickListener extends UserVipTagClickListener {
    public ChargeVipClickListener(NovelReaderMultyRoleTtsTopView view) {
        super(view);
    }
}
