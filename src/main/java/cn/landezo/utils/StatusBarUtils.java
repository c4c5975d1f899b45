/*
 * Colours the status bar in one of two ways: through the window itself, or, when the bar is
 * translucent, through a tagged view laid over the top of the decor. Both blend the colour toward
 * black by alpha, so alpha 1 gives black. A reflective helper flips the dark-icon bit in a
 * vendor-specific window flag.
 */
package cn.landezo.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;

import java.lang.reflect.Field;

/**
 * Status bar colours; alpha darkens the colour (0 keeps it).
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's dimen resource by name and returns 0 when the platform has none.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setStatusBarColor(Window window, int color, float alpha) {
        // Clearing the translucent flag and setting DRAWS_SYSTEM_BAR_BACKGROUNDS are needed before
        // setStatusBarColor has a visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ColorUtils.blendARGB(color, Color.BLACK, alpha));
    }

    /** Flyme's own flag for dark status bar icons. */
    public static void setFlymeStatusBarDarkMode(Window window, boolean dark) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Both fields are found by reflection; where they don't exist the exception is
            // swallowed and the window is left unchanged.
            Field flag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field flags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            flag.setAccessible(true);
            flags.setAccessible(true);
            int bit = flag.getInt(null);
            int value = flags.getInt(lp);
            // Only the flag's own bit is set or cleared, and the other vendor flag bits are kept.
            flags.setInt(lp, dark ? value | bit : value & ~bit);
            // The params were changed in place, so they have to be applied again for the window to
            // pick them up.
            window.setAttributes(lp);
        } catch (Exception ignored) {
        }
    }

    /** Under a translucent status bar: a view of the bar's height and colour at the top of decor. */
    public static void setDecorStatusBarColor(ViewGroup decor, int color, float alpha) {
        // The tag makes repeated calls recolour the same view instead of stacking new ones.
        View bar = decor.findViewWithTag("wapsdk_status_bar");
        if (bar == null) {
            bar = new View(decor.getContext());
            bar.setTag("wapsdk_status_bar");
            decor.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(decor.getContext())));
        }
        bar.setBackgroundColor(ColorUtils.blendARGB(color, Color.BLACK, alpha));
    }
}
