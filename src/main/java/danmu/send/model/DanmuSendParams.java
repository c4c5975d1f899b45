/*
 * Carries what a danmu is sent against: the raw reading-params JSON, the group and chapter ids, a
 * start and end index, and the input dialog it belongs to. DanmuSendClickListener builds one per
 * dialog from the reading params. requestLogin opens the login screen and registers a handler for
 * the result.
 */
package danmu.send.model;

import android.content.Intent;

import com.baidu.searchbox.story.ReaderLoginActivity;

import org.json.JSONObject;

import app.novel.tab.LoginEvent;
import app.novel.util.NovelUtils;
import novel.bookshelf.reward.ActivityHolder;
import danmu.send.view.DanmuInputDialogFragment;
import novel.sdk.core.util.CollectionUtils;
import novel.task.net.NetworkUtils;
import app.novel.reader.base.context.AppContext;

public final class DanmuSendParams {
    public final JSONObject sourceJson;
    public final String groupId;
    public final String chapterId;
    /**
     * Copied from the "si" and "ei" params; DanmuSendClickListener only builds this object when
     * startIndex is below endIndex.
     */
    public final int startIndex;
    public final int endIndex;
    public final DanmuInputDialogFragment dialog;

    /**
     * Returns silently without source JSON, and with only a toast when offline. Otherwise it
     * refreshes login state, opens ReaderLoginActivity with request code 1006 and a source extra,
     * and then registers a LoginCallback holding this object and the typed content.
     */
    public void requestLogin(String content, boolean isStrongRequest) {
        if (sourceJson == null) {
            return;
        }
        AppContext.getContext();
        if (!NetworkUtils.isNetworkConnected()) {
            NovelUtils.showToast("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u91cd\u65b0\u5c1d\u8bd5");
            return;
        }

        AppContext.getContext();
        CollectionUtils.refreshLoginState();
        Intent intent = new Intent(AppContext.getContext(), ReaderLoginActivity.class);
        intent.putExtra("LOGIN_REQUEST_CODE", 1006);
        intent.putExtra("LOGIN_SOURCE", "弹幕发送场景");
        NetworkUtils.startActivitySafely(AppContext.getContext(), intent);

        // The login result comes back through LoginCallback
        ActivityHolder.register(DanmuInputState.eventTag, LoginEvent.class, new LoginCallback(this, content));
    }

    public DanmuSendParams(JSONObject sourceJson, String groupId, String chapterId, int startIndex, int endIndex, DanmuInputDialogFragment dialog) {
        this.sourceJson = sourceJson;
        this.groupId = groupId;
        this.chapterId = chapterId;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.dialog = dialog;
    }
}
