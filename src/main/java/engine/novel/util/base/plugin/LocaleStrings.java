/*
 * Builds keys by chaining: forScope starts one, each get appends an underscore and a name, and
 * text resolves the full key through PageIndexUtil. Each step returns a new object, so a scope can
 * be reused.
 */
package engine.novel.util.base.plugin;

import app.page.index.PageIndexUtil;

/** The reader's texts by scope and key ("menu", "back" is the string bdreader_res_menu_back). */
public class LocaleStrings {
    public final String key;

    LocaleStrings(String key) {
        this.key = key;
    }

    public static LocaleStrings forScope(String scope) {
        return new LocaleStrings(scope);
    }

    public LocaleStrings get(String name) {
        // For example forScope("menu").get("back") holds the key menu_back.
        return new LocaleStrings(key + "_" + name);
    }

    public String text() {
        return PageIndexUtil.getResourceString(key);
    }
}
