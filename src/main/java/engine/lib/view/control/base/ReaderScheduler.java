/*
 * Holds a mutable name-to-command map and a progress tracker that stays null until assigned.
 */
package engine.lib.view.control.base;

import java.util.HashMap;
import java.util.Map;

import engine.lib.app.session.ReaderCommand;
import engine.lib.view.model.page.ProgressTracker;

/** The reader's commands by name, and what follows the reading position. */
public class ReaderScheduler {
    /**
     * A plain HashMap: not synchronized, and putting a second command under one name replaces the
     * first.
     */
    public final Map<String, ReaderCommand> commands = new HashMap<>();
    public ProgressTracker progressTracker;
}
