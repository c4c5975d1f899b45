// Stand-in for the DuoYou task-wall ad SDK (an ad service, not served): the answer to a task list
// request.
package com.duoyou.task.openapi;

import org.json.JSONArray;

public interface OnHttpCallback {
    void onSuccess(JSONArray tasks);

    void onFailure(String code, String message);
}
