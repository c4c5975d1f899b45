// Stand-in for the host app's action bar view (com.baidu.searchbox.ui, host UI framework, not
// served): a bar with a left back view, a second left view, a centred title and one right text zone.
package com.baidu.searchbox.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.novelaarmerge.R;

public class BdActionBar extends RelativeLayout {
    /** Title templates of the bar. */
    public enum a { WHITE_TITLE_TEMPLATE, BALCK_TITLE_TEMPLATE }

    /** Click listener of the bar's menu. */
    public interface c {
        void a(View view);
    }

    public final TextView leftFirstView;
    public final ImageView leftSecondView;
    public final TextView titleView;
    public final TextView rightTxtView;

    public BdActionBar(Context context) {
        this(context, null);
    }

    public BdActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftFirstView = new TextView(context);
        leftFirstView.setId(R.id.left_first_view);
        leftSecondView = new ImageView(context);
        LinearLayout leftZone = new LinearLayout(context);
        leftZone.setGravity(Gravity.CENTER_VERTICAL);
        leftZone.addView(leftFirstView);
        leftZone.addView(leftSecondView);
        titleView = new TextView(context);
        titleView.setId(R.id.title_text_center);
        rightTxtView = new TextView(context);
        rightTxtView.setId(R.id.titlebar_right_txtzone1_txt);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        left.addRule(ALIGN_PARENT_LEFT);
        left.addRule(CENTER_VERTICAL);
        addView(leftZone, left);
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title.addRule(CENTER_IN_PARENT);
        addView(titleView, title);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        right.addRule(CENTER_VERTICAL);
        addView(rightTxtView, right);
    }

    /** White or black title text. */
    public void setTemplate(a template) {
        titleView.setTextColor(template == a.WHITE_TITLE_TEMPLATE ? 0xFFFFFFFF : 0xFF000000);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Shows the title at the left of the bar. */
    public void setLeftTitle(String title) {
        leftFirstView.setText(title);
        leftFirstView.setVisibility(VISIBLE);
    }

    public View getLeftFirstView() {
        return leftFirstView;
    }

    public void setLeftFirstViewVisibility(int visibility) {
        leftFirstView.setVisibility(visibility);
    }

    public void setLeftSecondViewVisibility(int visibility) {
        leftSecondView.setVisibility(visibility);
    }

    public void setLeftZoneImageSrc(int resId) {
        leftFirstView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftZonePadding(int left, int top, int right, int bottom) {
        leftFirstView.setPadding(left, top, right, bottom);
    }

    public View getRightTxtView() {
        return rightTxtView;
    }

    public void setRightTxtZone1Text(CharSequence text) {
        rightTxtView.setText(text);
    }

    public void setRightTxtZone1TextColor(int color) {
        rightTxtView.setTextColor(color);
    }

    public void setRightTxtZone1Visibility(int visibility) {
        rightTxtView.setVisibility(visibility);
    }

    public void setRightTxtZone1Clickable(boolean clickable) {
        rightTxtView.setClickable(clickable);
    }

    public void setRightTxtZone1OnClickListener(View.OnClickListener listener) {
        rightTxtView.setOnClickListener(listener);
    }
}
