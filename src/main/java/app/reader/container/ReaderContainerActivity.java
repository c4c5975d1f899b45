/*
 * Hosts a light browser container inside a translucent Activity. Lifecycle events, key and touch
 * input, activity and permission results and configuration changes are forwarded to the container
 * held by a BrowserPresenter. The presenter is built in the constructor and receives the launching
 * intent in onCreate. Its container field is read again in each method, and the method either
 * returns or falls back to the default behaviour whenever that field is null. Finishing is routed
 * through the container, while the browser, menu and host callbacks are mostly empty defaults for
 * subclasses to override.
 */
package app.reader.container;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.lightbrowser.view.LightBrowserView;
import com.baidu.searchbox.ui.BdActionBar;
import com.example.novelaarmerge.R;

import java.util.HashMap;
import java.util.List;

import app.novel.reader.light.presenter.LightContainer;
import app.novel.reader.light.presenter.NovelLightContainer;
import app.novel.reader.light.presenter.base.BaseLightContainer;
import app.novel.reader.shelf.widget.bar.menu.listener.NovelMenuListener;
import app.novel.ui.NovelActionBarWrapper;
import app.novel.ui.NovelStatusView;
import app.novel.ui.NovelTranslucentActivity;
import app.novel.reader.ui.browser.BrowserClientCallback;
import app.novel.reader.ui.browser.BrowserFinishAction;
import app.novel.reader.ui.browser.BrowserHostCallback;
import app.novel.reader.ui.browser.BrowserPageCallback;
import app.novel.reader.ui.browser.BrowserPresenter;
import app.novel.reader.ui.browser.BrowserUiCallback;
import app.novel.reader.ui.browser.WebViewWrapper;
import app.novel.sdk.reader.view.NovelLog;
import novel.core.app.bridge.js.JsBridge;

