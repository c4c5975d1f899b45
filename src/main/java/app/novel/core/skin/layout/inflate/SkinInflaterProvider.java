/*
 * Hands out the inflater for a theme's layouts: the one LayoutInflater.from gives for the context,
 * for day and night alike.
 */
package app.novel.core.skin.layout.inflate;

import android.content.Context;
import android.view.LayoutInflater;

/** The inflater of a theme's layouts; the SDK's layouts take the theme's colours in code, so it is the context's own. */
public class SkinInflaterProvider {
    public static LayoutInflater getInflater(Context context, boolean isNight) {
        return LayoutInflater.from(context);
    }
}
