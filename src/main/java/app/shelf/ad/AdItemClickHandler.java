/*
 * Routes a click on a bookshelf ad item: when the ad view is clickable as a whole, the ad view
 * handles its own click; otherwise the item view, if present, receives it with the ad type.
 */
package app.shelf.ad;

import com.baidu.searchbox.novel.shelf.widget.base.AbsNovelAdShelfItemView;
import com.baidu.searchbox.novel.shelf.widget.base.AbsNovelBookShelfADView;

import novel.sdk.app.business.ad.type.AdShelfItemType;

public class AdItemClickHandler {
    public final AbsNovelBookShelfADView adView;

    public AdItemClickHandler(AbsNovelBookShelfADView adView) {
        this.adView = adView;
    }

    public void handleClick(AbsNovelAdShelfItemView itemView, AdShelfItemType type) {
        if (adView.isWholeClickable) {
            adView.onClick(adView);
        } else {
            if (itemView != null) {
                itemView.onAdClick(type);
            }
        }
    }
}
