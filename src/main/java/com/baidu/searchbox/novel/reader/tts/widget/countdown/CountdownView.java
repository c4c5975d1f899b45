/*
 * Builds a vertical list of countdown rows, one per timeLabels entry, and lets the user pick a
 * countdown length. The chosen index and the timer live in static CountdownState fields, not in
 * the view, so a newly built view reads the saved selection and hands its callback to a timer that
 * is already running. A click cancels the old timer, stores the new index, starts a fresh timer
 * for the timed rows, and starts or resumes the player if it is idle.
 */
package com.baidu.searchbox.novel.reader.tts.widget.countdown;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.common.lang.text.StringConcat;
import app.novel.sdk.reader.tts.player.PlayerManager;
import app.novel.sdk.reader.tts.player.PlayState;
import app.novel.sdk.reader.tts.player.PlayerController;
import app.novel.reader.module.tts.player.widget.countdown.CountdownState;
import app.novel.reader.module.tts.player.widget.countdown.CountdownListener;
import app.novel.reader.module.tts.player.widget.countdown.CountdownCallback;
import app.novel.reader.module.tts.player.widget.countdown.CountdownTimerHelper;
import app.novel.reader.module.tts.player.stat.event.TtsStatistics;

public class CountdownView extends LinearLayout implements View.OnClickListener {

    /**
     * Minutes for each row, index-aligned with timeLabels. Rows 0 and 1 hold 0 because they start
     * no timer.
     */
    public int[] minutes = new int[] {0, 0, 15, 30, 60, 90, 120};

    public boolean running;
    public String[] timeLabels = new String[]{"不开启", "听完当前章",
        "15分钟", "30分钟", "60分钟",
        "90分钟", "120分钟"};

    public CountdownItemView selectedItem;

    public List<CountdownItemView> itemViews = new ArrayList<>(timeLabels.length);
    public CountdownCallback callback = new CountdownListener(this);

    public CountdownView(Context context) {
        this(context, null, 0);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        for (int i = 0; i < timeLabels.length; i++) {
            String label = timeLabels[i];
            CountdownItemView itemView = new CountdownItemView(getContext());
            itemView.setCountdownProperty(label);
            // Only the row at the saved index is drawn selected, using the stored time text. The
            // other rows show their own labels.
            if (i == CountdownState.index) {
                itemView.bindItem(CountdownState.getTimeText(), true);
                selectedItem = itemView;
            } else {
                itemView.bindItem(null, false);
            }
            itemView.setOnClickListener(this);
            itemViews.add(itemView);
            addView(itemView);
        }
        // A timed countdown may already be running; route its updates to this view
        if (CountdownState.index > 1) {
            CountdownTimerHelper countdownHepler = CountdownState.createTimer(0L);
            if (countdownHepler != null) {
                countdownHepler.callback = callback;
            }
        }
    }

    /**
     * Redraws the selected row with the given text; null or empty text falls back to the row's
     * label inside bindItem. When start is set, any existing timer is cancelled before a new one
     * of millis length is created and started.
     */
    public void updateCountdown(String text, long millis, boolean start) {
        if (selectedItem != null) {
            if ("".equals(text)) {
                selectedItem.bindItem("", true);
            } else {
                selectedItem.bindItem(text, true);
            }
        }
        if (start) {
            running = true;
            CountDownTimer timer = CountdownState.getTimer();
            if (timer != null) {
                timer.cancel();
            }
            CountdownTimerHelper timerHelper = CountdownState.createTimer(millis);
            timerHelper.callback = callback;
            timerHelper.start();
        }
    }

    /**
     * selectItem only moves selectedItem, so the updateCountdown call after it is what draws that
     * row as selected with the saved text. No timer is started.
     */
    public void restore() {
        selectItem(CountdownState.index);
        updateCountdown(CountdownState.countdownText, 0L, false);
    }

    /**
     * Cancels the timer and sets the index back to 0. The row currently held in selectedItem is
     * then redrawn as selected, and because "" counts as empty it shows its own label.
     */
    public void reset() {
        CountDownTimer timer = CountdownState.getTimer();
        if (timer != null) {
            timer.cancel();
        }
        this.running = false;
        CountdownState.index = 0;
        this.updateCountdown("", 0L, false);
    }

    public final void cancelTimer() {
        CountDownTimer timer = CountdownState.timer;
        if (timer != null) {
            timer.cancel();
        }
        this.running = false;
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by identity. The clicked row becomes selected, and every other row is
        // redrawn unselected with its own label.
        for (int i = 0; i < timeLabels.length; i++) {
            CountdownItemView itemView = itemViews.get(i);
            if (v == itemView) {
                this.selectedItem = itemView;

                cancelTimer();
                CountdownState.index = i;
                // The first two items carry no timed countdown
                if (i == 0 || i == 1) {
                    updateCountdown(null, 0L, false);
                    CountdownState.saveLabel("");
                } else {
                    // For row 5, for example, the text is "90" and the timer length is 90 * 60 *
                    // 1000 = 5,400,000 ms. The largest value, 120 minutes, gives 7,200,000 ms and
                    // fits in an int.
                    updateCountdown(StringConcat.concat(new StringBuilder(), minutes[i], ""), minutes[i] * 60 * 1000, true);
                }
                // Picking a row also restarts audio when idle: STOP calls play,
                // STOP_WITH_CHAPTER_END calls playToChapterEnd, PAUSE calls resume, and any other
                // state is left alone.
                if (!PlayerManager.getPlayer().isPlaying()) {
                    if (PlayerController.getState().state == PlayState.STOP) {
                        PlayerManager.getPlayer().play();
                    } else if (PlayerController.getState().state == PlayState.STOP_WITH_CHAPTER_END) {
                        PlayerManager.getPlayer().playToChapterEnd();
                    } else if (PlayerController.getState().state == PlayState.PAUSE) {
                        PlayerManager.getPlayer().resume();
                    }
                }
                TtsStatistics.getInstance().recordSelect(String.valueOf(i));
            } else {
                itemView.bindItem(null, false);
            }
        }
    }

    public static boolean isRunning(CountdownView view) {
        return view.running;
    }

    public static boolean setRunning(CountdownView view, boolean running) {
        view.running = running;
        return running;
    }

    /**
     * The index is saved even when it is out of range, but selectedItem only moves when the index
     * is below the row count. The old row is redrawn unselected, and the new row is left for the
     * caller to bind.
     */
    public void selectItem(int index) {
        CountdownState.index = index;

        if (itemViews != null && itemViews.size() > index) {
            if (selectedItem != null) {
                selectedItem.bindItem("", false);
            }
            selectedItem = itemViews.get(index);

        }
    }

}
