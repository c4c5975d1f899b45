/*
 * Base for novel screens that wraps any content in a vertical LinearLayout under a BdActionBar and
 * a shadow line. Subclasses supply bar behaviour through abstract methods and finish their setup
 * in onPrepareView, which runs once the wrapped layout is installed. The helpers then adjust the
 * bar's height and colour, the shadow, and the content's top padding. Each helper does nothing
 * until setContentView has created the views.
 */
package app.sdk.reader.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.searchbox.ui.BdActionBar;

import novel.sdk.core.bookshelf.data.base.NovelBaseActivity;
import novel.sdk.core.theme.night.NightModeUtils;

/**
 * A novel screen with a BdActionBar above its content: setContentView puts the bar, a one-pixel
 * shadow under it and the layout into one column.
 */
public abstract class BaseBarActivity extends NovelBaseActivity {
    public BdActionBar actionBar;
    public View barLayout;
    public View shadowView;
    public View contentView;
    public boolean barVisible = true;
    /** Whether the status bar takes the screen's colours; applyImmersion does that. */
    public boolean isImmersionEnabled = true;
    /** Whether a swipe may close the screen; no gesture is wired in, the flag only records it. */
    public boolean enableSliding = true;

    public abstract void closeActivity();

    public abstract void onPrepareView();

    public abstract void setBarVisible(boolean visible);

    public abstract void setShadowColor(int colorRes);

    public abstract void setTitleText(String title);

    public abstract void setFooterVisible(boolean visible);

    public abstract View getHeaderView();

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the layout root's size attributes are dropped; the wrapper
        // gives it its own params instead.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // A new bar and shadow are made on every call, replacing any from an earlier call.
        actionBar = new BdActionBar(this);
        barLayout = actionBar;
        shadowView = new View(this);
        contentView = view;
        root.addView(actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(shadowView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // Zero height with weight 1 lets the content take all the space the bar and shadow leave.
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
        // Called last, after the hierarchy is attached, so subclasses can look up their views.
        onPrepareView();
    }

    /**
     * Moves the content down by offset pixels below the bar.
     */
    public void setContentOffset(int offset) {
        if (contentView != null) {
            // Only the top padding changes; left, right and bottom keep their values.
            contentView.setPadding(contentView.getPaddingLeft(), offset, contentView.getPaddingRight(),
                    contentView.getPaddingBottom());
        }
    }

    public void applyBarOffset(int offset) {
        setContentOffset(offset);
    }

    public void setEnableSliding(boolean enable) {
        enableSliding = enable;
    }

    public void setActionBarHeight(int height) {
        if (barLayout != null) {
            // The layout params exist because setContentView added the bar to the wrapper; the
            // height is in pixels.
            ViewGroup.LayoutParams params = barLayout.getLayoutParams();
            params.height = height;
            barLayout.setLayoutParams(params);
        }
    }

    public void setActionBarBackgroundColor(int color) {
        if (actionBar != null) {
            actionBar.setBackgroundColor(color);
        }
    }

    public void setShadowShown(boolean shown) {
        if (shadowView != null) {
            shadowView.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Gives the status bar the bar's night or day colours.
     */
    public void applyImmersion() {
        novel.sdk.core.util.CollectionUtils.setupWindow(this, NightModeUtils.isNightMode());
    }

    /**
     * The window background follows night mode: black at night, white by day.
     */
    public void updateBaseNightMode() {
        // Opaque black in night mode, opaque white otherwise.
        getWindow().getDecorView().setBackgroundColor(NightModeUtils.isNightMode() ? 0xFF000000 : 0xFFFFFFFF);
    }
}
