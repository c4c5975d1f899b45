/*
 * Reacts once, just before the charge view's next draw: it reveals the view's close button and the
 * container, then sets the view's height from its width at that moment.
 */
package novel.sdk.core.reader.feature.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.baidu.searchbox.novel.reader.widget.NovelVipChargeView;

import app.novel.reader.base.context.AppContext;
import app.novel.util.DimensionUtils;

public class VipChargePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final NovelVipChargeView targetView;
    public final ViewGroup container;

    public VipChargePreDrawListener(NovelVipChargeView targetView, ViewGroup container) {
        this.targetView = targetView;
        this.container = container;
    }

    @Override
    public boolean onPreDraw() {
        ViewTreeObserver vto = targetView.getViewTreeObserver();
        // Removed first so this runs only once; setLayoutParams below triggers a new layout pass,
        // and later pre-draw passes will not call back here.
        vto.removeOnPreDrawListener(this);
        NovelVipChargeView.getCloseButton(targetView).setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);

        // height follows the width at a 1.07 ratio plus 18dp of extra space
        ViewGroup.LayoutParams lp = targetView.getLayoutParams();
        AppContext.getContext();
        int padding = DimensionUtils.dpToPx(18.0f);
        // For example, a width of 350 px gives 374.5, truncated to 374 by the int cast, and the
        // 18dp converted to pixels is added after that.
        lp.height = (int) (targetView.getWidth() * 1.07f) + padding;
        targetView.setLayoutParams(lp);
        // Returning true lets the current draw go ahead instead of cancelling it.
        return true;
    }
}
