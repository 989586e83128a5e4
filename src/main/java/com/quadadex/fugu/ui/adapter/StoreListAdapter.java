/*
 * Recycler adapter whose rows, for every view type, are StoreVH holders built with the parent, the
 * shared item-click listener and the activity set through setStoreDeliver.
 */
package com.quadadex.fugu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.quadadex.fugu.ui.activity.store.StoreActivity;
import com.quadadex.fugu.ui.custom_view.RecyclerView.SimpleRecyclerAdapter;
import com.quadadex.fugu.ui.view_holder.StoreVH;

public class StoreListAdapter extends SimpleRecyclerAdapter{

    private StoreActivity mStoreDeliver;

    /**
     * Must be called before rows are created; until then holders receive null.
     */
    public void setStoreDeliver(StoreActivity storeDeliver) {
        mStoreDeliver = storeDeliver;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreVH(parent, mOnItemClickListener, mStoreDeliver);
    }
}
