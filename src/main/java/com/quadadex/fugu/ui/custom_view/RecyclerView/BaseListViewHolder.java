package com.quadadex.fugu.ui.custom_view.RecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A list row that shows one item of a SimpleRecyclerAdapter and can report taps on it.
 */
public abstract class BaseListViewHolder extends RecyclerView.ViewHolder {
    /** The item the adapter bound last. */
    Object data;

    public BaseListViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * A tap on the row reaches listener with the row's position and item; null taps nothing.
     */
    public void setOnClick(final SimpleRecyclerAdapter.OnRecyclerViewItemClickListener listener) {
        itemView.setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, getAdapterPosition(), data);
            }
        });
    }

    public abstract void bindData(Object data, int position);
}
