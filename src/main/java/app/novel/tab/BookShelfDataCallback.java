/*
 * Handles the shelf config response for the bookshelf tab. On success it stores the config on
 * BookShelfManager and rebuilds its welfare parts into one JSON string, saved through AppConfig.
 * It can post a sign or command task, and it always sends message 3 to the tab's UI handler after
 * 300 ms. On failure it sends message 2 at once.
 */
package app.novel.tab;

import android.os.Message;
import android.text.TextUtils;

import com.baidu.searchbox.discovery.novel.tab.NovelBookShelfTab;

import org.json.JSONObject;

import novel.core.app.config.AppConfig;
import app.reader.common.model.WelfareActData;
import app.reader.common.model.WelfareBookData;
import app.reader.common.model.WelfareUserData;
import novel.bookshelf.reward.ActivityHolder;
import novel.shelf.BookShelfManager;
import novel.sdk.core.common.model.ShelfConfig;
import novel.sdk.reader.book.task.base.RequestCallback;

public class BookShelfDataCallback implements RequestCallback {
    public final boolean notifyUser;
    public final NovelBookShelfTab tab;

    public BookShelfDataCallback(NovelBookShelfTab NovelBookShelfTab,boolean resultNotify) {
        this.notifyUser = resultNotify;
        this.tab = NovelBookShelfTab;
    }

    @Override
    public void onSuccess(Object obj) {
        String welfareString = "";
        ShelfConfig data = (ShelfConfig) obj;
        // This is stored before the null check, so a null response also replaces the config held
        // by BookShelfManager.
        BookShelfManager.getInstance().config = data;
        if (data != null) {
            try {
                // The saved string has the shape
                // {"welfare":{"actData":{...},"bookData":{...},"userRelatedData":{...}}}, and each
                // inner object is present only when its part is non-null.
                JSONObject welfareJson = new JSONObject();
                WelfareActData actData = data.actData;
                if (actData != null) {
                    JSONObject actJson = new JSONObject();
                    actJson.put("user_text", actData.userText);
                    actJson.put("user_command", WelfareActData.getUserCommand(actData));
                    actJson.put("user_type", WelfareActData.getUserType(actData));
                    actJson.put("pic", actData.pic);
                    welfareJson.put("actData", actJson);
                }
                WelfareBookData bookData = data.bookData;
                if (bookData != null) {
                    JSONObject bookJson = new JSONObject();
                    bookJson.put("user_text", bookData.userText);
                    bookJson.put("user_command", bookData.userCommand);
                    bookJson.put("user_type", bookData.userType);
                    bookJson.put("title", bookData.title);
                    bookJson.put("book_id", bookData.bookId);
                    bookJson.put("coverImage", bookData.coverImage);
                    welfareJson.put("bookData", bookJson);
                }
                WelfareUserData welfare = data.userData;
                if (welfare != null) {
                    JSONObject userJson = new JSONObject();
                    // is_sign is written as the string "1" or "0", not as a JSON boolean.
                    String signFlag = "1";
                    if (!welfare.isSign) {
                        signFlag = "0";
                    }
                    userJson.put("is_sign", signFlag);
                    userJson.put("firstInfoTime", welfare.firstInfoTime);
                    userJson.put("firstInfoSuffix", welfare.firstInfoSuffix);
                    userJson.put("secondInfo", welfare.secondInfo);
                    userJson.put("button_text", welfare.buttonText);
                    userJson.put("welfareType", WelfareUserData.getWelfareType(welfare));
                    userJson.put("welfare_command", welfare.welfareCommand);
                    welfareJson.put("userRelatedData", userJson);
                }
                JSONObject rootJson = new JSONObject();
                rootJson.put("welfare", welfareJson);
                welfareString = rootJson.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Saved only for a non-null config; if building the JSON throws, the initial empty
            // string is what gets saved.
            AppConfig.saveWelfareData(welfareString);
        }
        boolean signed = false;
        // Follow-up work runs only when the caller asked to notify: a signed user gets
        // WelfareSignTask, otherwise a non-empty command gets BookShelfRefreshTask, so at most one
        // task is posted through ActivityHolder.
        if (data != null && this.notifyUser) {
            WelfareUserData welfare = data.userData;
            if (welfare != null && welfare.isSign == true) {
                signed = true;
            }
            if (signed) {
                ActivityHolder.post(new WelfareSignTask
                        (this));
            } else if (!TextUtils.isEmpty(data.getCommand())) {
                ActivityHolder.post(new BookShelfRefreshTask(this, data));
            }
        }
        // Sent on every success, including a null config, after a 300 ms delay.
        Message message = new Message();
        message.what = 3;
        NovelBookShelfTab.getUiHandler(this.tab).sendMessageDelayed(message, 300L);
    }

    @Override
    public void onFailure() {
        // Failure sends message 2 at once and leaves the stored config and welfare data unchanged.
        NovelBookShelfTab.getUiHandler(this.tab).obtainMessage(2).sendToTarget();
    }
}
