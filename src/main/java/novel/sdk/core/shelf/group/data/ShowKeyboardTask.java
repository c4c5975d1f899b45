/*
 * Posted to run once the screen shows, it focuses the name field's EditText and asks the input
 * method service to show the keyboard for it.
 */
package novel.sdk.core.shelf.group.data;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfCreateGroupActivity;

/**
 * Opens the keyboard on the group name field once the screen shows.
 */
public class ShowKeyboardTask implements Runnable {
    public final NovelShelfCreateGroupActivity activity;

    public ShowKeyboardTask(NovelShelfCreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EditText edit = NovelShelfCreateGroupActivity.getNameEdit(activity).getEditText();
        // Focus has to come first, because showSoftInput acts only on the view that currently has
        // input focus.
        edit.requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
    }
}
