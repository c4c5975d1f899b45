/*
 * The button here and the keyboard's send key both funnel into the static send, which trims the
 * text, builds a request from the dialog's send params and runs it; replies are handled on the UI
 * through ActivityHolder.post. Only a zero errno clears the stored draft and the field and closes
 * the dialog; any other reply or failure leaves the text for another try.
 */
package danmu.send.view;

import android.view.View;

import org.json.JSONObject;

import app.novel.util.NovelUtils;
import app.reader.chapter.ReaderRequest;
import danmu.send.model.DanmuInputState;
import danmu.send.model.DanmuManager;
import danmu.send.model.DanmuSendParams;
import novel.bookshelf.reward.ActivityHolder;
import novel.sdk.reader.book.task.base.RequestCallback;

/**
 * The danmu input's send button: an empty danmu is not sent; another goes to the novel server
 * ("danmusend") with the part of the chapter it is on. Sent, the input closes and the danmu
 * shows; a server that asks for a login (errno 401) gets the login first.
 */
public class SendClickListener implements View.OnClickListener {
    public final DanmuInputDialogFragment dialog;

    public SendClickListener(DanmuInputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The edit text is read without a null check, so this click expects the dialog's views to
        // exist.
        send(dialog, DanmuInputDialogFragment.getEditText(dialog).getText().toString());
    }

    public static void send(final DanmuInputDialogFragment dialog, String text) {
        // A null text counts as empty, and trimming means input of only spaces is rejected too;
        // the trimmed text is what gets sent and shown.
        final String content = text == null ? "" : text.trim();
        if (content.isEmpty()) {
            NovelUtils.showToast("弹幕内容不能为空");
            return;
        }
        final DanmuSendParams params = DanmuInputDialogFragment.getSendParams(dialog);
        // The indexes go as decimal strings; params is read once here and captured by the
        // callback, so the login path below gets the same object.
        ReaderRequest request = new ReaderRequest("danmusend", "gid", params.groupId, "cid", params.chapterId,
                "si", String.valueOf(params.startIndex), "ei", String.valueOf(params.endIndex), "content", content);
        request.callback = new RequestCallback() {
            @Override
            public void onSuccess(final Object result) {
                ActivityHolder.post(new Runnable() {
                    @Override
                    public void run() {
                        // A missing errno reads as -1 and so falls to the failure toast; the cast
                        // expects the result to be a JSONObject.
                        int errno = ((JSONObject) result).optInt("errno", -1);
                        if (errno == 401) {
                            // The trimmed content goes to requestLogin with true; the dialog stays
                            // open and the draft is kept.
                            params.requestLogin(content, true);
                        } else if (errno != 0) {
                            NovelUtils.showToast("弹幕发送失败");
                        } else {
                            // The stored draft and the field are cleared before the dismiss.
                            DanmuInputState.draftText = null;
                            DanmuInputDialogFragment.getEditText(dialog).setText(null);
                            // The danmu added locally is the trimmed content, not anything from
                            // the server's reply.
                            DanmuManager.getInstance(dialog.getContext()).addDanmu(content);
                            NovelUtils.showToast("弹幕已发送");
                            dialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                ActivityHolder.post(new Runnable() {
                    @Override
                    public void run() {
                        NovelUtils.showToast("弹幕发送失败");
                    }
                });
            }
        };
        request.execute();
    }
}
