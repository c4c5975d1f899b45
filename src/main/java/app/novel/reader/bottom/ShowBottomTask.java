/*
 * Applies a show request of a given type to the bar. It records the type and source, and resets
 * the icons when the type differs from the last one shown. It then makes the normal text visible
 * for types 0 and 1. For type 2 with animate set, it starts the icon hide and bounce animations
 * and schedules the swap back after five seconds. Any other type only updates the stored fields
 * and icons.
 */
package app.novel.reader.bottom;

import android.text.TextUtils;
import android.view.View;

import novel.sdk.core.util.CollectionUtils;
import app.novel.sdk.reader.view.NovelLog;

public class ShowBottomTask implements Runnable {
    public final NovelBottomBar owner;
    public final int bottomType;
    public final String text;
    public final boolean animate;

    public ShowBottomTask(NovelBottomBar bar, int type, String str, boolean animate) {
        this.owner = bar;
        this.bottomType = type;
        this.text = str;
        this.animate = animate;
    }
    @Override
    public void run() {
        if (NovelBottomBar.getBottomView(owner) == null) {
            return;
        }
        // A type-0 request cannot replace a non-zero type that is already set: 2 followed by 0 is
        // ignored, while 0 followed by 2 goes ahead.
        if (NovelBottomBar.getBottomType(owner) != 0 && bottomType == 0) {
            return;
        }
        NovelLog.debug("NovelNewActUtils", "show, bottomType =  " + bottomType);
        owner.bottomType = bottomType;
        NovelBottomBar.setSource(owner, text);
        // Icons are reset only on a type change and never during the bounce. showType is updated
        // only when iconSecond exists, so without iconSecond the reset repeats on every show.
        if (NovelBottomBar.getShowType(owner) != bottomType) {
            if (!NovelBottomBar.isAnimating(owner)) {
                if (TextUtils.equals("yunying", owner.source)) {
                    CollectionUtils.onEventWithExtra("1022", "show", "readpage", "noad", "novel", "yunying", null);
                }
                if (NovelBottomBar.getIconFirst(owner) != null) {
                    // Icons show only for types other than 0 and 1. The first icon starts opaque
                    // and the second transparent, ready for the hide and bounce animations.
                    NovelBottomBar.getIconFirst(owner).setVisibility(bottomType != 0 && bottomType != 1 ? View.VISIBLE : View.GONE);
                    NovelBottomBar.getIconFirst(owner).setAlpha(1f);
                }
                if (NovelBottomBar.getIconSecond(owner) != null) {

                    NovelBottomBar.getIconSecond(owner).setVisibility(bottomType != 0 && bottomType != 1 ? View.VISIBLE : View.GONE);
                    NovelBottomBar.getIconSecond(owner).setAlpha(0f);
                    NovelBottomBar.setShowType(owner, bottomType);
                }
            }
        }
        switch (bottomType) {
            case 1:
                if (NovelBottomBar.getNormalText(owner) == null) {
                    return;
                }
                break;
            case 0:
                // Type 0 reloads the text from schemeUrl through a posted SetSourceTask.
                owner.loadData(NovelBottomBar.getSchemeUrl(owner));
                if (NovelBottomBar.getNormalText(owner) == null) {
                    return;
                }
                break;
            case 2:
                // Nothing happens while a bounce is running or while any of the four views is
                // missing.
                if (NovelBottomBar.isAnimating(owner) || NovelBottomBar.getNormalText(owner) == null || NovelBottomBar.getLoomingText(owner) == null || NovelBottomBar.getIconSecond(owner) == null || NovelBottomBar.getIconFirst(owner) == null) {
                    return;
                }

                if (animate) {
                    NovelBottomBar.getNormalText(owner).setVisibility(View.GONE);

                    // The swap back is posted 5000 ms ahead, so it comes after the bounce, which
                    // ends about 2400 ms after it starts.
                    NovelBottomBar.getLoomingText(owner).postDelayed(new HideBottomTask(this), 5000);
                    owner.playHideAnimation(NovelBottomBar.getIconFirst(owner));
                    owner.playBounceAnimation(NovelBottomBar.getIconSecond(owner));
                }
                return;
            default:
                return;
        }
        NovelBottomBar.getNormalText(owner).setVisibility(View.VISIBLE);
    }
}
