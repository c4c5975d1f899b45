/*
 * Fetches recommended books, turns each into an AdItem and hands them to the callback view. The
 * list is parsed aside and only copied into items inside the posted runnable. onItemClick reads
 * those items, so a tap opens the book at that position in the latest successful load.
 */
package app.novel.core.reader.tts.voice.presenter.ad;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.VoicePlayerAdView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.host.AdItem;
import app.novel.core.reader.tts.voice.callback.VoiceAdCallback;
import app.reader.chapter.ReaderRequest;
import novel.bookshelf.reward.ActivityHolder;
import novel.sdk.reader.book.task.base.RequestCallback;
import router.activity.core.launch.ActivityRouter;

/** Fills the player's "guess you like" row with the books the server recommends; a tap opens a book's detail. */
public class AdPresenter implements VoicePlayerAdView.AdListener {
    public final VoiceAdCallback callback;
    public final List<AdItem> items = new ArrayList<>();

    public AdPresenter(VoiceAdCallback callback) {
        this.callback = callback;
    }

    public void load() {
        new ReaderRequest("unionsdkrecommend").send(new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result must be a JSONObject; a missing novel object or data array gives an
                // empty list.
                JSONObject novel = ((JSONObject) result).optJSONObject("novel");
                JSONArray books = novel == null ? null : novel.optJSONArray("data");
                final List<AdItem> loaded = new ArrayList<>();
                for (int i = 0; books != null && i < books.length(); i++) {
                    AdItem item = new AdItem();
                    // Missing keys read as empty strings through optString.
                    item.id = books.optJSONObject(i).optString("gid");
                    item.title = books.optJSONObject(i).optString("name");
                    item.imageUrl = books.optJSONObject(i).optString("coverUrl");
                    loaded.add(item);
                }
                ActivityHolder.post(new Runnable() {
                    @Override
                    public void run() {
                        // Items are cleared even when the new load is empty, so later taps find
                        // nothing; the row is then left as it was.
                        items.clear();
                        items.addAll(loaded);
                        if (callback.isAvailable() && !items.isEmpty()) {
                            callback.setAdData(items);
                            callback.showAd();
                        }
                    }
                });
            }

            // A failed load changes nothing: items and the row keep the last result.
            @Override
            public void onFailure() {
            }
        });
    }

    public void onItemClick(int index) {
        if (index < items.size()) {
            // The callback must also be a View, whose context opens the detail page for the book's
            // gid.
            ActivityRouter.open(((View) callback).getContext(), "baiduboxapp://novel/detail?gid=" + items.get(index).id);
        }
    }
}
