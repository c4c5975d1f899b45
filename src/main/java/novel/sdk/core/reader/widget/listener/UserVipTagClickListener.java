/*
 * Opens a fixed in-app VIP address through ActivityRouter with the tapped view's context.
 * ChargeVipClickListener inherits this same click.
 */
package novel.sdk.core.reader.widget.listener;

import android.view.View;

import com.baidu.searchbox.novel.reader.widget.NovelReaderMultyRoleTtsTopView;

import router.activity.core.launch.ActivityRouter;

/** The multi-role voice bar's VIP tag: it opens the VIP page. */
public class UserVipTagClickListener implements View.OnClickListener {
    public final NovelReaderMultyRoleTtsTopView view;

    public UserVipTagClickListener(NovelReaderMultyRoleTtsTopView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ActivityRouter.open(v.getContext(), "baiduboxapp://novel/browser?url=vip");
    }
}
