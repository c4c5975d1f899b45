/*
 * Runs after a purchase succeeds. It shows a toast saying the book was added to the shelf, sets a
 * listener built from this handler on the toast, and posts a BuySuccessEvent through
 * ActivityHolder.
 */
package app.reader.task;

import com.example.novelaarmerge.R;

import novel.bookshelf.reward.ActivityHolder;
import app.novel.reader.shelf.message.BuySuccessEvent;
import app.novel.reader.ui.widget.toast.NovelToast;
import app.reader.action.ActionBase;
import app.reader.action.ActionData;
import app.novel.reader.base.context.AppContext;

/** Callback: acquisto completato → toast + evento. */
public class BuySuccessHandler extends ActionBase {
    public final NovelDetailController controller; // host

    public BuySuccessHandler(NovelDetailController reader) {
        super();
        controller = reader;
    }

    @Override
    public ActionData perform(ActionData chain) {
        // The text is read from the controller's resources while the toast itself is built on the
        // application context; the duration is set before the listener is attached.
        NovelToast toast = NovelToast.makeText(
                AppContext.getContext(),
                controller.getContext().getResources().getString(R.string.novel_buy_successed_add_to_shelf)
        ).setDuration(3);
        toast.actionListener = new BuySuccessToastListener(this); // listener del toast
        toast.show();
        ActivityHolder.attach(new BuySuccessEvent()); // notifica UI
        return null; // nessun risultato
    }
}
