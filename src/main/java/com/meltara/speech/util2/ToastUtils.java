/*
 * Shows long, centred toasts through one shared static Toast, and shows nothing when the SDK
 * config is missing or has toasts turned off.
 */
package com.meltara.speech.util2;

import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

public class ToastUtils
{
    /**
     * Toast 对象
     */
    public static Toast toast;

    public static void showToast(CharSequence toastContent) {
        VoiceConfig voiceConfig = SpeechVoiceSdk.getAdManger().getVoiceConfig();
        // isProxy is true, which suppresses the toast, when there is no config or isShowToast is
        // false.
        showToast(toastContent, voiceConfig == null || !voiceConfig.isShowToast());
    }
    /**
     * 显示Toast
     *
     * @param toastContext 显示内容
     */
    public static void showToast(CharSequence toastContext, boolean isProxy) {
        // Empty or null text is dropped, so it never replaces a toast already on screen.
        if (isProxy || TextUtils.isEmpty(toastContext)) {
            return;
        }

        // 如果 toast 没有被创建过
        if (null == toast) {
            // Built from the SDK manager's stored context, not from any caller's context.
            toast = Toast.makeText(SpeechVoiceSdk.getAdManger().getContext(), toastContext, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            // Below API 27 the existing toast's text is changed in place; on newer versions the
            // old toast is cancelled and a new one is made.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                toast.setText(toastContext);
            } else {
                toast.cancel();
                toast = Toast.makeText(SpeechVoiceSdk.getAdManger().getContext(), toastContext, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
        }

        toast.show();
    }
}
