/*
 * Holds a display label and an int value; the adapter compares that value to the dialog's selected
 * index.
 */
package dialog;

@SuppressWarnings("WeakerAccess")
public class SingleChoiceItem {
    public    String label;
    public    int    value;

    public SingleChoiceItem(String label, int value) {
        this.value = value;
        this.label = label;
    }

}
