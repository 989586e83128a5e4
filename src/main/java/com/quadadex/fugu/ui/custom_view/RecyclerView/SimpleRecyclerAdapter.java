/*
 * Adapts a raw List to RecyclerView with one row class chosen at run time. onCreateViewHolder
 * builds each holder by reflection, passing the parent and the current click listener.
 * onBindViewHolder stores the item on the holder before calling bindData. The view holder class
 * must be set before the first row is created.
 */
package com.quadadex.fugu.ui.custom_view.RecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows a list through one BaseListViewHolder class, built through its (ViewGroup,
 * OnRecyclerViewItemClickListener) constructor.
 */
public class SimpleRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View v, int position, Object data);
    }

    protected OnRecyclerViewItemClickListener mOnItemClickListener;
    private Class<? extends BaseListViewHolder> viewHolderClass;
    private List data;

    public void setViewHolderClass(Class<? extends BaseListViewHolder> viewHolderClass) {
        this.viewHolderClass = viewHolderClass;
    }

    public void setData(List data) {
        this.data = data;
    }

    /**
     * Holders receive the listener only when they are built, so a listener set after rows exist
     * does not reach those rows.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            return viewHolderClass.getConstructor(ViewGroup.class, OnRecyclerViewItemClickListener.class)
                    .newInstance(parent, mOnItemClickListener);
        } catch (Exception e) {
            // Any reflection failure, such as a class without that public two-argument
            // constructor, surfaces as IllegalStateException with the cause kept.
            throw new IllegalStateException(viewHolderClass + " cannot be built", e);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseListViewHolder row = (BaseListViewHolder) holder;
        // The item is stored before bindData, so a tap, which reads the holder's data, reports the
        // item now shown.
        row.data = data.get(position);
        row.bindData(row.data, position);
    }

    @Override
    public int getItemCount() {
        // With no list set, the adapter shows zero rows instead of failing.
        return data == null ? 0 : data.size();
    }
}
