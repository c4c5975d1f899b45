/*
 * Collects a user name before opening a novel comment page. The activity only hosts
 * InputNameDialog, a dialog fragment. On each resume the fragment either finds a saved name and
 * jumps straight to the comment page, or hides its dialog behind a loading spinner and starts a
 * name check. Check results arrive as status codes at StatusHandler. If the dialog is on screen,
 * the handler updates its tip text, icon and positive button; otherwise it shows a toast. An
 * accepted name is saved through AppConfig and passed with the gid extra to the next page, and
 * then the activity finishes.
 */
package com.baidu.searchbox.discovery.novel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.searchbox.novel.common.ui.bdview.customs.dialog.BoxAlertDialog;
import com.baidu.searchbox.novel.common.ui.bdview.loadingview.LoadingView;
import com.example.novelaarmerge.R;

import java.lang.ref.WeakReference;

import novel.core.app.config.AppConfig;
import novel.task.UserNameRequest;
import novel.task.net.NetworkUtils;
import novel.sdk.app.discovery.ui.InputNamePositiveListener;
import novel.sdk.app.discovery.ui.UserNameCheckCallback;
import novel.sdk.core.bookshelf.data.base.NovelBaseActivity;
import novel.sdk.app.discovery.ui.ShowDialogRunnable;
import novel.sdk.app.discovery.ui.InputNameTextWatcher;
import novel.sdk.app.discovery.ui.InputNameNegativeListener;
import app.novel.reader.ui.widget.toast.NovelToast;
import app.novel.util.NovelUtils;
import app.novel.reader.base.context.AppContext;
import app.novel.sdk.reader.view.NovelLog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * Shows no content view in the shown code and exists only to hold the name dialog fragment; it
 * finishes whenever that fragment cannot be added.
 */
public class NovelInputUserNameActivity extends NovelBaseActivity
{
  /**
   * Mirrors the app-wide debug flag and gates every log call in this file.
   */
  public static final boolean DEBUG = AppContext.debug;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // When the base activity reports itself unavailable, the activity closes before any fragment
    // is added.
    if (!isAvailable())
    {
      finish();
      return;
    }
    boolean success = false;
    FragmentManager mgr = getSupportFragmentManager();

    // success stays false only when there is no fragment manager, so the activity is closed
    // instead of staying open with nothing on screen.
    if (mgr != null)
    {
      FragmentTransaction transaction = mgr.beginTransaction();
      // A fragment left under the same tag, such as one the fragment manager restored after
      // recreation, is dismissed and removed in the same transaction, so only one name dialog ever
      // exists.
      Fragment oldInputDialog = mgr.findFragmentByTag("InputUserNameActivity");
      if (oldInputDialog != null) {
        ((InputNameDialog)oldInputDialog).dismissAllowingStateLoss();
        transaction.remove(oldInputDialog);
      }
      InputNameDialog inputUserNameDialog = new InputNameDialog();
      transaction.add(inputUserNameDialog, "InputUserNameActivity");
      // Allowing state loss lets the commit go through even after state was saved, at the cost of
      // the transaction possibly being dropped on restore.
      transaction.commitAllowingStateLoss();
      success = true;
    }

