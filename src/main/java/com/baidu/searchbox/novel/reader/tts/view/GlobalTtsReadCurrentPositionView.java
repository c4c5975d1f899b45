/*
 * Shows the current text-to-speech reading position as a card with a title, subtext, icon and
 * close button, which slides in and out sideways. A Scroller drives the slide: showView scrolls
 * from x = width to 0 over 500 ms, hide scrolls from 0 to width, and computeScroll applies each
 * step and sets the view GONE once it rests at width. The public setVisibility does nothing, so
 * visibility changes only through super.setVisibility inside the class. ShowHandler carries
 * delayed work: message 1 shows, message 2 shows with auto-close, and message 3 hides. Because
 * width starts at 0, onMeasure must record it before a show can slide.
 */
package com.baidu.searchbox.novel.reader.tts.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import app.novel.util.NovelUtils;
import com.baidu.searchbox.novel.common.widget.BaseNovelCustomView;
import com.example.novelaarmerge.R;

/**
 * 全局tts阅读组件—阅读到的具体位置信息
 */
public class GlobalTtsReadCurrentPositionView extends BaseNovelCustomView implements View.OnClickListener {
    public TextView titleView;
    public TextView subTextView;
    public View closeView;//关闭
    public ImageView rightIconView;
    public ImageView closeIconView;
    public View rootView;

    /**
     * Holds the listener passed to setOnClickListener; the view itself is the real click listener
     * and forwards here every tap that is not on the close button.
     */
    public OnClickListener clickListener;

    /**
     * Its offsets are read and applied in computeScroll; they are never applied directly by the
     * view.
     */
    public Scroller scroller;
    public ShowHandler handler;
    /**
     * Width from the first positive measure; it is the scroll offset at which the card is fully
     * off screen, for both slide directions.
     */
    public int width;
    /**
     * Stays true until the first measure with a positive width, so width is captured only once and
     * later size changes do not update it.
     */
    public boolean initialized = true;

    public GlobalTtsReadCurrentPositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.global_tts_reader_current_position_view;
    }

    @Override
    public void findViews() {
        // Registers with super because the overridden setOnClickListener only stores a listener;
        // this makes onClick receive taps on the whole card.
        super.setOnClickListener(this);
        rootView = findViewById(R.id.root_view);
        scroller = new Scroller(getContext());
        closeView = findViewById(R.id.close_view);
        closeView.setOnClickListener(this);
        handler = new ShowHandler(this);
        titleView = findViewById(R.id.title);
        subTextView = findViewById(R.id.sub_text);
        rightIconView = findViewById(R.id.right_icon);
        closeIconView = findViewById(R.id.close_view_icon);
    }

    @Override
    public void parseAttrs(AttributeSet attrs) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void updateTheme() {
        // A GradientDrawable background is recoloured so its shape and corners are kept; any other
        // background is replaced by a plain colour.
        Drawable drawable = rootView.getBackground();
        int radiusColor = NovelUtils.getColor(R.color.NC223);
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(radiusColor);
        } else {
            rootView.setBackgroundColor(radiusColor);
        }
        if (rightIconView != null) {
            rightIconView.setImageDrawable(NovelUtils.getDrawable(R.drawable.novel_global_tts_read_current_position_icon));
        }

        if (closeIconView != null) {
            closeIconView.setImageDrawable(NovelUtils.getDrawable(R.drawable.novel_global_tts_read_current_position_close));
        }

        if (titleView != null) {
            titleView.setTextColor(NovelUtils.getColor(R.color.NC70));
        }

        if (subTextView != null) {
            subTextView.setTextColor(NovelUtils.getColor(R.color.NC70));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // On the first positive measure the width is recorded and the card is hidden through
        // super, since the overridden setVisibility ignores calls.
        if (initialized && width > 0) {
            initialized = false;
            this.width = width;
            super.setVisibility(GONE);
        }
    }

    // Visibility is controlled internally by the slide animation
    @Override
    public void setVisibility(int visibility) {
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            hide();
        } else {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    @Override
    public void computeScroll() {
        // While a slide runs, each frame applies the current offset and calls invalidate to ask
        // for the next frame.
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                int oldX = getScrollX();
                int oldY = getScrollY();
                int x = scroller.getCurrX();
                int y = scroller.getCurrY();

                // Skips scrollTo when the offset has not changed since the last frame.
                if (oldX != x || oldY != y) {
                    scrollTo(x, y);
                }

                invalidate();
            }
        } else {
            // Only a finished hide ends at x == width, so the card goes GONE after sliding out and
            // stays visible after sliding in to 0.
            if (getScrollX() == width) {
                super.setVisibility(GONE);
            }
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setSubText(String subText) {
        if (subTextView != null) {
            subTextView.setText(subText);
        }
    }

    /**
     * Passes duration 0, so with close set, message 2 falls back to 5000 ms before hiding.
     */
    public void showDelayed(int delay, boolean close) {
        scheduleShow(delay, close, 0);
    }

    public void scheduleShow(int delay, boolean close, int duration) {
        // A show without delay uses the fixed 5000 ms from showTimed and ignores duration.
        if (delay <= 0) {
            showTimed(close);
            return;
        }

        // Example: scheduleShow(300, true, 0) posts message 2 after 300 ms; the handler turns
        // duration 0 into 5000 and calls showView(true, 5000).
        Message msg = null;
        if (close) {
            msg = handler.obtainMessage(2);
        } else {
            msg = handler.obtainMessage(1);
        }
        msg.obj = duration;
        handler.sendMessageDelayed(msg, delay);
    }

    public void show() {
        showTimed(false);
    }

    public void showTimed(boolean close) {
        // Only used when close is true, where it sets how long the card stays before the hide
        // message fires.
        long duration = 5000;
        showView(close, duration);
    }

    public void showView(boolean close, long durationMillis) {
        // Queues message 3 to hide after durationMillis; a message 3 already queued by an earlier
        // call stays queued.
        if (close) {
            handler.sendEmptyMessageDelayed(3, durationMillis);
        }

        if (super.getVisibility() != VISIBLE) {
            super.setVisibility(VISIBLE);
        }

        // Any running slide is stopped so the new one always starts from x = width, wherever the
        // card was.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scroller.startScroll(width, 0, -width, 0, 500);

        invalidate();
    }

    public void hide() {
        // Drops any pending auto-hide so it cannot fire after this hide.
        handler.removeMessages(3);

        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scroller.startScroll(0, 0, width, 0, 500);

        invalidate();
    }

    /**
     * Static so it holds the view only through its own field; the null check skips messages when
     * no view is set.
     */
    private static final class ShowHandler extends Handler {
        public GlobalTtsReadCurrentPositionView view;

        public ShowHandler(GlobalTtsReadCurrentPositionView v) {
            view = v;
        }

        @Override
        public void handleMessage(Message msg) {
            if (view == null) {
                return;
            }

            switch (msg.what) {
                case 1:
                    view.show();
                    break;
                case 2:
                    // The duration comes from msg.obj when it is an Integer; a missing or
                    // non-positive value becomes 5000 ms.
                    int duration = 0;
                    if (msg.obj instanceof Integer) {
                        duration = (Integer) msg.obj;
                    }
                    if (duration <= 0) {
                        duration = 5000;
                    }
                    view.showView(true, duration);
                    break;
                case 3:
                    view.hide();
                    break;
            }
        }
    }
}
