package novel.sdk.core.business.shelf.widget.checkable;

/**
 * A book row with a check box.
 */
public interface BookCheckableView extends CheckableView {
}
