// Stand-in for the DuoYou task-wall ad SDK (an ad service, not served): the task wall. Its list,
// the user's own page and a task's page are plain placeholder pages showing the set title, with a
// close control. A task list request answers the asked page (from 1, of the asked size) of the
// tasks in tasks.json beside this file.
package com.duoyou.task.openapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;

import adstub.PlaceholderAd;

public class DyAdApi {
    private static final DyAdApi API = new DyAdApi();
    static final String TASKS = "stubs/com/duoyou/task/openapi/tasks.json";
    private String title = "Tasks";
    private int titleBarColor = 0xFF37474F;

    public static DyAdApi getDyAdApi() {
        return API;
    }

    /**
     * Does nothing here; the DuoYou SDK sets itself up with these ids and keys.
     */
    public void init(Context context, String appId, String appKey, String channel) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleBarColor(int color) {
        titleBarColor = color;
    }

    public void jumpAdList(Activity activity, String appId, int showType) {
        showPage(activity);
    }

    public void jumpMine(Context context, String appId) {
        showPage(context);
    }

    public void jumpAdDetail(Context context, String userId, String adId) {
        showPage(context);
    }

    private void showPage(Context context) {
        if (context instanceof Activity) {
            PlaceholderAd.showFull((Activity) context, title, () -> { }, () -> { });
        }
    }

    public void getTaskList(String appId, TaskListParams params, OnHttpCallback callback) {
        PlaceholderAd.post(() -> {
            try {
                JSONArray tasks = new JSONArray(new String(Files.readAllBytes(Paths.get(TASKS)), StandardCharsets.UTF_8));
                JSONArray page = new JSONArray();
                for (int i = Math.max(params.page - 1, 0) * params.size; i < tasks.length() && page.length() < params.size; i++) {
                    page.put(tasks.get(i));
                }
                callback.onSuccess(page);
            } catch (Exception e) {
                callback.onFailure("500", String.valueOf(e));
            }
        });
    }

    public Fragment getAdListFragment(String appId, int showType) {
        // This fragment only shows the set title on the title bar colour and ignores the show
        // type; the DuoYou SDK's fragment holds the task wall itself.
        return new TaskWallFragment();
    }

    public static class TaskWallFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setText(API.title);
            view.setTextColor(0xFFFFFFFF);
            view.setBackgroundColor(API.titleBarColor);
            return view;
        }
    }
}
