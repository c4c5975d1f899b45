/*
 * Bound to one change-source menu. Each click calls menu.showLinkView(). FooterLinkClickListener
 * reuses this behaviour unchanged.
 */
package novel.core.reader.base.view;

import android.view.View;

import com.baidu.searchbox.reader.view.ChangeSrcMenuView;

/** The change-source menu's link line: it shows the chapter's link in full. */
public class CompositeLinkClickListener implements View.OnClickListener {
    public final ChangeSrcMenuView menu;

    public CompositeLinkClickListener(ChangeSrcMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.showLinkView();
    }
}
