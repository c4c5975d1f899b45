// Stand-in for the Kuaishou ad SDK (an ad service, not served): the content feed page, here only
// the item it reports in its callbacks.
package com.kwad.sdk.api;

public interface KsContentPage {
    class ContentItem {
        public String id;
    }
}
