/*
 * A Runnable that turns a function name and one argument into a "javascript:" url and loads it
 * through the tab's web view wrapper. If the wrapper is gone, it does nothing.
 */
package novel.core.app.home.tab.page;

import com.baidu.searchbox.discovery.novel.tab.NovelWebTab;

import org.json.JSONObject;

/**
 * Calls a JavaScript function of the tab's page with one string argument.
 */
public class RunJsTask implements Runnable {
    public final NovelWebTab tab;
    public final String function;
    public final String param;

    public RunJsTask(NovelWebTab tab, String function, String param) {
        this.tab = tab;
        this.function = function;
        this.param = param;
    }

    @Override
    public void run() {
        if (tab.webViewWrapper != null) {
            // JSONObject.quote wraps param in double quotes and escapes quotes, backslashes and
            // control characters. Example: function show with param a"b loads
            // javascript:show("a\"b"). function is inserted unescaped, so it must be valid
            // JavaScript by itself.
            tab.webViewWrapper.loadUrl("javascript:" + function + "(" + JSONObject.quote(param) + ")");
        }
    }
}
