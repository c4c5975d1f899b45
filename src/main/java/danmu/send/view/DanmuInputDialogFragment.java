/*
 * Full-window dialog anchored to the bottom, where the reader types a danmu, optionally with an
 * emoji panel. onCreate caches the host activity and onCreateDialog drops the title bar.
 * onCreateView inflates the layout, sizes the window, wires the back key, editor action, length
 * filter, text watcher and send click, restores the draft and sets the hint. onViewCreated
 * attaches the emoji panel, and onResume brings up the keyboard or the emoji icon after a short
 * delay. Static fields in DanmuInputState carry the draft and the showing flags across dialogs;
 * DanmuSendClickListener uses dialogShowing to open only one dialog at a time.
 */
package danmu.send.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.novel.hudong.common.widget.NovelCommentEditText;
import com.baidu.searchbox.noveladapter.spswitch.NovelSPSwitchPanelLinearLayout;
import com.example.novelaarmerge.R;

import app.novel.util.NovelUtils;
import novel.app.sdk.business.base.widget.touch.listener.TouchPassthroughListener;
import novel.bookshelf.reward.ActivityHolder;
import novel.app.sdk.business.config.danmu.model.DanmuConfig;
import app.reader.danmu.DanmuConfigProvider;
import novel.app.sdk.business.interaction.danmu.filter.DanmuLengthFilter;
import danmu.send.model.DanmuInputState;
import danmu.send.model.DanmuSendParams;
import novel.sdk.core.util.CollectionUtils;
import novel.app.sdk.support.emotion.EmotionManager;
import novel.app.sdk.support.emotion.EmotionPanelHolder;
import novel.app.sdk.support.emotion.EmotionType;
import novel.sdk.core.theme.night.NightModeUtils;
import novel.ui.input.util.PreferenceReader;

import androidx.fragment.app.DialogFragment;

public class DanmuInputDialogFragment extends DialogFragment {
    public View placeHolderView;
    public TextWatcher textWatcher;
    public DanmuSendParams sendParams;
    public LinearLayout rootLayout;
    public Activity activity;
    public ImageView emotionButton;
    public NovelCommentEditText editText;
    public TextView currentCountText;
    public TextView maxCountText;
    public View sendLayout;
    public TextView sendText;
    public Context context;
    public NovelSPSwitchPanelLinearLayout panelRoot;
    /**
     * Read in onResume and onViewCreated. While true, the keyboard is requested again only if
     * showKeyboard is also set, the emoji icon is refreshed after 200 ms, and the root is not
     * hidden.
     */
    public boolean panelVisible = false;
    public boolean showKeyboard = false;
    /**
     * One shared instance, so onDestroy can remove exactly the runnable that onDismiss posted.
     */
    public Runnable keyboardShowTask = new FocusInputRunnable(this);

    /**
     * Needs the views from onCreateView; called earlier, it throws NullPointerException.
     */
    public static void setInputEnabled(DanmuInputDialogFragment dialog, boolean enabled) {
        dialog.editText.setEnabled(enabled);
        dialog.emotionButton.setEnabled(enabled);
    }

