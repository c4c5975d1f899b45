/*
 * Backs a list view with source items and draws each row as two stacked text views: the source
 * name, then its site and chapter title joined by two spaces. Row colours come from the setters
 * and are read when getView runs, so a colour set later applies only to rows built afterwards. A
 * row tap stores its position in selected and reports code 6 through the click listener's
 * onExitClicked. getSelected then maps that position back to an item.
 */
package com.baidu.searchbox.reader.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The change-source menu's list: each source of the chapter with its site. A tap picks the
 * source (selected) and tells the reader (action 6).
 */
public class ChangeSrcAdapter extends BaseAdapter {
    /** A source of a chapter: its name, its site, and the chapter's title there. */
    public static class SourceItem {
        public final String name;
        public final String site;
        public final String title;

        public SourceItem(String name, String site, String title) {
            this.name = name;
            this.site = site;
            this.title = title;
        }
    }

    public final Context context;
    /**
     * setData copies the given entries into this adapter's own list, so later changes to the
     * caller's list do not show here.
     */
    public final ArrayList<SourceItem> items = new ArrayList<>();
    public int titleColor;
    public int subColor;
    public int linkColor;
    /**
     * -1 means nothing is picked. setData does not reset it, so after a shorter list is set it may
     * point past the end; getSelected then answers null.
     */
    public int selected = -1;
    public BMenuView.ClickListener clickListener;

    public ChangeSrcAdapter(Context context) {
        this.context = context;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    public void setSubColor(int color) {
        subColor = color;
    }

    public void setLinkColor(int color) {
        linkColor = color;
    }

    public void setClickListener(BMenuView.ClickListener listener) {
        clickListener = listener;
    }

    public void setData(ArrayList<SourceItem> list) {
        items.clear();
        // A null list leaves the adapter empty.
        if (list != null) {
            items.addAll(list);
        }
    }

    public SourceItem getSelected() {
        // The range check stops a stale or -1 selection from throwing. For example, selected 3
        // with 2 items gives null.
        return selected >= 0 && selected < items.size() ? items.get(selected) : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SourceItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different item after setData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row and a new listener are built on every call, so each row's listener captures
        // its own position in items as of build time.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(context);
        name.setText(getItem(position).name);
        name.setTextColor(titleColor);
        TextView site = new TextView(context);
        site.setText(getItem(position).site + "  " + getItem(position).title);
        site.setTextColor(subColor);
        row.addView(name);
        row.addView(site);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                if (clickListener != null) {
                    clickListener.onExitClicked(6);
                }
            }
        });
        return row;
    }
}
