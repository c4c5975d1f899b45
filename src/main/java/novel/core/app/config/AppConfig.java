package novel.core.app.config;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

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
        return TextUtils.isEmpty(loginId) ? "anonymous" : loginId;
    }

    public static long parseLong(String value) {
        try {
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
        return autoBuyValues(stored).optString(getUid());
    }

    public static JSONObject autoBuyValues(String stored) {
        try {
            return new JSONObject(TextUtils.isEmpty(stored) ? "{}" : stored);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static void putFlag(Context context, String key, boolean value) {
        context.getSharedPreferences("novel_flags", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
