/*
 * Wires the four callbacks into one NovelLightContainer and fills its start url and title from the
 * launching intent.
 */
package app.novel.reader.ui.browser;

import android.content.Intent;

import app.novel.reader.light.presenter.NovelLightContainer;

/**
 * The light browser's presenter: it holds the container of the page and reads the page to open
 * from the intent ("bdsb_light_start_url"; "bdsb_light_title" is the bar's title).
 */
public class BrowserPresenter {
    public final NovelLightContainer container;

    public BrowserPresenter(BrowserClientCallback client, BrowserUiCallback ui, BrowserPageCallback page, BrowserHostCallback host) {
        container = new NovelLightContainer(client, ui, page, host);
    }

    public void parseIntent(Intent intent) {
        // An absent extra leaves the field null, so an intent without a url gives the container
        // none.
        container.startUrl = intent.getStringExtra("bdsb_light_start_url");
        container.title = intent.getStringExtra("bdsb_light_title");
    }
}
