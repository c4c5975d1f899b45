/*
 * Looks up the current reader session's "menu_hide" command and runs it with an empty argument
 * array. With no session, or no command under that key, nothing happens.
 */
package app.novel.reader.ui.widget.toast;

import app.reader.sdk.ad.session.AdSession;
import engine.lib.app.session.ReaderCommand;

/** Before the jump to the bookshelf, the open reader's menus close. */
public class ShelfJumpPreparer {
    public static void prepare() {
        ReaderCommand hideMenu = AdSession.session == null ? null : AdSession.session.commands.get("menu_hide");
        if (hideMenu != null) {
            hideMenu.execute(new Object[0]);
        }
    }
}