    /**
     * Calls super.dismissAllowingStateLoss() only when editText exists and the context is a live activity. The cast
     * relies on context coming from getActivity() in onCreate. Exceptions are logged, not thrown.
     * The showing flag and the key listener are cleared either way, so the next send click can
     * open a new dialog.
     */
    @Override
    public void dismiss() {
        if (this.editText != null) {
            Context context = this.context;
            if (context != null && !((Activity) context).isFinishing()) {
                try {
                    super.dismissAllowingStateLoss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        DanmuInputState.dialogShowing = false;
        LinearLayout linearLayout = this.rootLayout;
        if (linearLayout != null) {
            linearLayout.setOnKeyListener(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A touch outside cancels the dialog, which still ends in onDismiss, so the draft is kept.
        getDialog().setCanceledOnTouchOutside(true);

        this.rootLayout = (LinearLayout) inflater.inflate(R.layout.novel_dialog_danmu_input, container, false);
        this.rootLayout.setFocusableInTouchMode(true);

        Window window = getDialog().getWindow();
        // A transparent background and zero decor padding let the inflated layout reach the window
        // edges.
        window.setBackgroundDrawable(requireContext().getResources().getDrawable(android.R.color.transparent));
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        // -1 is MATCH_PARENT, so the window covers the screen and the bottom gravity only affects
        // how the content is placed.
        layoutParams.width = -1;
        layoutParams.height = -1;
        window.setAttributes(layoutParams);

        rootLayout.setFocusableInTouchMode(true);
        // The key listener fires only while rootLayout holds focus, which is why it is made
        // focusable in touch mode.
        this.rootLayout.setOnKeyListener(new DanmuInputKeyListener(this));

        this.rootLayout.findViewById(R.id.bg_layout).setBackgroundColor(NovelUtils.getColor(R.color.NC226));
        this.rootLayout.findViewById(R.id.rl_input_layout).setBackground(NovelUtils.getDrawable2(R.drawable.novel_danmu_input_dialog_inputbox_bg));

        this.editText = this.rootLayout.findViewById(R.id.novel_comment_edit_text);
        this.editText.setOnEditorActionListener(new SendActionListener(this));

        this.editText.setTextColor(NovelUtils.getColor(R.color.GC3));
        this.editText.setHintTextColor(NovelUtils.getColor(R.color.GC5));
        this.editText.setBackListener(new BackPressListener(this));

        this.textWatcher = new InputTextWatcher(this);
        // setFilters replaces any filters set by the layout, leaving DanmuLengthFilter as the only
        // limit on input.
        this.editText.setFilters(new InputFilter[]{
                new DanmuLengthFilter()});
        this.editText.addTextChangedListener(this.textWatcher);

        // Must run here: the multi-window check below uses emotionButton, and onViewCreated uses
        // panelRoot and placeHolderView.
        bindViews(this.rootLayout);

        this.sendLayout = this.rootLayout.findViewById(R.id.rl_send_layout);
        this.sendText = this.rootLayout.findViewById(R.id.tv_send);
        this.sendLayout.setOnClickListener(new SendClickListener(this));

        this.currentCountText = this.rootLayout.findViewById(R.id.tv_word_current_count);
        this.maxCountText = this.rootLayout.findViewById(R.id.tv_word_max_count);
        this.maxCountText.setTextColor(NovelUtils.getColor(R.color.GC5));
        // Fixed text; it is not read from DanmuLengthFilter.
        this.maxCountText.setText("/20");
        // With null the count is 0, so the dialog opens with send disabled in the NC228 color.
        resetCount(null);

        // The draft saved by the last onDismiss is written back through EmotionManager with the
        // classic emotion type. An empty draft leaves the field as inflated.
        String initialText = DanmuInputState.draftText;
        if (!TextUtils.isEmpty(initialText)) {
            this.editText.setText(null);
            EmotionManager.getInstance().setEmotionText(EmotionType.EMOTION_CLASSIC_TYPE, getContext(), initialText, this.editText);
        }

        // Set Hint
        EditText editText = this.editText;
        String hintText = "";
        // The hint comes from the configured item content text, formatted. The literal fallback is
        // used when the config, item or content is null or the formatted text is empty.
        DanmuConfig config = DanmuConfigProvider.getConfig();
        if (config != null && config.item != null && config.item.getContent() != null) {
            hintText = CollectionUtils.format(config.item.getContent().text);
        }
        editText.setHint(!TextUtils.isEmpty(hintText) ? hintText : "发布弹幕，立刻上墙，biubiubiu~");

        // isInMultiWindowMode needs API 24. In multi-window mode the emoji button is removed from
        // the layout.
        if (Build.VERSION.SDK_INT >= 24 && this.activity != null && this.activity.isInMultiWindowMode() && this.emotionButton != null) {
            this.emotionButton.setVisibility(View.GONE);
        }

        return this.rootLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a keyboardShowTask still pending from onDismiss's 400 ms post, so it cannot run
        // after destruction.
        if (this.editText != null) {
            this.editText.removeCallbacks(this.keyboardShowTask);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The draft is read before the views are released and removed further down; saving it
        // later would lose the text.
        if (this.editText != null && this.editText.getText() != null) {
            DanmuInputState.draftText = this.editText.getText().toString();
        }

        DanmuInputState.dialogShowing = false;
        if (this.editText != null) {
            this.editText.postDelayed(this.keyboardShowTask, 400L);
        }

        if (this.editText != null) {
            this.editText.release();
            this.editText.setBackListener(null);
            this.editText.removeTextChangedListener(this.textWatcher);
        }

        EmotionPanelHolder.getInstance().release();
        DanmuInputState.inputShowing = false;

        if (this.rootLayout != null) {
            this.rootLayout.removeAllViews();
        }

        // Nulling panelRoot makes a later EmotionIconUpdater run do nothing, because it checks
        // getPanelRoot first.
        this.panelRoot = null;
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: with the panel hidden, only the keyboard path runs, after 280 ms. With the
        // panel shown and showKeyboard set, both delayed tasks are posted.
        if (!this.panelVisible || this.showKeyboard) {
            PreferenceReader.prepare(this.editText);
            ((ViewGroup) getDialog().getWindow().getDecorView().findViewById(android.R.id.content)).postDelayed(new ShowInputRunnable(this), 280L);
        }

        if (this.panelVisible) {
            Runnable emotionIconUpdater = new EmotionIconUpdater(this);
            ActivityHolder.postDelayed(emotionIconUpdater, 200L);
        }
    }

    @Override
    public void onStart() {
        // Shows the dialog and makes this fragment the owner of its decor view tree.
        super.onStart();
        // Sets no dimming on the host activity's window.
        getActivity().getWindow().setDimAmount(0.0F);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hiding rather than dismissing keeps the draft and the showing flags as they are, since
        // onDismiss does not run.
        if (getDialog() != null) {
            getDialog().hide();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // No dim behind the dialog either, so the reading page stays fully visible.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.0F;
        window.setAttributes(params);

        // Panel wiring is skipped when the layout has no panel_root.
        if (this.panelRoot != null) {
            ViewGroup contentView = (ViewGroup) getDialog().getWindow().getDecorView().findViewById(android.R.id.content);
            this.emotionButton.setOnTouchListener(new TouchPassthroughListener());
            Activity activity = getActivity();
            // 16 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes above the keyboard instead of
            // being covered by it.
            getDialog().getWindow().setSoftInputMode(16);
            getDialog().getWindow();

            EmotionPanelHolder.getInstance().attach(this.activity, this.panelRoot, this.editText, NightModeUtils.isNightMode());
            EmotionPanelHolder.getInstance().setCallback(new EmotionPanelCallback(this));
            // Touching the placeholder area dismisses the dialog through DanmuInputTouchListener.
            this.placeHolderView.setOnTouchListener(new DanmuInputTouchListener(this));

            // Stays INVISIBLE, still taking layout space, until the keyboard is shown (ShowInputRunnable).
            if (!this.panelVisible) {
                this.rootLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * These static accessors are how the listener and runnable classes reach the fields. They
     * return the current value, which for panelRoot is null before onCreateView and after
     * onDismiss.
     */
    public static NovelCommentEditText getEditText(DanmuInputDialogFragment dialog) {
        return dialog.editText;
    }

    public static void resetCount(DanmuInputDialogFragment dialog, CharSequence charSequence) {
        dialog.resetCount(charSequence);
    }

    public static TextView getSendText(DanmuInputDialogFragment dialog) {
        return dialog.sendText;
    }

    public static DanmuSendParams getSendParams(DanmuInputDialogFragment dialog) {
        return dialog.sendParams;
    }

    public static ImageView getEmotionButton(DanmuInputDialogFragment dialog) {
        return dialog.emotionButton;
    }

    public static LinearLayout getRootLayout(DanmuInputDialogFragment dialog) {
        return dialog.rootLayout;
    }

    public static NovelSPSwitchPanelLinearLayout getPanelRoot(DanmuInputDialogFragment dialog) {
        return dialog.panelRoot;
    }

    /**
     * Shows the count of the typed text and enables send only when there is text. Requires the
     * views from onCreateView.
     */
    public final void resetCount(CharSequence charSequence) {
        if (!TextUtils.isEmpty(charSequence) && !TextUtils.isEmpty(charSequence.toString().trim())) {
            charSequence.toString();
        }

        // The count is the trimmed length in UTF-16 units. Example: "  ab " gives 2 and enables
        // send in NC1, while "   " gives 0 and disables it in NC228.
        int count = TextUtils.isEmpty(charSequence) ? 0 : charSequence.toString().trim().length();
        this.currentCountText.setText(String.valueOf(count));
        this.currentCountText.setTextColor(NovelUtils.getColor(R.color.GC5));
        this.sendText.setTextColor(NovelUtils.getColor(count > 0 ? R.color.NC1 : R.color.NC228));
        this.sendText.setEnabled(count > 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // 1 is Window.FEATURE_NO_TITLE. It has to be requested before any content is set, which is
        // why it is done here and not in onCreateView.
        dialog.getWindow().requestFeature(1);
        return dialog;
    }

    public final void bindViews(View rootView) {
        this.emotionButton = rootView.findViewById(R.id.emotion_button);
        Drawable emotionDrawable = NovelUtils.getDrawable2(R.drawable.novel_comment_input_dialog_emotion);
        this.emotionButton.setImageDrawable(emotionDrawable);
        this.emotionButton.setVisibility(View.VISIBLE);
        // findViewById returns null when the layout lacks these ids; onViewCreated checks
        // panelRoot for that case.
        this.panelRoot = rootView.findViewById(R.id.panel_root);
        this.placeHolderView = rootView.findViewById(R.id.place_holder);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity stays null if getActivity() returns null; the multi-window check in
        // onCreateView tolerates that.
        this.context = getActivity();
        if (this.context instanceof Activity) {
            this.activity = (Activity) this.context;
        }
    }
}
