/*
 * parse builds the header from a JSON object, filling each part only when its sub-object is
 * present. getCommand then picks which command to open from the parts it has.
 */
package novel.sdk.core.common.model;

import android.text.TextUtils;

import org.json.JSONObject;

import app.reader.common.model.WelfareActData;
import app.reader.common.model.WelfareBookData;
import app.reader.common.model.WelfareUserData;

/**
 * The bookshelf's welfare header: activity, book and user parts, read from the JSON that
 * BookShelfDataCallback saves ({"welfare": {"actData", "bookData", "userRelatedData"}}).
 */
public class ShelfConfig {
    public WelfareActData actData;
    public WelfareBookData bookData;
    public WelfareUserData userData;

    /**
     * The command the header opens: the user's welfare command, else the activity's.
     */
    public String getCommand() {
        // An empty user command falls through: with welfare_command "" and actData user_command
        // "x", the result is "x".
        if (userData != null && !TextUtils.isEmpty(userData.welfareCommand)) {
            return userData.welfareCommand;
        }
        // The activity's command is returned as it is, so it may be empty; the result is null only
        // when there is no activity part.
        return actData == null ? null : actData.userCommand;
    }

    public static ShelfConfig parse(JSONObject json) {
        // json must not be null. Without a welfare object the result is null, not an empty config.
        JSONObject welfare = json.optJSONObject("welfare");
        if (welfare == null) {
            return null;
        }
        ShelfConfig config = new ShelfConfig();
        JSONObject act = welfare.optJSONObject("actData");
        if (act != null) {
            config.actData = new WelfareActData();
            // optString gives "" for a missing key, so the text fields of any part that was parsed
            // are never null.
            config.actData.userText = act.optString("user_text");
            config.actData.userCommand = act.optString("user_command");
            config.actData.userType = act.optString("user_type");
            config.actData.pic = act.optString("pic");
        }
        JSONObject book = welfare.optJSONObject("bookData");
        if (book != null) {
            config.bookData = new WelfareBookData();
            config.bookData.userText = book.optString("user_text");
            config.bookData.userCommand = book.optString("user_command");
            config.bookData.userType = book.optString("user_type");
            config.bookData.title = book.optString("title");
            config.bookData.bookId = book.optString("book_id");
            // The key coverImage is camelCase while the other keys use underscores; every key must
            // match the JSON exactly.
            config.bookData.coverImage = book.optString("coverImage");
        }
        JSONObject user = welfare.optJSONObject("userRelatedData");
        if (user != null) {
            config.userData = new WelfareUserData();
            // Only "1" counts as signed; a number 1 also reads as "1" through optString, and
            // anything else gives false.
            config.userData.isSign = "1".equals(user.optString("is_sign"));
            config.userData.firstInfoTime = user.optString("firstInfoTime");
            config.userData.firstInfoSuffix = user.optString("firstInfoSuffix");
            config.userData.secondInfo = user.optString("secondInfo");
            config.userData.buttonText = user.optString("button_text");
            config.userData.welfareType = user.optString("welfareType");
            config.userData.welfareCommand = user.optString("welfare_command");
        }
        return config;
    }
}
