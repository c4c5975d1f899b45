/*
 * TextView helpers: one makes a view an endlessly scrolling single-line marquee, and the other
 * colors the first occurrence of a substring.
 */
package com.meltara.speech.util2;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextViewUtils {

    public static void setMarqueeStyle(TextView view) {
        // A marquee scrolls only while the view is selected and focusable, which is why both are
        // set. A repeat limit of -1 means it repeats forever.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        view.setMarqueeRepeatLimit(-1);
        view.setSingleLine(true);
        view.setSelected(true);
    }

    public static void setHighlightText(TextView textView, String text, String highlightText, String highlightTextColor) {
        // Example: text "Earn 50 coins", highlight "50" and color "#FF0000" color indices 5 to 7.
        // An unparsable color, or a highlight not found (start -1), throws inside the try, and the
        // code falls back to plain text.
        if (!TextUtils.isEmpty(highlightText)) {
            try {
                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                spannableString.append(text);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(highlightTextColor));
                int start = text.indexOf(highlightText);
                int end = start + highlightText.length();
                spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
                return;
            } catch (Throwable e) {
            }
        }
        textView.setText(text);
    }

}
