/*
 * Formats each animated value for the owning RewardPage and passes the text to setRewardText. When
 * flag is set the value is shown as an integer; otherwise FormatUtils formats it.
 */
package com.meltara.speech.listener;

import android.animation.ValueAnimator;

import com.meltara.speech.util2.FormatUtils;

import java.math.BigDecimal;

public class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final RewardPage owner;
    public final boolean flag;

    public ValueUpdateListener(RewardPage owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final BigDecimal bigDecimal = new BigDecimal(animation.getAnimatedValue().toString());
        // Integer mode truncates, so 3.9 becomes "3".
        final String text = flag ? String.valueOf(bigDecimal.intValue()) : FormatUtils.formatNumber(bigDecimal.floatValue());
        owner.setRewardText(text);
    }
}
