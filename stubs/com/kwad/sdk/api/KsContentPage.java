// Stand-in for the Kuaishou ad SDK (an ad service, not served): the content feed page. Its fragment
// lists the page's items, the one on screen marked. When the page first shows, its first item is
// entered and its video plays through at once; a tap on another item leaves the one on screen and
// enters that one. Pausing and resuming the page report the item on screen.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KsContentPage {
    private final PageFragment fragment = new PageFragment();

    KsContentPage(JSONArray items) {
        for (int i = 0; i < items.length(); i++) {
            JSONObject json = items.optJSONObject(i);
            ContentItem item = new ContentItem();
            item.id = json.optString("id");
            item.title = json.optString("title");
            fragment.items.add(item);
        }
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setPageListener(PageListener listener) {
        fragment.pageListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        fragment.videoListener = listener;
    }

    public static class ContentItem {
        public String id;
        String title;
    }

    public interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageLeave(ContentItem item);
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);
    }

    public static class PageFragment extends Fragment {
        final List<ContentItem> items = new ArrayList<>();
        private final List<TextView> rows = new ArrayList<>();
        PageListener pageListener;
        VideoListener videoListener;
        private ContentItem current;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout list = new LinearLayout(inflater.getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            rows.clear();
            for (ContentItem item : items) {
                TextView row = new TextView(inflater.getContext());
                row.setText(item.title);
                row.setTextSize(16);
                row.setTextColor(0xFF263238);
                row.setPadding(32, 24, 32, 24);
                row.setOnClickListener(v -> enter(item));
                list.addView(row);
                rows.add(row);
            }
            mark();
            return list;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (current == null) {
                enter(items.get(0));
            } else if (pageListener != null) {
                pageListener.onPageResume(current);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (pageListener != null) {
                pageListener.onPagePause(current);
            }
        }

        private void enter(ContentItem item) {
            if (current != null && pageListener != null) {
                pageListener.onPageLeave(current);
            }
            current = item;
            mark();
            if (pageListener != null) {
                pageListener.onPageEnter(item);
            }
            if (videoListener != null) {
                videoListener.onVideoPlayStart(item);
                videoListener.onVideoPlayCompleted(item);
            }
        }

        private void mark() {
            for (int i = 0; i < rows.size(); i++) {
                rows.get(i).setBackgroundColor(items.get(i) == current ? 0xFFFFCC80 : 0xFFECEFF1);
            }
        }
    }
}
