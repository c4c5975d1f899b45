/*
 * Before each draw, sets the arc view's height to half its width times the tangent of its arc
 * degree, cut to an int; for a width of 200 and 30 degrees that is 100 × 0.577, giving 57.
 */
package app.reader.core.feature.video.view.widget;

import android.view.ViewTreeObserver;

import com.baidu.searchbox.discovery.novel.video.view.NovelArcBackgroundView;

/** With an arc degree set, the arc's depth follows the view's width: half the width times its tangent. */
public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final NovelArcBackgroundView view;

    public PreDrawListener(NovelArcBackgroundView view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        float degree = NovelArcBackgroundView.getArcDegree(view);
        // A negative degree, or a width of 0 before the view is measured, leaves the arc height as
        // it was; returning true lets the draw go on.
        if (degree >= 0 && view.getWidth() > 0) {
            NovelArcBackgroundView.setArcHeight(view, (int) (view.getWidth() / 2f * Math.tan(Math.toRadians(degree))));
        }
        return true;
    }
}
