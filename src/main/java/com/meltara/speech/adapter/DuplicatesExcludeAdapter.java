/*
 * Shows question answers as clickable buttons and runs a repeating guide-icon animation that
 * alternates between the first row and a second row. Binding row 0 stores its icon in guideFirst
 * and calls playGuideAnimation. That scales the first icon, then fades it, then
 * ExcludeScaleOutListener hides it and pulses guideSecond. ExcludeSecondAnimListener then fades
 * the second icon, and ExcludeFadeListener calls playGuideAnimation again and hides the second
 * icon, so the cycle repeats. Answer clicks go through ExcludeAnswerClickListener to the listener
 * field.
 */
package com.meltara.speech.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.DuplicatesExcludeQuestionAnswers;

import java.util.List;

public class DuplicatesExcludeAdapter extends RecyclerView.Adapter {

    /**
     * When this list is null, getItemCount reports 2. Binding then throws inside the try block and
     * is swallowed, so both rows keep their inflated defaults.
     */
    public List<DuplicatesExcludeQuestionAnswers> answers;
    public boolean darkMode = false;

    /**
     * May be null; the click listener reads it at click time and skips the callback when it is
     * null.
     */
    public ExcludeAnswerListener listener;
    /**
     * Set while row 0 is bound; the animation listeners read guideFirst and guideSecond from
     * outside this class.
     */
    public ImageView guideFirst;
    public ImageView guideSecond;
    /**
     * Captured in onCreateViewHolder. It is used for colour lookups during bind, so a holder must
     * be created before any bind.
     */
    public Context context;
    /**
     * When false, playGuideAnimation does nothing, so the guide loop never starts.
     */
    public boolean animateGuide;

    public DuplicatesExcludeAdapter(List<DuplicatesExcludeQuestionAnswers> answers, boolean darkMode, boolean animateGuide) {
        this.answers = answers;
        this.darkMode = darkMode;
        this.animateGuide = animateGuide;
    }

    /**
     * 点击答案时回调
     */
    public interface ExcludeAnswerListener {
        /**
         * Receives the answer object bound to the clicked row.
         */
        void onAnswerClick(DuplicatesExcludeQuestionAnswers answers);
    }

    public class ExcludeViewHolder extends RecyclerView.ViewHolder {

        public TextView questionText;
        public ImageView guideIcon;

        public ExcludeViewHolder(View itemView) {
            super(itemView);
            questionText = itemView.findViewById(R.id.xlx_voice_tv_question);
            guideIcon = itemView.findViewById(R.id.xlx_voice_iv_guid);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context for later colour lookups in onBindViewHolder.
        context = parent.getContext();
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.xlx_voice_layout_duplicates_exclude_question, parent, false);
        return new ExcludeViewHolder(inflate);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExcludeViewHolder excludeViewHolder = (ExcludeViewHolder) holder;
        try {
            // Any exception in this block, including a bad index or a null list, is swallowed and
            // leaves the row as inflated.
            final DuplicatesExcludeQuestionAnswers questionAnswers = answers.get(position);
            // Each bind of row 0 calls playGuideAnimation again.
            if (position == 0) {
                guideFirst = excludeViewHolder.guideIcon;
                playGuideAnimation();
            } else {
                // Every row other than 0 overwrites guideSecond, so with more than two rows it
                // holds the icon of the last such row bound.
                guideSecond = excludeViewHolder.guideIcon;
            }
            // Only dark mode changes the text colour and background; otherwise the layout's own
            // styling stays.
            if (darkMode) {
                excludeViewHolder.questionText.setTextColor(ContextCompat.getColor(context, R.color.xlx_voice_exclude_question_drak_btn_tv));
                excludeViewHolder.questionText.setBackgroundResource(R.drawable.xlx_voice_exclude_question_drak_btn_bg);
            }

            excludeViewHolder.questionText.setText(questionAnswers.getText());
            // A new debounced listener is attached on every bind, so the click always carries this
            // row's current answer.
            excludeViewHolder.questionText.setOnClickListener(new ExcludeAnswerClickListener(DuplicatesExcludeAdapter.this, questionAnswers));
        } catch (Throwable ignored) {

        }
    }

    @Override
    public int getItemCount() {
        // Example: a null list gives 2, and a list of three answers gives 3.
        return answers == null ? 2 : answers.size();
    }

    /**
     * Starts one cycle of the guide loop on the first icon. It does nothing while guideFirst is
     * null or animateGuide is false.
     */
    public final void playGuideAnimation() {

        if (guideFirst != null && animateGuide) {
            // The pivot at (0, 0) relative to the view is its top-left corner, so the icon shrinks
            // to 80% toward that corner.
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    1.0f,
                    0.8f,
                    1.0f,
                    0.8f,
                    Animation.RELATIVE_TO_SELF,
                    0,
                    Animation.RELATIVE_TO_SELF,
                    0
            );
            scaleAnimation.setDuration(500L);
            // Reverse mode with one repeat shrinks the icon over 500 ms and then grows it back
            // over 500 ms, 1000 ms in total.
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            scaleAnimation.setRepeatCount(1);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The icon is made visible and fully opaque at the start, because an earlier
                    // cycle leaves it INVISIBLE.
                    guideFirst.setVisibility(View.VISIBLE);
                    guideFirst.setAlpha(1f);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    if (guideFirst != null) {

                        // Fades the icon from 1 to 0 over 500 ms after a 300 ms delay.
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                        alphaAnimation.setDuration(500L);
                        alphaAnimation.setStartOffset(300L);
                        // When the fade ends, the chain moves on to the second icon.
                        alphaAnimation.setAnimationListener(new ExcludeScaleOutListener(DuplicatesExcludeAdapter.this));
                        guideFirst.startAnimation(alphaAnimation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            guideFirst.startAnimation(scaleAnimation);
        }
    }
}
