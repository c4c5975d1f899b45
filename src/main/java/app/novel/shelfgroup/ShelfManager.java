/*
 * Keeps one process-wide volatile enabled flag, shared by every instance through the setter and
 * getter, plus a static group set and a size comparator.
 */
package app.novel.shelfgroup;

import java.util.Comparator;
import java.util.Set;

public class ShelfManager {
    public static volatile boolean enabled;
    public Comparator<ShelfGroup> sizeComparator;
    public static Set<ShelfGroup> groups;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ShelfManager(ShelfSizeComparator comparator) {
        sizeComparator = new ShelfSizeComparator(this);
    }


}
