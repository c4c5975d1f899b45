/*
 * Resumes a danmu send that stopped for a login: on the awaited event it unregisters from
 * DanmuInputState.eventTag, then sends the held text through the same dialog that asked.
 */
package danmu.send.model;

import danmu.send.view.SendClickListener;
import novel.core.event.EventCallback;
import novel.sdk.core.bus.EventCenter;

/** After the login that sending asked for, the danmu is sent. */
public class LoginCallback implements EventCallback {
    public final DanmuSendParams params;
    public final String content;

    public LoginCallback(DanmuSendParams params, String content) {
        this.params = params;
        this.content = content;
    }

    @Override
    public void onEvent(Object event) {
        EventCenter.getInstance().unregister(DanmuInputState.eventTag);
        SendClickListener.send(params.dialog, content);
    }
}
