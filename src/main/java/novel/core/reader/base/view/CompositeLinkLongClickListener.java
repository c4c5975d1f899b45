/*
 * On a long press, reads the menu's link through ChangeSrcMenuView.getComplexLink. It puts the
 * link on the system clipboard as plain text labelled "link", then shows the copied toast.
 */
package novel.core.reader.base.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.baidu.searchbox.reader.view.ChangeSrcMenuView;

import app.novel.reader.ui.widget.toast.NovelToast;

/** A long press on the chapter's link copies it. */
public class CompositeLinkLongClickListener implements View.OnLongClickListener {
    public final ChangeSrcMenuView menu;
    public final Context context;

    public CompositeLinkLongClickListener(ChangeSrcMenuView menu, Context context) {
        this.menu = menu;
        this.context = context;
    }

    @Override
    public boolean onLongClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", ChangeSrcMenuView.getComplexLink(menu)));
        NovelToast.makeText(context, com.example.novelaarmerge.R.string.bdreader_link_copied).show();
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}
