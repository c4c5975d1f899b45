/*
 * Number and time formatting helpers that produce display strings.
 */
package com.meltara.speech.util2;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Formatter;
import java.util.Locale;

public class FormatUtils {

    public static DecimalFormat decimalFormat = new DecimalFormat("#.###");

    public static boolean isWholeNumber(float value) {
        // The int cast truncates toward zero, so 3.0 gives true while 3.5 and -2.5 give false.
        return value - (int) value == 0;
    }

    /**
     * 将时间毫秒数转化成时间
     */
    public static String formatDuration(long millions) {
        // Zero, negative and day-or-longer durations all show 00:00; otherwise hours appear only
        // when nonzero, e.g. 3,725,000 ms gives 01:02:05 and 65,000 ms gives 01:05.
        if (millions <= 0 ||  millions >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long seconds = millions / 1000;
        long second = seconds % 60;
        long minute = (seconds / 60) % 60;
        long hour = (seconds / 60 / 60);
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        String result;
        if (hour > 0) {
            result = mFormatter.format("%02d:%02d:%02d", hour, minute, second).toString();
        } else {
            result = mFormatter.format("%02d:%02d", minute, second).toString();
        }
        return result;
    }

    public static String formatNumber(Object number) {
        // 判断是否为 NaN
        if (number instanceof Float && ((Float) number).isNaN()) {
            return "NaN";
        }
        if ((number instanceof Float && ((Float) number).isInfinite())
                || (number instanceof Double && (((Double) number).isNaN() || ((Double) number).isInfinite()))) {
            return number.toString();
        }

        // 使用 BigDecimal 进行精确的四舍五入
        BigDecimal bigDecimal = new BigDecimal(number.toString());
        bigDecimal = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP);

        // 格式化输出
        return decimalFormat.format(bigDecimal.floatValue());
    }
}
