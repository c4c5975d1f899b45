/*
 * onCreate checks availability once. Only for an available screen does it register a night-mode
 * wrapper, which sets needsRefresh and then calls the screen's own onNightModeChanged;
 * refreshTheme clears that flag as it redraws. The remaining methods are window helpers that a
 * subclass calls when it needs them: padding of the content frame, the full-screen flag, the page
 * colour and transitions.
 */
package novel.sdk.core.bookshelf.data.base;

import androidx.fragment.app.FragmentActivity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.example.novelaarmerge.R;

import app.nightmode.NightModeListener;
import app.novel.reader.sdk.session.state.SdkSession;
import app.novel.util.NovelUtils;
import novel.sdk.core.registry.NightModeRegistry;

/**
 * Base of the novel SDK's screens. A screen opened before the SDK is ready is not available:
 * subclasses finish at once. An available screen follows night-mode changes until it
 * unregisters; a change marks its theme for refreshing.
 */
public class NovelBaseActivity extends FragmentActivity implements NightModeListener {
    public boolean needsRefresh;
    /** Whether a swipe from the screen's edge may close it (no screen of the SDK closes so). */
    public boolean slideEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isAvailable()) {
            // The registry gets a wrapper rather than this, so the flag is always set before a
            // subclass's override runs.
            NightModeRegistry.register(this, new NightModeListener() {
                @Override
                public void onNightModeChanged(boolean isNightMode) {
                    needsRefresh = true;
                    NovelBaseActivity.this.onNightModeChanged(isNightMode);
                }
            });
        }
    }

    /**
     * The SDK is ready once the host has registered its context service; its context is then
     * taken into AppContext.
     */
    public boolean isAvailable() {
        // check runs only once the session is ready; an unready session returns false with no side
        // effect.
        if (!SdkSession.getInstance().isReady()) {
            return false;
        }
        SdkSession.getInstance().check();
        return true;
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        // The content frame holds the screen's layout; the padding is skipped if the frame is not
        // found.
        View content = findViewById(android.R.id.content);
        if (content != null) {
            content.setPadding(left, top, right, bottom);
        }
    }

    public void setSlideEnabled(boolean enabled) {
        slideEnabled = enabled;
    }

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            // Adding or clearing the flag repeatedly has no further effect.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Redraws the window after a night-mode change.
     */
    public void refreshTheme() {
        // Cleared so that the next night-mode change marks the screen again; invalidate only
        // schedules the redraw.
        needsRefresh = false;
        getWindow().getDecorView().invalidate();
    }

    /**
     * Window background and status bar in the page colour of the current mode.
     */
    public void applyNightStyle() {
        // GC9 resolves for the current mode, so calling this after a change applies the new
        // colour.
        int color = NovelUtils.getColor(R.color.GC9);
        getWindow().getDecorView().setBackgroundColor(color);
        getWindow().setStatusBarColor(color);
    }

    /**
     * The opening pair while the screen starts, the closing pair once it is finishing.
     */
    public void overridePendingTransition(int enterAnim, int exitAnim, int closeEnterAnim, int closeExitAnim) {
        // isFinishing is true once finish has been called, so calling this after finish gives the
        // closing pair; before finish it uses enterAnim and exitAnim.
        if (isFinishing()) {
            overridePendingTransition(closeEnterAnim, closeExitAnim);
        } else {
            overridePendingTransition(enterAnim, exitAnim);
        }
    }

    /**
     * An empty hook for subclasses; the wrapper registered in onCreate calls it.
     */
    @Override
    public void onNightModeChanged(boolean isNightMode) {
    }
}
