/*
 * Adapts the pager's item lifecycle to two subclass hooks: create the view, then bind it once it
 * sits in the container.
 */
package app.novel.reader.common.ui.widget.pager.tabhost.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/** A pager whose pages are views that the subclass makes and binds. */
public abstract class BasePagerAdapter extends PagerAdapter {
    public abstract View createItemView(ViewGroup container, int position);

    public abstract void bindView(View view, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createItemView(container, position);
        // A null from the subclass becomes an empty View, so the pager always gets a view to
        // track.
        if (view == null) {
            view = new View(container.getContext());
        }
        // A view that still has a parent is detached first, since addView refuses a view that
        // already has one.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        bindView(view, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the view itself as the page's key.
        return view == object;
    }
}
