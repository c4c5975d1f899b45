// Shared by the ad SDK stand-ins in stubs/ (ad services, not served): the plain placeholder ad that
// they load and show, a coloured box with the word "Ad" or "Video ad" and a "Close" control.
package adstub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class PlaceholderAd {
    private PlaceholderAd() {
    }

    /** Runs r on the main thread after the current call, as an SDK's answer arrives. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A tap on the box runs onClick; the Close control takes the box off its parent, then runs
     *  onClose. */
    public static View view(Context context, String word, Runnable onClick, Runnable onClose) {
        FrameLayout box = new FrameLayout(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        TextView ad = new TextView(context);
        ad.setText(word);
        ad.setTextSize(20);
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(0xFF3E2723);
        ad.setBackgroundColor(0xFFFFCC80);
        ad.setMinHeight(pad * 8);
        ad.setOnClickListener(v -> onClick.run());
        box.addView(ad, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(context);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0xFF37474F);
        close.setPadding(pad, pad / 2, pad, pad / 2);
        close.setOnClickListener(v -> {
            if (box.getParent() instanceof ViewGroup) {
                ((ViewGroup) box.getParent()).removeView(box);
            }
            onClose.run();
        });
        box.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return box;
    }

    /** Shows the placeholder over the whole window in a Dialog that only its Close control ends. */
    public static void showFull(Activity activity, String word, Runnable onClick, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(view(activity, word, onClick, () -> {
            dialog.dismiss();
            onClose.run();
        }));
        dialog.show();
    }

    /** Shows the placeholder in container like a splash: its Close control runs onClose, or after
     *  five seconds it goes and onTimeUp runs. */
    public static void showSplash(ViewGroup container, Runnable onClick, Runnable onClose,
                                  Runnable onTimeUp) {
        View box = view(container.getContext(), "Ad", onClick, onClose);
        container.addView(box, new ViewGroup.LayoutParams(-1, -1));
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (box.getParent() instanceof ViewGroup) {
                ((ViewGroup) box.getParent()).removeView(box);
                onTimeUp.run();
            }
        }, 5000);
    }
}
