/*
 * Shows a card for a completed new-user task, with a title, bonus, image, next-step text and two
 * buttons. setData fills the views from a TaskInfo, logs a show event for "read" or "tts" tasks,
 * and picks a day or night palette from the reader theme it gets through the plugin registry. The
 * left button opens the task's action scheme and the right button only logs a close; both then
 * finish the hosting Activity, so the view's context must be an Activity. setData should run
 * before any click, since the left button does nothing while taskData is null.
 */
package com.baidu.searchbox.discovery.novel.guide;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.noveladapter.fresco.NovelContainerImageView;
import com.example.novelaarmerge.R;

import org.json.JSONObject;

import novel.sdk.core.bookshelf.data.NovelStat;
import novel.sdk.core.base.common.task.TaskInfo;
import app.novel.util.NovelUtils;
import novel.sdk.core.host.app.AppContext;
import novel.sdk.core.plugin.PluginRegistry2;

public class NovelNewUserTaskView extends FrameLayout implements View.OnClickListener {

    public NovelContainerImageView imageView;
    public ImageView logoView;
    public TextView titleView;
    public TextView bonusView;
    public TextView nextView;
    public TextView leftButton;
    public TextView rightButton;
    public View horizontalDivider;
    public View verticalDivider;
    public View taskContainer;

    /**
     * Set by setData; until then the left button returns early.
     */
    public TaskInfo taskData;

    /**
     * Inflating with attachToRoot true returns this view itself, which is why the result can be
     * cast to FrameLayout and searched for the child views.
     */
    public NovelNewUserTaskView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout root = (FrameLayout)inflater.inflate(
                R.layout.novel_new_user_task_complete, this, true);
        taskContainer = root.findViewById(R.id.container);
        logoView = (ImageView) root.findViewById(R.id.novel_new_user_logo);
        titleView = (TextView) root.findViewById(R.id.new_user_task_title);
        bonusView = (TextView) root.findViewById(R.id.new_user_task_bonus);
        imageView = (NovelContainerImageView) root.findViewById(R.id.new_user_task_image);
        nextView = (TextView) root.findViewById(R.id.new_user_task_next);
        leftButton = (TextView) root.findViewById(R.id.left_btn);
        rightButton = (TextView) root.findViewById(R.id.right_btn);
        horizontalDivider = root.findViewById(R.id.divider_horizontal);
        verticalDivider = root.findViewById(R.id.divider_vertical);
        // Both buttons route to this view's onClick, which tells them apart by reference.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both button branches end by casting the context to Activity and finishing it; clicks
        // from any other view return before that.
        if (view == leftButton) {
            if (taskData == null) return;
            try {
                // actionJson is parsed and opened through AppContext. Invalid JSON or a failure
                // while opening is only logged, and the click still logs its stat and finishes the
                // activity.
                JSONObject obj = new JSONObject(taskData.actionJson);
                AppContext.getInstance().openScheme(getContext(), obj);
            } catch (Exception e) {
                Log.e("NovelNewUserTaskView", e.getMessage());
            }
            // Stats are logged only for task types "read" and "tts"; other types are silent but
            // still finish.
            if (TextUtils.equals(taskData.taskType, "read")) {
                NovelStat.event("click", "read_task", "check_task_list");
            } else if (TextUtils.equals(taskData.taskType, "tts")) {
                NovelStat.event("click", "tts_task", "check_task_list");
            }

        } else if (view == rightButton) {
            if (TextUtils.equals(taskData.taskType, "read")) {
                NovelStat.event("click", "read_task", "close");
            } else if (TextUtils.equals(taskData.taskType, "tts")) {
                NovelStat.event("click", "tts_task", "close");
            }
        } else {
            return;
        }
        ((Activity)getContext()).finish();
    }

    /**
     * Fills every text and image from the TaskInfo, logs a show event, then applies the theme
     * palette.
     */
    public void setData(TaskInfo data) {
        taskData = data;
        titleView.setText(data.title);
        bonusView.setText(data.bonus);
        // This day image is replaced in the theme branch below; it stays only if the theme lookup
        // throws, in which case no palette is applied.
        imageView.setImageURI(data.imageUrl);
        nextView.setText(data.nextText);
        leftButton.setText(data.leftButtonText);
        rightButton.setText(data.rightButtonText);
        if (TextUtils.equals(data.taskType, "read")) {
            NovelStat.event("show", "read_task", "");
        } else if (TextUtils.equals(data.taskType, "tts")) {
            NovelStat.event("show", "tts_task", "");
        }

        try {
            // Only a theme equal to "defaultDark", ignoring case, picks night mode and the night
            // image; a null or any other theme picks day mode.
            String theme = (String) PluginRegistry2.forContext(getContext())
                    .invoke("getReaderTheme", new Object[0]);
            if (theme != null && theme.equalsIgnoreCase("defaultDark")) {
                setDayOrNight(1);
                imageView.setImageURI(data.nightImageUrl);
            } else {
                setDayOrNight(0);
                imageView.setImageURI(data.imageUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode 0 applies the day colors and drawables and mode 1 the night ones; any other value
     * changes nothing.
     */
    private void setDayOrNight(int mode) {
        switch (mode) {
            case 0:
                logoView.setImageDrawable(getResources().getDrawable(R.drawable.novel_new_user));
                titleView.setTextColor(NovelUtils.getColor(R.color.novel_color_000000));
                bonusView.setTextColor(NovelUtils.getColor(R.color.novel_color_ee6420));
                nextView.setTextColor(NovelUtils.getColor(R.color.novel_color_999999));
                leftButton.setTextColor(NovelUtils.getColor(R.color.novel_color_000000));
                rightButton.setTextColor(NovelUtils.getColor(R.color.novel_color_000000));
                horizontalDivider.setBackgroundColor(NovelUtils.getColor(R.color.novel_color_e0e0e0));
                verticalDivider.setBackgroundColor(NovelUtils.getColor(R.color.novel_color_e0e0e0));
                // The container background is swapped along with the text and divider colors, so
                // the two modes never mix.
                taskContainer.setBackground(getResources().getDrawable(
                        R.drawable.novel_private_shelf_position_guide_bg));
                break;
            case 1:
                logoView.setImageDrawable(getResources().getDrawable(
                        R.drawable.novel_new_user_night));
                titleView.setTextColor(NovelUtils.getColor(R.color.novel_color_666666));
                bonusView.setTextColor(NovelUtils.getColor(R.color.novel_color_ad5023));
                nextView.setTextColor(NovelUtils.getColor(R.color.novel_color_4d4d4d));
                leftButton.setTextColor(NovelUtils.getColor(R.color.novel_color_666666));
                rightButton.setTextColor(NovelUtils.getColor(R.color.novel_color_666666));
                horizontalDivider.setBackgroundColor(NovelUtils.getColor(R.color.novel_color_303030));
                verticalDivider.setBackgroundColor(NovelUtils.getColor(R.color.novel_color_303030));
                taskContainer.setBackground(getResources().getDrawable(
                        R.drawable.novel_shelf_position_guide_bg_night));
                break;
            default:
                return;
        }
    }
}
