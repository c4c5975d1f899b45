// Stand-in for the DuoYou task-wall ad SDK (an ad service, not served): the task wall. Its list,
// the user's own page and a task's page are plain placeholder pages showing the set title, with a
// close control; the task list it answers is empty.
package com.duoyou.task.openapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;

import adstub.PlaceholderAd;

public class DyAdApi {
    private static final DyAdApi API = new DyAdApi();
    private String title = "Tasks";
    private int titleBarColor = 0xFF37474F;

    public static DyAdApi getDyAdApi() {
        return API;
    }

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
        PlaceholderAd.post(() -> callback.onSuccess(new JSONArray()));
    }

    public Fragment getAdListFragment(String appId, int showType) {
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
