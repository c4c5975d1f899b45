/*
 * Adapts a list of items to rows of one layout. Rows are inflated in onCreateViewHolder, which
 * also wires one click handler to the row and to each child whose id was registered.
 * onBindViewHolder hands each item to the subclass's bindItem. BinderHolder offers chained helpers
 * for finding views and setting text and visibility.
 */
package com.meltara.speech.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one item layout: the subclass binds each item; a tap on the row, or on a
 * child view named in childClickViewIds, goes to onItemClickListener.
 */
public abstract class BaseItemBinder<T> extends RecyclerView.Adapter<BaseItemBinder.BinderHolder> {

    public final int layoutId;
    public List<T> items;
    /**
     * Read only when a holder is created, so ids must be added before rows exist; ids added later
     * reach new holders only.
     */
    public final List<Integer> childClickViewIds = new ArrayList<>();
    public OnItemClickListener onItemClickListener;

    public BaseItemBinder(int layoutId) {
        // Starts empty, so getItemCount is 0 until setData.
        this(layoutId, new ArrayList<>());
    }

    public BaseItemBinder(int layoutId, List<T> items) {
        this.layoutId = layoutId;
        this.items = items;
    }

    public abstract void bindItem(BinderHolder holder, T item);

    /**
     * Keeps the caller's list reference and redraws every row; null gives zero rows.
     */
    public void setData(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addChildClickViewIds(int[] ids) {
        for (int id : ids) {
            childClickViewIds.add(id);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public BinderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BinderHolder holder = new BinderHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        // One handler serves the row and its children, so the listener's view argument tells them
        // apart. The position is read at tap time so it follows moves; NO_POSITION, a row being
        // removed, is ignored.
        View.OnClickListener click = v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, v, position);
            }
        };
        holder.itemView.setOnClickListener(click);
        // An id not found in this layout is skipped.
        for (int id : childClickViewIds) {
            View child = holder.itemView.findViewById(id);
            if (child != null) {
                child.setOnClickListener(click);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BinderHolder holder, int position) {
        // Items must be non-null here; RecyclerView binds only while getItemCount is above 0.
        bindItem(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class BinderHolder extends RecyclerView.ViewHolder {

        public BinderHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findView(int id) {
            // Unchecked cast: a wrong view type fails with ClassCastException where the caller
            // uses the result.
            return (V) itemView.findViewById(id);
        }

        public BinderHolder setText(int id, CharSequence text) {
            ((TextView) findView(id)).setText(text);
            return this;
        }

        public BinderHolder setVisible(int id, boolean visible) {
            // INVISIBLE keeps the view's space in the layout, unlike GONE.
            findView(id).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            return this;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseItemBinder<?> adapter, View view, int position);
    }
}