// Container "reader" in una Activity traslucente con ActionBar integrata.
public class ReaderContainerActivity extends NovelTranslucentActivity
        implements NovelMenuListener, BrowserClientCallback, BrowserUiCallback, BrowserPageCallback, BrowserHostCallback {

    // Composizione: delego al presenter
    public BrowserPresenter presenter;

    /**
     * The Activity itself is passed as all four callbacks, so the presenter reports client, UI,
     * page and host events back to this class.
     */
    public ReaderContainerActivity() {
        presenter = new BrowserPresenter(this, this, this, this);
    }

    // Costruisco una nuova TitleBar (wrapper di BdActionBar) dall'ActionBar del container.
    public NovelActionBarWrapper getTitleBar() {
        // A new wrapper is made on each call; null when there is no container or it has no action
        // bar.
        NovelLightContainer holder = presenter.container;
        if (holder == null) return null;
        BdActionBar actionBar = holder.getActionBar();
        if (actionBar != null) {
            return new NovelActionBarWrapper(actionBar);
        }
        return null;
    }

    // Registra un'oggetto JS sull'istanza WebView corrente (se presente).
    public void addJsInterface(Object obj, String name) {
        LightContainer h = getPresenter().container;
        // Registration is skipped silently while the WebView is not ready, so an interface added
        // too early is lost rather than queued; the log line only appears when DEBUG is set.
        if (h != null && h.isWebViewReady()) {
            h.browserView.getLightBrowserWebView().D().addJavascriptInterface(obj, name);
            if (LightContainer.DEBUG) {
                NovelLog.debugLog("invoke addJavascriptInterface : ", name, "BaseContainerPresenter");
            }
        }
    }

    // Incapsulo il WebView esterno (o null se non presente).
    public WebViewWrapper getWebView() {
        // Returns a fresh wrapper around the container's current browser view, or null when either
        // the container or the view is missing.
        LightContainer h = presenter.container;
        if (h != null) {
            LightBrowserView v = h.browserView;
            if (v != null) return new WebViewWrapper(v);
        }
        return null;
    }

    @Override
    public void finish() {
        BrowserPresenter p = presenter;
        // With a container, closing is handed to its beforeFinish together with an action built
        // from the presenter and a FinishCallback, so the Activity does not close here; without a
        // container it closes at once.
        FinishCallback listener = new FinishCallback(this);
        NovelLightContainer holder = p.container;
        if (holder == null) {
            super.finish();
            return;
        }
        holder.beforeFinish(new BrowserFinishAction(p, listener));
    }

    // Delego il risultato al container.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then the container sees every result whatever the request code.
        LightContainer h = presenter.container;
        if (h != null) h.handleActivityResult(requestCode, resultCode, data);
    }

    // Ciclo di vita
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        BaseLightContainer v = presenter.container;
        if (v != null) v.handleAttachedToWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LightContainer h = presenter.container;
        if (h != null) h.onConfigurationChanged(newConfig);
    }

    // Entrata nel container: host di Novel UI
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before super.onCreate and before any content is
        // set, which is why window setup, intent parsing and theme choice come first; an invalid
        // launch skips all of it.
        if (isValidLaunch()) {
            // Costruisco prima i feature (title/actionbar) necessari.
            requestWindowFeature(1); // no title
            getWindow().setSoftInputMode(32); // adjust pan

            // Leggo l'intent e applico transizioni.
            presenter.parseIntent(getIntent());
            setTransitionAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                      R.anim.slide_in_from_left,  R.anim.slide_out_to_right);

            // Trattamento specifico per API 26, altrimenti tema.
            if (Build.VERSION.SDK_INT == 26) {
                // On API 26 the window is made non-translucent and styled directly instead of
                // going through the theme config.
                setTranslucent(false);
                applyWindowStyle();
            } else {
                setThemeConfig(true, this);
            }
        }

        // super.onCreate runs even for an invalid launch, because Android requires it before the
        // Activity may finish; the validity check is then repeated to close it.
        super.onCreate(savedInstanceState);

        if (!isValidLaunch()) {
            finish();
            return;
        }

        // Avvio del container
        NovelLightContainer holder = presenter.container;
        // The container starts only after super.onCreate and only for a valid launch.
        if (holder != null) holder.handleCreate();
    }

    // Distruggo in ordine: prima holder, poi super
    @Override
    public void onDestroy() {
        // Container teardown precedes super.onDestroy, as in onPause and onStop, while start,
        // resume and post-create reach the container after super.
        if (presenter != null) {
            NovelLightContainer h = presenter.container;
            if (h != null) h.handleDestroy();
        }
        super.onDestroy();
    }

    // Inoltro gli eventi dei tasti al container
    @Override
    public boolean onKeyDown(int event, KeyEvent keyEvent) {
        LightContainer h = presenter.container;
        // The container gets the key first; super handles it only when there is no container or
        // the container returns false.
        boolean handled = (h != null) && h.onKeyDown(event, keyEvent);
        if (handled) return true;
        return super.onKeyDown(event, keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        NovelLightContainer h = presenter.container;
        boolean skip = (h != null) && h.onKeyUp(keyCode, keyEvent);
        if (skip) return true;
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public void onLowMemory() {
        LightContainer h = presenter.container;
        if (h != null) h.onLowMemory();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LightContainer h = presenter.container;
        if (h != null) h.handleNewIntent(intent);
    }

    @Override
    public void onNightModeChanged(boolean nightMode) {
        // The Activity's own night mode is reapplied only when autoNightMode is set, but the
        // container is told of the change either way.
        if (autoNightMode) applyNightMode();
        NovelLightContainer h = presenter.container;
        if (h != null) h.handleNightModeChanged(nightMode);
    }

    @Override
    public void onPause() {
        LightContainer h = presenter.container;
        if (h != null) h.handlePause();
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        BaseLightContainer v = presenter.container;
        if (v != null) v.handlePostCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 101 is routed to the container; any other code goes to super, so the
        // container never sees it.
        if (requestCode == 101) {
            LightContainer h = presenter.container;
            if (h != null) h.handleRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LightContainer h = presenter.container;
        if (h != null) h.handleResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        BaseLightContainer v = presenter.container;
        if (v != null) v.handleStart();
    }

    @Override
    public void onStop() {
        BaseLightContainer v = presenter.container;
        if (v != null) v.handleStop();
        super.onStop();
    }

    // Touch: se il container lo blocca non gestisco, altrimenti delego al container
    @Override
    public boolean interceptTouchEvent(MotionEvent ev) {
        LightContainer h = presenter.container;
        // Returns false when the container asks to skip touches or is absent; otherwise the
        // container's own result decides.
        if (h != null && h.shouldSkipTouch()) return false;
        NovelLightContainer holder = presenter.container;
        return (holder != null) && holder.handleTouchEvent(ev);
    }

    // Callback del menu
    @Override
    public boolean onMenuItemClick(View view, NovelStatusView statusView) { return false; }

    /**
     * Menu callbacks are empty defaults: no item click is consumed, the menu is enabled and no
     * items are supplied.
     */
    @Override
    public void onBarShown() {}

    @Override
    public void onBarHidden() {}

    @Override
    public void onBarReset() {}

    @Override
    public void onBarUpdated() {}

    @Override
    public boolean isMenuEnabled() { return true; }

    @Override
    public void onHostReady() {}

    // Il bridge JS della pagina ("Bdbox_android_novel"); una sottoclasse può registrarne un altro.
    @Override
    public void addJavascriptBridge() {
        // The page bridge is a JsBridge over the browser core, registered through addJsInterface,
        // so it is dropped if the WebView is not ready.
        LightContainer h = presenter.container;
        if (h != null && h.isWebViewReady()) {
            addJsInterface(new JsBridge(this, h.browserView.getLightBrowserWebView().getBrowserCore()), "Bdbox_android_novel");
        }
    }

    // Collegamento/scollegamento esplicito del webview esterno
    public void bindWebView(WebViewWrapper webView) {
        LightContainer h = presenter.container;
        if (h == null) return;
        // A null wrapper clears the container's browser view instead of being ignored.
        if (webView == null) {
            h.setBrowserView((LightBrowserView) null);
        } else {
            h.setBrowserView(webView.view);
        }
    }

    @Override
    public List<NovelStatusView> getMenuItems() { return null; }

    // Indietro: chiude la pagina
    @Override
    public boolean handleBack() {
        // Back goes through closePage and finish, so the container's beforeFinish path still
        // applies; false is returned afterwards.
        closePage();
        return false;
    }

    @Override
    public boolean isFullScreen() { return false; }

    // Titolo della pagina corrente
    @Override
    public String getPageTitle() { return null; }

    @Override
    public void onHostReleased() {}

    // Activity contesto
    @Override
    public Activity getHostActivity() { return this; }

    /**
     * Host callbacks return this Activity and report bar-hidden, share, refresh, native and
     * full-screen as off, while sliding stays on.
     */
    @Override
    public boolean isBarHidden() { return false; }

    // Chiude la pagina
    @Override
    public void closePage() {
        finish();
    }

    @Override
    public boolean isShareEnabled() { return false; }

    @Override
    public boolean isRefreshEnabled() { return false; }

    @Override
    public String getPageUrl() { return null; }

    @Override
    public boolean isNativeMode() { return false; }

    @Override
    public LinearLayout getBottomBar() { return null; }

    @Override
    public boolean isSlideEnabled() { return true; }

    /**
     * Error, page and resource callbacks from the browser do nothing here, so a subclass must
     * override them to react to load events.
     */
    @Override
    public void onReceivedError(BdSailorWebView webView, int errorCode) {}

    @Override
    public void onReceivedError(BdSailorWebView webView, int errorCode, String description, String failingUrl) {}

    @Override
    public void onPageStarted(BdSailorWebView webView, String url, Bitmap favicon) {}

    @Override
    public void doUpdateVisitedHistory(BdSailorWebView webView, String url, boolean isReload) {}

    // Nessun override custom URL; ritorno false.
    @Override
    public boolean shouldOverrideUrlLoading(BdSailorWebView webView, String url) { return false; }

    @Override
    public void onPageFinished(BdSailorWebView webView, String url) {}

    @Override
    public void onLoadResource(BdSailorWebView webView, String url) {}

    @Override
    public void onReceivedTitle(BdSailorWebView webView, String url) {}

    @Override
    public HashMap<String, String> getStatParams(NovelStatusView statusView) { return null; }

    @Override
    public void onError(String errorCode) {}

    public BrowserPresenter getPresenter() {
        return presenter;
    }

    // Esegue super.finish() sull'Activity indicata
    public static void callSuperFinish(ReaderContainerActivity activity) {
        // Static entry that lets other code call super.finish on the Activity without re-entering
        // the overridden finish and its container hand-off.
        activity.superFinish();
    }

    /**
     * Private bridge to super.finish, needed because super cannot be called from a static method.
     */
    private void superFinish() {
        super.finish();
    }
}
