/*
 * Shows a DuplicatesExcludeQuestion as a dialog, with its answers in a vertical RecyclerView, and
 * passes the chosen answer to the base class's selectAnswer. initData uses answerList, which
 * initView assigns, so initView must run before initData. The window is stretched to full screen
 * after showing. dismiss stops the animations on the adapter's guide views.
 */
package com.meltara.speech.dialog;

import android.content.Context;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.adapter.DuplicatesExcludeAdapter;
import com.meltara.speech.decoration.SpaceItemDecoration;
import com.meltara.speech.util2.DensityUtils;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.DuplicatesExcludeQuestion;
import com.meltara.speech.voicereadsdk.bean.resp.DuplicatesExcludeQuestionAnswers;

/**
 *  排重问题弹窗
 */
public class DuplicatesExcludeQuestionDialog extends BaseQuestionDialog {
    
    public RecyclerView answerList;
    /**
     * Stays null until initData runs, which is why dismiss checks it before touching the guide
     * views.
     */
    public DuplicatesExcludeAdapter answerAdapter;

    public DuplicatesExcludeQuestionDialog(Context context, String logId, String advertId,
                                           DuplicatesExcludeQuestion question) {
        super(context, logId, advertId, question);
    }

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_dialog_duplicates_exclude_question;
    }

    @Override
    public void initData() {
        super.initData();
        answerList.setLayoutManager(new LinearLayoutManager(context));
        // Only the second of the six spacing arguments is non-zero: 8dp converted to pixels.
        answerList.addItemDecoration(new SpaceItemDecoration(
                0,
                DensityUtils.dpToPx(8.0F),
                0,
                0,
                0,
                0));
        // Passes the question's answers and its tips flag straight to the adapter. The second
        // argument is fixed at false.
        answerAdapter = new DuplicatesExcludeAdapter(question.getAnswers(),
                false,
                question.isTips());
        // The method reference routes the adapter's selection callback into onAnswerSelected, and
        // from there to selectAnswer.
        answerAdapter.listener = this::onAnswerSelected;
        answerList.setAdapter(answerAdapter);
    }
    
    @Override
    public void initView() {
        super.initView();
        answerList = findViewById(R.id.xlx_voice_rv_question);
    }

    private void onAnswerSelected(DuplicatesExcludeQuestionAnswers answer) {
        selectAnswer(answer);
    }

    @Override
    public void show() {
        try {
            // super.show must run first, because the window's attributes are then read and widened
            // to MATCH_PARENT in both directions. Any Throwable raised here is swallowed, so the
            // dialog may end up unshown or unresized with no error raised.
            super.show();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
        } catch (Throwable e) {

        }
    }

    @Override
    public void dismiss() {
        // The guide views may never have been created, so each one is checked for null before its
        // animation is cleared.
        super.dismiss();
        if (answerAdapter != null) {
            if (answerAdapter.guideFirst != null) {
                answerAdapter.guideFirst.clearAnimation();
            }
            if (answerAdapter.guideSecond != null) {
                answerAdapter.guideSecond.clearAnimation();
            }
        }
    }
}
