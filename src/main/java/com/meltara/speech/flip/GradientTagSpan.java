/*
 * Draws a rounded background with a two-colour horizontal gradient behind a line of text. The
 * rectangle is sized from the span's own stored string, measured at a 10dp text size, rather than
 * from the line's characters.
 */
package com.meltara.speech.flip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.style.LineBackgroundSpan;

import com.meltara.speech.voicereadsdk.R;

public class GradientTagSpan implements LineBackgroundSpan {

    public final Context host;
    public final String text;

    public GradientTagSpan(Context host, String text) {
        this.host = host;
        this.text = text;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint p, int left, int right,
                               int top, int baseline, int bottom,
                               CharSequence text, int start, int end,
                               int lineNumber) {
        // The paint is shared with text drawing, so its size is switched to 10dp only for
        // measuring and set to 12dp on exit. The shader is also cleared before returning;
        // otherwise the following text would be drawn with the gradient.
        p.setTextSize(host.getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_10));
        // 计算文本宽度
        float textWidth = p.measureText(this.text);
        p.setShader(new LinearGradient(0, 0, textWidth, bottom - top, Color.parseColor("#00D8FF"), Color.parseColor("#0086FF"), Shader.TileMode.MIRROR));
        float r = host.getResources().getDimension(R.dimen.xlx_voice_dp_2);
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        // The top of the rectangle is half of the baseline plus the font's top metric, which is
        // negative, and the bottom adds that same offset below the descent.
        float textByLinePadding = (baseline + fontMetrics.top) / 2;
        // 画圆角背景
        canvas.drawRoundRect(new RectF(left, textByLinePadding, textWidth,
                baseline + fontMetrics.bottom + textByLinePadding), r, r, p);
        // 恢复
        p.setShader(null);
        p.setTextSize(host.getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_12));
    }
}
