/*
 * A helper that gives an EditText the focus; a null input is ignored.
 */
package novel.ui.input.util;

import android.widget.EditText;

/** Makes a comment input ready for typing: it takes the focus. */
public class PreferenceReader {
    public static void prepare(EditText editText) {
        if (editText != null) {
            editText.requestFocus();
        }
    }
}
