/*
 * Handles the server reply to a read-state request by parsing the JSON into BeanDefault with Gson.
 * On code 200 it marks the state to show its bar, and syncs the activity and hides tips while that
 * state's group is still the current page's. It can also complete the state, then records or
 * dispatches the task result. Unparseable replies dispatch 603, and other non-200 codes do
 * nothing.
 */
package cn.landezo.countdown;

import android.view.View;

import cn.landezo.net.RequestCallback;
import cn.landezo.webview.WapWebView;
import cn.landezo.wapsdk.WapActivity;
import cn.landezo.wapsdk.WapManager;
import cn.landezo.wapsdk.WapView;
import cn.landezo.wapsdk.bean.BeanDefault;
import cn.landezo.wapsdk.bean.TaskState;

import com.google.gson.Gson;

public class ResponseCallback implements RequestCallback {

    public final WapView view;
    public final WapWebView.ReadState readState;
    public final boolean autoAdvance;
    public final String taskId;

    public ResponseCallback(WapView view, WapWebView.ReadState readState, boolean autoAdvance, String taskId) {
        this.view = view;
        this.readState = readState;
        this.autoAdvance = autoAdvance;
        this.taskId = taskId;
    }

    @Override
    public void onSuccess(final String json) {
        BeanDefault beanDefault = null;
        try {
            Gson gson = new Gson();
            beanDefault = gson.fromJson(json, BeanDefault.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (beanDefault == null) {
            // Reached when parsing threw or the JSON produced no object.
            WapManager.getInstance().dispatchResult(603);
        } else if (beanDefault.getCode() == 200) {
            readState.showBarOnLoad = true;
            // Set before this check, so the flag applies even when no page is current; in that
            // case no task result is recorded or dispatched.
            if (view.currentWebView == null) return;
            if (view.currentWebView.getReadState().groupId.equals(readState.groupId)) {
                if (view.context instanceof WapActivity) {
                    ((WapActivity) view.context).applyReadState(readState);
                }
                view.tipsView.setVisibility(View.GONE);
            }
            // start(0) cancels pending ticks without the zero-branch updates, and position equal
            // to backCount marks the state complete.
            if (autoAdvance) {
                if (view.currentWebView.getReadState().groupId.equals(readState.groupId)) {
                    ((Countdown) view.timer).start(0);
                }
                readState.position = readState.backCount;
                readState.historyIndex = 0;
            }
            if (view.mode == 1) {
                view.taskStates.put(taskId, new TaskState(1, beanDefault.getMsg()));
            } else {
                WapManager.getInstance().dispatchResult(200);
            }
        }
    }

    @Override
    public void onFailure(int errorCode) {
        // Code 700 leaves the task state untouched; other failures record state 3 with an empty
        // message.
        if (errorCode != 700) {
            view.taskStates.put(taskId, new TaskState(3, ""));
        }
    }

}
