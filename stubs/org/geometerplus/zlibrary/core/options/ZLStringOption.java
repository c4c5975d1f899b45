// Stand-in for the FBReader engine's string option (the e-book engine is not served).
package org.geometerplus.zlibrary.core.options;

public class ZLStringOption {
    /**
     * The value is held only in this object and cannot be changed, unlike FBReader's string
     * option, which reads and writes it through the engine's config under a group and option name.
     */
    private String value;

    public ZLStringOption(String value) {
        this.value = value;
    }

    /** The current value. */
    public String b() {
        return value;
    }
}
