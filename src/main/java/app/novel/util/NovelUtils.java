package app.novel.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.example.novelaarmerge.R;

import app.novel.reader.base.context.AppContext;

/**
 * Colours and drawables of the novel screens, read from the SDK's application context.
 */
public class NovelUtils {
    /** Whether the address is an http or https page of the page's own host. */
    public static boolean isSameSite(String pageUrl, String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        String host = target.getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost())
                && ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme));
    }

    public static void showToast(String text) {
        app.novel.reader.ui.widget.toast.NovelToast.makeText(AppContext.getContext(), text).show();
    }

    /** The reward-video entrance's item for a reward ad: its id, creative and what it earns. */
    public static novel.ad.model.AdItem buildAdItem(novel.sdk.reader.ad.core.data.NoAdDataInfo data, String type, String value) {
        novel.ad.model.AdItem item = new novel.ad.model.AdItem();
        item.adId = data.adId;
        try {
            item.creative = new novel.sdk.reader.book.model.AdCreativeItem(new org.json.JSONObject()
                    .put("id", data.adId).put("type", data.adType).put("url", data.landingUrl));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        item.layout = new novel.ad.model.AdLayout();
        item.layout.type = type;
        item.layout.value = value;
        return item;
    }

    public static int getColor(int resId) {
        return AppContext.getContext().getResources().getColor(resId, null);
    }

    public static Drawable getDrawable(int resId) {
        return AppContext.getContext().getResources().getDrawable(resId, null);
    }

    /** The drawable of the resource, as the dialogs and the comment views take it. */
    public static Drawable getDrawable2(int resId) {
        return getDrawable(resId);
    }

    public static android.content.res.ColorStateList getColorStateList(int resId) {
        return AppContext.getContext().getResources().getColorStateList(resId, null);
    }

    public static Drawable getThemedDrawable(int resId) {
        return getDrawable(resId);
    }

    /**
     * The cover shown for a book that has no cover image.
     */
    public static int getDefaultCover(Context context) {
        return R.drawable.novel_bookshelf_cover;
    }

    public static boolean isAndroidLOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