    if (!success)
      finish();
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }

  public static class InputNameDialog extends DialogFragment {
    public Context context;
    public EditText inputText;
    public TextView tipText;
    public View loadingView;
    /**
     * Read from the launching intent and forwarded to the comment page; it stays 0 when the intent
     * has no extras.
     */
    public long gid;
    public Drawable errorIcon;
    /**
     * When true, a successful name sets the activity result to -1 before it finishes.
     */
    public boolean sendComment;
    /**
     * Receives the status messages; callers obtain it through getHandler.
     */
    public Handler handler;
    /**
     * Decides whether dismissing the dialog also removes the fragment and finishes the activity;
     * it is true by default.
     */
    public boolean finishOnDismiss;

    public InputNameDialog()
    {
      this.finishOnDismiss = true;
      // A Handler built with no arguments binds to the looper of the constructing thread, which is
      // where handleMessage will run.
      this.handler = new StatusHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Plain dialog style with the selector theme
      int theme = R.style.phone_numbers_selector_dialog;
      setStyle(0, theme);

      setCancelable(true);

      // The hosting activity is kept as context for inflating views, reading resources and
      // starting the next page.
      this.context = getActivity();

      // Must run after context is set, because the icon is read through that context's resources.
      loadErrorIcon();

      Intent intent = getActivity().getIntent();
      if (intent != null) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
          // getLong returns 0 when the gid key is missing.
          this.gid = extras.getLong("gid");
          this.sendComment = intent.getBooleanExtra("key_send_comment", false);
        }
      }
    }

    public final void loadErrorIcon() {
      this.errorIcon = this.context.getResources().getDrawable(R.drawable.novel_input_error);
    }

    /**
     * Builds the form and wraps it in a BoxAlertDialog only when no dialog exists yet. The tip and
     * input views are kept in fields, so setTipState and the status handler can change them later.
     * The text watcher and both button listeners receive this fragment.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      LayoutInflater inflater = LayoutInflater.from(this.context);
      View contentView = inflater.inflate(R.layout.novel_input_name, null);
      this.tipText = ((TextView)contentView.findViewById(R.id.tip_text));
      this.inputText = ((EditText)contentView.findViewById(R.id.input_text));
      this.inputText.addTextChangedListener(new InputNameTextWatcher(this));

      Dialog dialog = getDialog();
      if (dialog == null) {
        BoxAlertDialog.Builder builder = new BoxAlertDialog.Builder(this.context)
          .setTitle(R.string.novel_input_name);

        builder.setPositiveButton(R.string.novel_positive_button_text, new InputNamePositiveListener(this)).setNegativeButton("取消", new InputNameNegativeListener(this)).setCustomView(contentView);

        dialog = builder.create();
      }
      return dialog;
    }

    /**
     * Only a BoxAlertDialog is styled; for any other dialog, or for a state outside 0 to 2, the
     * button is left as it is.
     */
    public final void setTipState(int state) {
      if ((getDialog() != null) && ((getDialog() instanceof BoxAlertDialog))) {
        BoxAlertDialog.Builder builder = ((BoxAlertDialog)getDialog()).builder;

        switch (state) {
        // State 0 enables the button and removes the error icon; the normal positive colour is
        // then applied after the switch.
        case 0:
          builder.setPositiveButtonText("确定");
          builder.setPositiveButtonEnabled(true);
          this.inputText.setCompoundDrawables(null, null, null, null);
          break;
        case 1:
          builder.setPositiveButtonText("确定");
          builder.setPositiveButtonEnabled(false);
          builder.setPositiveButtonTextColor(R.color.novel_input_tip_normal_color);
          this.inputText.setCompoundDrawables(null, null, null, null);
          // Returning here keeps the disabled tip colour set above, instead of letting the line
          // after the switch overwrite it.
          return;
        // State 2 disables the button while the comment is pushing but leaves any icon on the
        // input in place.
        case 2:
          builder.setPositiveButtonText(getResources().getString(R.string.novel_comment_pushing));
          builder.setPositiveButtonEnabled(false);
          break;
        default:
          return;
        }

        builder.setPositiveButtonTextColor(R.color.novel_input_username_positive_normal);
      }
    }

    /**
     * The runnable is posted to a handler on the calling thread's looper, so it runs only after
     * the current message has finished, for example after the dialog.show() call in the status
     * handler returns.
     */
    public final void showDialogDelayed()
    {
      Handler mHandler = new Handler();
      mHandler.post(new ShowDialogRunnable(this));
    }

    /**
     * Cancelling closes the dialog and finishes the activity directly, so the activity ends even
     * when finishOnDismiss has been cleared.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
      if (NovelInputUserNameActivity.DEBUG) {
        Log.d("InputUserNameActivity", "onCancel");
      }
      getDialog().dismiss();

      getActivity().finish();
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
      if (NovelInputUserNameActivity.DEBUG) {
        Log.d("InputUserNameActivity", "onDismiss");
      }

      // Callers clear this through setFinishOnDismiss to close the dialog without ending the
      // activity; the fragment then stays, for the dialog to come back while the name is checked.
      if (this.finishOnDismiss) {
        super.onDismiss(dialog);
      }
      if (this.finishOnDismiss) {
        Activity activity = getActivity();
        if (activity != null)
          activity.finish();
      }
    }

    /**
     * Accepts 1 to 8 characters drawn from CJK ideographs U+4E00 to U+9FA5, ASCII letters, digits
     * and underscore. For example, "ab_12" passes, while null, "" and any nine-character name all
     * fail.
     */
    public final boolean isValidName(String name)
    {
      if (name != null) {
        return name.matches("[\u4e00-\u9fa5_a-zA-Z0-9_]{1,8}");
      }
      return false;
    }

    /**
     * Hands the name and a UserNameCheckCallback holding this fragment to a UserNameRequest, then
     * executes it.
     */
    public final void checkUserName(String uid) {
      UserNameRequest task = new UserNameRequest();
      task.name = uid;
      task.callback = new UserNameCheckCallback(this);
      task.execute();
    }

    /**
     * setCompoundDrawables draws nothing for a drawable that has no bounds, so the icon is first
     * sized to its intrinsic width and height and then placed at the right end of the input. If no
     * icon was loaded, all four drawables are cleared instead.
     */
    public static void applyErrorIcon(InputNameDialog dialog) {
      Drawable errorIcon = dialog.errorIcon;
      if (errorIcon != null) {
        errorIcon.setBounds(0, 0, errorIcon.getIntrinsicWidth(), dialog.errorIcon.getIntrinsicHeight());
      }
      dialog.inputText.setCompoundDrawables(null, null, dialog.errorIcon, null);
    }

    public static void applyTipState(InputNameDialog dialog, int state) {
      dialog.setTipState(state);
    }

    /**
     * Stops only the animation; the spinner view stays attached to the decor view.
     */
    public static void stopLoading(InputNameDialog dialog) {
      View loadingView = dialog.loadingView;
      if ((loadingView != null) && ((loadingView instanceof LoadingView))) {
        ((LoadingView)loadingView).stopAnim();
      }
    }

    public static boolean validateName(InputNameDialog dialog, String name) {
      return dialog.isValidName(name);
    }

    /**
     * Returns the value it was given, not the previous one.
     */
    public static boolean setFinishOnDismiss(InputNameDialog dialog, boolean finishOnDismiss) {
      dialog.finishOnDismiss = finishOnDismiss;
      return finishOnDismiss;
    }

    public static Handler getHandler(InputNameDialog dialog) {
      return dialog.handler;
    }

    /**
     * Returns its argument unchanged; the dialog is never read.
     */
    public static String passThroughName(InputNameDialog dialog, String name) {
      return name;
    }

    public static void scheduleShow(InputNameDialog dialog) {
      dialog.showDialogDelayed();
    }

    public static void requestUserNameCheck(InputNameDialog dialog, String name) {
      dialog.checkUserName(name);
    }

    public static Context getContext(InputNameDialog dialog) {
      return dialog.context;
    }

    public static void launchCommentFor(InputNameDialog dialog, String name) {
      dialog.openNextPage(name);
    }

    public static boolean isSendComment(InputNameDialog dialog) {
      return dialog.sendComment;
    }

    public static EditText getInputText(InputNameDialog dialog) {
      return dialog.inputText;
    }

    public static TextView getTipText(InputNameDialog dialog) {
      return dialog.tipText;
    }

    /**
     * Runs on every resume, so coming back to the activity repeats this branch. With no saved
     * name, the dialog stays hidden while the check runs, and the status handler later shows it
     * again or closes the activity. With a saved name, the form is skipped entirely.
     */
    @Override
    public void onResume()
    {
      super.onResume();

      String userName = AppConfig.getUserName(this.context);
      if (TextUtils.isEmpty(userName)) {
        getDialog().hide();

        // One spinner per fragment is created and then reused on later resumes.
        if (this.loadingView == null) {
          this.loadingView = new LoadingView(getActivity());
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.gravity = Gravity.CENTER;
        // addView throws IllegalStateException for a view that already has a parent, so a spinner
        // left over from an earlier resume is detached first.
        ViewGroup parent = (ViewGroup)this.loadingView.getParent();
        if (parent != null) {
          parent.removeView(this.loadingView);
        }
        ((ViewGroup)getActivity().getWindow().getDecorView()).addView(this.loadingView, params);

        if ((this.loadingView instanceof LoadingView)) {
          ((LoadingView)this.loadingView).startAnim();
        }

        // The check is sent with the saved value, which in this branch is empty or null, not with
        // any text typed in the form.
        checkUserName(userName);

        // With nothing typed yet, state 1 keeps the positive button disabled until the text
        // watcher changes it.
        if ((this.inputText != null) && (TextUtils.isEmpty(this.inputText.getText())))
          setTipState(1);
      }
      else
      {
        // The next page starts before the dialog closes. finish is called explicitly because
        // dismiss finishes the activity only while finishOnDismiss is true.
        openNextPage(userName);

        getDialog().dismiss();

        getActivity().finish();
      }
    }

    /**
     * A key_from of 1 opens DiscoveryNovelCommentActivity. Any other value, including the default
     * -1 used when the extra is missing, opens DiscoveryNovelWriteCommentActivity. The name and
     * gid are added as extras.
     */
    public final void openNextPage(String username) {
      int introFrom = getActivity().getIntent().getIntExtra("key_from", -1);
      Intent intent;
      if (introFrom == 1) {
        intent = new Intent(this.context, DiscoveryNovelCommentActivity.class);
      } else {
        intent = new Intent(this.context, DiscoveryNovelWriteCommentActivity.class);
      }

      intent.putExtra("username", username);
      intent.putExtra("gid", this.gid);

      NetworkUtils.startActivitySafely(this.context, intent);
    }

    /**
     * Holds the fragment weakly so that queued messages do not keep a destroyed fragment and its
     * activity alive. Once the fragment is collected, every message is ignored.
     */
    private static class StatusHandler extends Handler {
      public WeakReference<NovelInputUserNameActivity.InputNameDialog> fragmentRef;

      public StatusHandler(NovelInputUserNameActivity.InputNameDialog activity) {
        this.fragmentRef = new WeakReference<>(activity);
      }

      @Override
      public void handleMessage(Message msg)
      {
        super.handleMessage(msg);
        if (this.fragmentRef == null) {
          return;
        }
        NovelInputUserNameActivity.InputNameDialog fragment = this.fragmentRef.get();
        if (fragment == null) {
          return;
        }
        // what is a status code from 0 to 6, labelled by the logs and strings below as success,
        // repeat, yellow, error, uid null, format error and network error; obj counts as the name
        // only when it is a String.
        int what = msg.what;
        String name = null;
        Object obj = msg.obj;
        if ((obj instanceof String)) {
          name = (String)obj;
        }
        // Visible means added, with a dialog on the screen (shown, or hidden while the name is
        // checked). Otherwise the status is
        // reported by toast through the application context, because the fragment's own views may
        // be gone.
        boolean visible = (fragment.isAdded()) && (fragment.getDialog() != null) && (fragment.getDialog().getWindow().getDecorView().isAttachedToWindow());

        // Dialog not showing: report the status with a toast instead
        if (!visible) {
          // Code 0 maps to no text here, so a success that arrives while the dialog is not on
          // screen just returns; unknown codes return the same way.
          String hintMsg = null;
          switch (what) {
          case 1:
            hintMsg = AppContext.getContext().getResources().getString(R.string.novel_comment_tip_repeat);
            break;
          case 2:
            hintMsg = AppContext.getContext().getResources().getString(R.string.novel_comment_tip_yellow);
            break;
          case 3:
          case 4:
            hintMsg = AppContext.getContext().getResources().getString(R.string.novel_comment_tip_error);
            break;
          case 5:
            // The too-long text is chosen by length alone. A nine-character name gets it, while a
            // missing name or one of eight characters or fewer gets the general format text.
            if ((name != null) && (name.length() > 8)) {
              hintMsg = AppContext.getContext().getResources().getString(R.string.novel_comment_tip_too_long);
            }
            else
              hintMsg = AppContext.getContext().getResources().getString(R.string.novel_comment_tip_name_error);
            break;
          case 6:
            hintMsg = AppContext.getContext().getResources().getString(R.string.novel_net_error);
          }

          if (hintMsg != null) {
            NovelToast.makeText(AppContext.getContext(), hintMsg).setDuration(3).show(false);
          }
          return;
        }

        switch (what)
        {
        case 0:
          if (NovelInputUserNameActivity.DEBUG) {
            NovelLog.debugLog("status = success and name = ", name, "InputUserNameActivity");
          }
          // An empty name on success leaves the user to type one. The spinner stops, the dialog is
          // shown, and the runnable is queued after the show; any exception is only printed.
          if (TextUtils.isEmpty(name)) {
            try {
              NovelInputUserNameActivity.InputNameDialog.stopLoading(fragment);
              fragment.getDialog().show();
              NovelInputUserNameActivity.InputNameDialog.scheduleShow(fragment);
            } catch (Exception e) {
              e.printStackTrace();
            }
          } else {
            // The name is saved first, so later resumes take the saved-name branch and skip the
            // form.
            AppConfig.saveUserName(NovelInputUserNameActivity.InputNameDialog.getContext(fragment), name);

            NovelInputUserNameActivity.InputNameDialog.launchCommentFor(fragment, name);

            NovelInputUserNameActivity.InputNameDialog.applyTipState(fragment, 0);

            fragment.getDialog().dismiss();

            // -1 is Activity.RESULT_OK, and it must be set before finish for the launching
            // activity to receive it.
            if (NovelInputUserNameActivity.InputNameDialog.isSendComment(fragment)) {
              fragment.getActivity().setResult(-1);
            }

            fragment.getActivity().finish();
          }
          break;
        // Codes 1 to 3 follow one pattern: the button goes back to state 0, the input is
        // re-enabled, the error icon is shown, and a tip appears in the error colour. Only the tip
        // text differs between them.
        case 1:
          if (NovelInputUserNameActivity.DEBUG) {
            Log.d("InputUserNameActivity", "status = repeat ");
          }
          NovelInputUserNameActivity.InputNameDialog.applyTipState(fragment, 0);
          NovelInputUserNameActivity.InputNameDialog.applyErrorIcon(fragment);

          if (NovelInputUserNameActivity.InputNameDialog.getInputText(fragment) != null)
          {
            NovelInputUserNameActivity.InputNameDialog.getInputText(fragment).setEnabled(true);
          }

          if (NovelInputUserNameActivity.InputNameDialog.getTipText(fragment) != null) {
            NovelInputUserNameActivity.InputNameDialog.getTipText(fragment).setText(NovelInputUserNameActivity.InputNameDialog.getContext(fragment).getResources().getString(R.string.novel_comment_tip_repeat));

            NovelInputUserNameActivity.InputNameDialog.getTipText(fragment).setTextColor(NovelUtils.getColor(R.color.novel_input_tip_error_color));
          }

          break;
        case 2:
          if (NovelInputUserNameActivity.DEBUG) {
            Log.d("InputUserNameActivity", "status = yellow ");
          }
          NovelInputUserNameActivity.InputNameDialog.applyTipState(fragment, 0);

          if (NovelInputUserNameActivity.InputNameDialog.getInputText(fragment) != null)
          {
            NovelInputUserNameActivity.InputNameDialog.getInputText(fragment).setEnabled(true);
          }

          NovelInputUserNameActivity.InputNameDialog.applyErrorIcon(fragment);

          if (NovelInputUserNameActivity.InputNameDialog.getTipText(fragment) != null) {
            NovelInputUserNameActivity.InputNameDialog.getTipText(fragment).setText(NovelInputUserNameActivity.InputNameDialog.getContext(fragment).getResources().getString(R.string.novel_comment_tip_yellow));
            NovelInputUserNameActivity.InputNameDialog.getTipText(fragment)
              .setTextColor(
              NovelUtils.getColor(R.color.novel_input_tip_error_color));
          }

          break;
        case 3:
          if (NovelInputUserNameActivity.DEBUG) {
            Log.d("InputUserNameActivity", "status = error ");
          }
          NovelInputUserNameActivity.InputNameDialog.applyTipState(fragment, 0);

          if (NovelInputUserNameActivity.InputNameDialog.getInputText(fragment) != null)
          {
            NovelInputUserNameActivity.InputNameDialog.getInputText(fragment).setEnabled(true);
          }

          NovelInputUserNameActivity.InputNameDialog.applyErrorIcon(fragment);

          if (NovelInputUserNameActivity.InputNameDialog.getTipText(fragment) != null) {
            NovelInputUserNameActivity.InputNameDialog.getTipText(fragment).setText(NovelInputUserNameActivity.InputNameDialog.getContext(fragment).getResources().getString(R.string.novel_comment_tip_error));
            NovelInputUserNameActivity.InputNameDialog.getTipText(fragment)
              .setTextColor(
              NovelUtils.getColor(
              R.color.novel_input_tip_error_color));
          }

          break;
        // Code 4 only marks the input with the icon; the button, tip and enabled flag stay as they
        // are.
        case 4:
          if (NovelInputUserNameActivity.DEBUG) {
            Log.d("InputUserNameActivity", "status = uid null ");
          }

          NovelInputUserNameActivity.InputNameDialog.applyErrorIcon(fragment);
          break;
        // Code 5 uses the same length rule as the toast branch and sets the tip and icon, but
        // leaves the button state and the input's enabled flag alone.
        case 5:
          if (NovelInputUserNameActivity.DEBUG) {
            Log.d("InputUserNameActivity", "status = format error ");
          }

          if (NovelInputUserNameActivity.InputNameDialog.getTipText(fragment) != null) {
            if ((name != null) && (name.length() > 8))
              NovelInputUserNameActivity.InputNameDialog.getTipText(fragment).setText(NovelInputUserNameActivity.InputNameDialog.getContext(fragment).getResources().getString(R.string.novel_comment_tip_too_long));
            else
              NovelInputUserNameActivity.InputNameDialog.getTipText(fragment).setText(NovelInputUserNameActivity.InputNameDialog.getContext(fragment).getResources().getString(R.string.novel_comment_tip_name_error));
            NovelInputUserNameActivity.InputNameDialog.getTipText(fragment)
              .setTextColor(
              NovelUtils.getColor(R.color.novel_input_tip_error_color));
          }

          NovelInputUserNameActivity.InputNameDialog.applyErrorIcon(fragment);
          break;
        // A network failure ends the flow. The spinner stops, a toast is shown through the
        // fragment's context, the dialog is dismissed and the activity is finished.
        case 6:
          NovelInputUserNameActivity.InputNameDialog.stopLoading(fragment);

          NovelToast.makeText(NovelInputUserNameActivity.InputNameDialog.getContext(fragment), R.string.novel_net_error).show(false);

          fragment.getDialog().dismiss();

          fragment.getActivity().finish();
        }
      }
    }
  }
}
