/*
 * Maps list positions to the chapters of a ChapterCollection, reversing the order when ascending
 * is false, and draws each chapter as one text view. The chapter whose own index equals
 * currentIndex is shown in the highlight colour and marked selected; every other row uses the
 * normal colour. The setters only store values, and the list picks them up the next time it asks
 * for rows.
 */
package com.baidu.searchbox.reader.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.reader.chapter.ChapterItem;
import engine.core.book.model.chapter.ChapterCollection;

/**
 * The catalogue's rows: the book's chapters in order, or reversed; the chapter being read is
 * highlighted.
 */
public class ChapterListAdapter extends BaseAdapter {
    public final Context context;
    public ChapterCollection chapters;
    public boolean ascending = true;
    public int currentIndex;
    public int highlightColor;
    public int normalColor;
    public int itemTextColor;
    public int itemInfoColor;
    public int itemHintColor;
    public int itemSelector;

    public ChapterListAdapter(Context context) {
        this.context = context;
    }

    public void setChapters(ChapterCollection chapters) {
        this.chapters = chapters;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public void setHighlightColor(int color) {
        highlightColor = color;
    }

    public void setNormalColor(int color) {
        normalColor = color;
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
    }

    public void setItemInfoColor(int color) {
        itemInfoColor = color;
    }

    public void setItemHintColor(int color) {
        itemHintColor = color;
    }

    public void setItemSelector(int selector) {
        itemSelector = selector;
    }

    @Override
    public int getCount() {
        // With no collection the list is empty, so getItem, which needs chapters, is reached only
        // for rows this count allows.
        return chapters == null ? 0 : chapters.chapters.size();
    }

    /** The chapter at a row, in the order shown. */
    @Override
    public ChapterItem getItem(int position) {
        // Descending order maps position p to count-1-p. With 10 chapters, row 0 is entry 9 and
        // row 9 is entry 0.
        return chapters.chapters.get(ascending ? position : getCount() - 1 - position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the chapter's own index, not the row, so it stays the same in either order.
        return getItem(position).index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when it is a TextView, so each styling step below must set its
        // value every time to overwrite the old row's state.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        ChapterItem chapter = getItem(position);
        row.setText(chapter.title);
        // The comparison uses chapter.index, not the row position, so the highlight follows the
        // chapter in both orders.
        row.setTextColor(chapter.index == currentIndex ? highlightColor : normalColor);
        row.setSelected(chapter.index == currentIndex);
        // 0 means no selector; a reused row then keeps whatever background it already had.
        if (itemSelector != 0) {
            row.setBackgroundResource(itemSelector);
        }
        row.setPadding(24, 24, 24, 24);
        return row;
    }
}
