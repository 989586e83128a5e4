/*
 * Shows stores in a list backed by StoreListAdapter. The store list and the StoreActivity passed
 * through setStoreDeliver can each arrive before or after onCreateView: each setter keeps its
 * value and forwards it to the adapter only when the adapter exists, and onCreateView forwards
 * whatever was kept once it builds the adapter.
 */
package com.quadadex.fugu.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadadex.fugu.R;
import com.quadadex.fugu.data.response.GetStores;
import com.quadadex.fugu.ui.activity.store.StoreActivity;
import com.quadadex.fugu.ui.adapter.StoreListAdapter;
import com.quadadex.fugu.ui.custom_view.RecyclerView.RecycleViewDivider;
import com.quadadex.fugu.utils.SizeToPixel;

import java.util.ArrayList;

public class StoreList extends Fragment {

    @BindView(R.id.recyclerview)
    RecyclerView mlistView;

    private ArrayList<GetStores.List> mStores;
    private StoreListAdapter mMyAdapter;
    private StoreActivity mStoreDeliver;

    public StoreList() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_shop_list, container, false);
        ButterKnife.bind(this, layout);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mlistView.setLayoutManager(llm);
        // Separates rows by a 10dp gap, converted to pixels, drawn in the colorbg5 color.
        mlistView.addItemDecoration(new RecycleViewDivider(
                getActivity(), 0, SizeToPixel.dp2px(getActivity(), 10), getResources().getColor(R.color.colorbg5)));
        mMyAdapter = new StoreListAdapter();
        // Passes on an activity set before the view was created; setStoreDeliver forwards later
        // ones itself.
        if(mStoreDeliver != null) {
            mMyAdapter.setStoreDeliver(mStoreDeliver);
        }
        mlistView.setAdapter(mMyAdapter);

        if (mStores != null) {
            setListView();
        }
        return layout;
    }

    public void setStore(ArrayList<GetStores.List> stores) {
        this.mStores = stores;
        if(mMyAdapter != null) {
            setListView();
        }
    }

    /**
     * Hands the list to the adapter as given and redraws every row; needs mMyAdapter already
     * built.
     */
    private void setListView() {
        mMyAdapter.setData(mStores);
        mMyAdapter.notifyDataSetChanged();
    }

    public void setStoreDeliver(StoreActivity storeDeliver) {
        mStoreDeliver = storeDeliver;
        if(mMyAdapter != null) {
            mMyAdapter.setStoreDeliver(mStoreDeliver);
        }
    }
}
