/*
 * Subclass of the list group row that adds nothing; a grid cell lays out and behaves like a list
 * row.
 */
package com.baidu.searchbox.novel.shelf.widget.grid;

import android.content.Context;

import com.baidu.searchbox.novel.shelf.widget.linear.NovelLinearGroupItemView;

/**
 * Group cell of the shelf grid; it shows a group as the list row does.
 */
public class NovelGridGroupItemView extends NovelLinearGroupItemView {
    public NovelGridGroupItemView(Context context) {
        super(context);
    }
}
