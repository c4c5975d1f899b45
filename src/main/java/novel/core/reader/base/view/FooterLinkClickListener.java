/*
 * Inherits onClick unchanged, so the footer link behaves exactly like the menu's link line.
 */
package novel.core.reader.base.view;

import com.baidu.searchbox.reader.view.ChangeSrcMenuView;

/** The change-source list's footer link: it shows the chapter's link in full. */
public class FooterLinkClickListener extends CompositeLinkClickListener {
    public FooterLinkClickListener(ChangeSrcMenuView menu) {
        super(menu);
    }
}
