/*
 * Static settings and helpers of the novel SDK, shared across the whole process. The login id and
 * the night-mode switch live only in static fields. Flags, config strings, the welfare cache, book
 * sources and the user name go to the SharedPreferences files "novel_flags", "novel_config" and
 * "novel_user". getUid is the key that splits autobuy values by account. mergeValue and
 * decodeAutoBuy both parse the stored text through autoBuyValues, so empty or broken stored JSON
 * reads as an empty object instead of failing.
 */
package novel.core.app.config;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.novel.reader.base.context.AppContext;

/**
 * The novel SDK's account and book settings.
 */
public class AppConfig {
    /** Id of the logged-in account, "" when nobody is logged in; set by the host's login. */
    public static String loginId = "";

    public static String getLoginId() {
        return loginId;
    }

    /**
     * The uid book rows are stored under: the login id, or "anonymous".
     */
    public static String getUid() {
        // TextUtils.isEmpty also covers null. Example: loginId "" gives "anonymous" and "42" gives
        // "42". Changing loginId therefore changes which autobuy entry is read and written.
        return TextUtils.isEmpty(loginId) ? "anonymous" : loginId;
    }

    public static boolean isActivityFinishing(android.app.Activity activity) {
        // A null activity counts as finishing, so callers can skip UI work without a separate null
        // check.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** The chapter the reader is on (its cid), null when no book is open. */
    public static String getCurrentRawCid() {
        // Returns null at either missing step: no shared book controller, or no current page in
        // it.
        app.reader.page.model.BookPages pages = app.common.util.ReaderUtility.bookController;
        app.reader.page.model.ItemData page = pages == null ? null : pages.getCurrentPage();
        return page == null ? null : page.chapterId;
    }

    /** Whether the SDK's screens are in portrait (the application's current orientation). */
    public static boolean isPortrait() {
        // Any orientation other than landscape counts as portrait, including an undefined one.
        return AppContext.getContext().getResources().getConfiguration().orientation
                != android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    public static long parseLong(String value) {
        try {
            // Null, non-numeric text or a value outside long's range all give 0, so a failed parse
            // cannot be told apart from a stored "0".
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The stored autobuy value keeps one setting per uid, as a JSON object; this puts the current
     * uid's value into it.
     */
    public static String mergeValue(Context context, String oldValue, String value) {
        // Example: oldValue {"anonymous":"1"}, logged in as "42", value "0" gives
        // {"anonymous":"1","42":"0"}. Other uids' entries are kept.
        JSONObject values = autoBuyValues(oldValue);
        try {
            values.put(getUid(), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return values.toString();
    }

    /**
     * The current uid's setting in a stored autobuy value, "" when it has none.
     */
    public static String decodeAutoBuy(Context context, String stored) {
        // optString returns "" for a missing key, so a uid with no entry and an unparsable stored
        // value both read as "".
        return autoBuyValues(stored).optString(getUid());
    }

    public static JSONObject autoBuyValues(String stored) {
        try {
            // Null or empty text becomes "{}". Text that is not a JSON object also gives an empty
            // object, for example "1", so its old content is dropped on the next merge.
            return new JSONObject(TextUtils.isEmpty(stored) ? "{}" : stored);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static void putFlag(Context context, String key, boolean value) {
        // apply() writes to disk in the background, but later reads through the same
        // SharedPreferences see the value at once.
        context.getSharedPreferences("novel_flags", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * Whether a per-book flag (the autobuy setting of the book whose gid is the key) has been saved.
     */
    public static boolean hasAutoBuySetting(Context context, String key) {
        // contains only tells whether the key was ever written, so a saved false still counts as a
        // setting.
        return context.getSharedPreferences("novel_flags", Context.MODE_PRIVATE).contains(key);
    }

    /** The external media's night-mode switch, set through NovelExternalApi. */
    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /** A string of the SDK's config (tab names, cookie domain ...), or defValue when unset. */
    public static String getString(String key, String defValue) {
        // "novel_config" is the same file that saveWelfareData, recordSource and the trace log
        // use, so all of them share one key space.
        return AppContext.getContext().getSharedPreferences("novel_config", Context.MODE_PRIVATE).getString(key, defValue);
    }

    /** A config string stored under group + key, or defValue when unset. */
    public static String getStringOrDefault(String key, String group, String defValue) {
        // The key is group followed by key with no separator. Example: group "tab_" and key "name"
        // read "tab_name". Group "a" with key "bc" and group "ab" with key "c" hit the same entry.
        return getString(group + key, defValue);
    }

    /** Caches the bookshelf's welfare header as JSON, "" when it could not be built. */
    public static void saveWelfareData(String json) {
        // Stored under "welfare_data" in the config file, which is why loadConfigJson reads it
        // back through getString.
        AppContext.getContext().getSharedPreferences("novel_config", Context.MODE_PRIVATE).edit().putString("welfare_data", json).apply();
    }

    /** The cached welfare header JSON, "" when none was saved. */
    public static String loadConfigJson() {
        return getString("welfare_data", "");
    }

    /**
     * Opens the page that recommends the given books as a list, named after the group they come
     * from (groupName as shown, realGroupName as stored; both null outside a group).
     */
    public static void openRecommend(Context context, String groupName, String realGroupName, java.util.Set<Long> gids) {
        // Builds {"gids":[...],"group_name":...,"real_group_name":...}. With org.json, putting a
        // null value removes the key, so null group names are simply left out of the parameter.
        JSONObject param = new JSONObject();
        try {
            param.put("gids", new org.json.JSONArray(gids));
            param.put("group_name", groupName);
            param.put("real_group_name", realGroupName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uri.encode escapes every character except the unreserved ones, so the whole JSON reaches
        // the page as the single query value "param".
        router.activity.core.launch.ActivityRouter.open(context,
                "baiduboxapp://novel/recommend?param=" + android.net.Uri.encode(param.toString()));
    }

    /**
     * Recommends the book list: its books carry the recommend flag (BookShelfManager), which the
     * shelf shows as their tag.
     */
    public static void saveGroup(Context context, String name, String groupId, java.util.Set<Long> bookIds) {
        // Each gid is flagged one at a time through the shelf manager's singleton. The toast below
        // is shown after every book is flagged.
        for (Long gid : bookIds) {
            novel.shelf.BookShelfManager.getInstance().setRecommended(gid, true);
        }
        app.novel.reader.ui.widget.toast.NovelToast.makeText(context,
                context.getString(com.example.novelaarmerge.R.string.novel_recommend_book_list_done, name)).show(false);
    }

    /** The user's nickname, kept once the server took it. */
    /** Keeps where a book put on the shelf came from (a chapter purchase ...), by its gid. */
    public static void recordSource(app.novel.reader.book.info.BookDetailInfo book, String source) {
        // Keyed "source_" plus the gid, so a later source for the same book replaces the earlier
        // one.
        AppContext.getContext().getSharedPreferences("novel_config", Context.MODE_PRIVATE).edit().putString("source_" + book.gid, source).apply();
    }

    /** Opens one of the SDK's links (baiduboxapp://novel/...) in its screen. */
    public static boolean openScheme(Context context, String scheme) {
        return router.activity.core.launch.ActivityRouter.open(context, scheme.replaceFirst("^baiduboxsdk://", "baiduboxapp://"));
    }

    public static String getUserName(Context context) {
        // Returns "" when no name was saved. The name is kept in its own "novel_user" file, apart
        // from the config strings.
        return context.getSharedPreferences("novel_user", Context.MODE_PRIVATE).getString("user_name", "");
    }

    public static void saveUserName(Context context, String name) {
        context.getSharedPreferences("novel_user", Context.MODE_PRIVATE).edit().putString("user_name", name).apply();
    }

    /** The trace log the host gave for the reading it started ("" when none). */
    public static String getTraceLog() {
        // Read from the shared config file under "trace_log".
        return getString("trace_log", "");
    }
}
