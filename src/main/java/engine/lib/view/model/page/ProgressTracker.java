package engine.lib.view.model.page;

/** Follows where the reading stands in the book. */
public interface ProgressTracker {
}
