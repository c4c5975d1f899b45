/*
 * Page and video lifecycle callbacks for a content feed, each given the ContentItem concerned.
 * onVideoPlayError also passes the player's what and extra codes, and the error callback is
 * inherited.
 */
package com.torrino.sjmsdk.ad;

import com.kwad.sdk.api.KsContentPage.ContentItem;

public interface SjmContentAdListener extends SjmExpressContentAdListener {
    void onPageEnter(ContentItem item);

    void onPageResume(ContentItem item);

    void onPagePause(ContentItem item);

    void onPageLeave(ContentItem item);

    void onVideoPlayStart(ContentItem item);

    void onVideoPlayPaused(ContentItem item);

    void onVideoPlayResume(ContentItem item);

    void onVideoPlayCompleted(ContentItem item);

    void onVideoPlayError(ContentItem item, int what, int extra);
}
