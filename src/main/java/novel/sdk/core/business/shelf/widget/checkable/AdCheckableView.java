package novel.sdk.core.business.shelf.widget.checkable;

/**
 * The ad row with a check box.
 */
public interface AdCheckableView extends CheckableView {
}
