/*
 * RecyclerView holder for a shelf row; given no view it wraps a blank View, so a holder can always
 * be created.
 */
package com.baidu.searchbox.novel.shelf.adapter.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one shelf row. Without a view it holds an empty one.
 */
public class NovelViewHolder extends RecyclerView.ViewHolder {

    public NovelViewHolder(Context context, View itemView) {
        super(itemView);
        // A row without layout params fills the list's width.
        if (itemView.getLayoutParams() == null) {
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
        }
    }

    public NovelViewHolder(Context context) {
        // The blank view gets full-width params from the other constructor.
        this(context, new View(context));
    }
}
