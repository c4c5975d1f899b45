/*
 * Two methods: one reads the box's state, the other sets it.
 */
package novel.sdk.core.business.shelf.widget.checkable;

/**
 * A shelf row with a check box, shown in edit mode.
 */
public interface CheckableView {
    boolean isChecked();

    void setCheckBoxSelected(boolean selected);
}
