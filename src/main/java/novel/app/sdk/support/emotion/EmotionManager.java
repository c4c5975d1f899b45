/*
 * Puts a prepared text into an input as one shared instance, replacing what was there and moving
 * the cursor after it.
 */
package novel.app.sdk.support.emotion;

import android.content.Context;
import android.widget.EditText;

/** Puts a text with emotions into a comment input, the cursor at its end. */
public class EmotionManager {
    static final EmotionManager instance = new EmotionManager();

    public static EmotionManager getInstance() {
        return instance;
    }

    public void setEmotionText(EmotionType type, Context context, String text, EditText editText) {
        // The whole content is replaced, not inserted at the cursor.
        editText.setText(text);
        // The cursor goes to the new length. For "hi" it goes to 2, after the last character.
        editText.setSelection(editText.length());
    }
}
