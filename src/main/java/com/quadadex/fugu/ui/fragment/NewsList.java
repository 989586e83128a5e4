/*
 * Lists news items inside a pull-to-refresh layout, optionally showing only unread ones. setNews
 * supplies the items, the unread-only choice and the NewsActivity used for reloading. Whichever of
 * setNews or onCreateView runs second builds filterList and hands it to the adapter, so adapter
 * positions index filterList. Tapping a row opens a detail sheet for that news id, and both
 * closing that sheet and pulling to refresh ask the activity to load news again.
 */
package com.quadadex.fugu.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadadex.fugu.R;
import com.quadadex.fugu.data.response.GetNews;
import com.quadadex.fugu.ui.activity.NewsActivity;
import com.quadadex.fugu.ui.bottom_sheet.NewsDetailBottomSheet;
import com.quadadex.fugu.ui.bottom_sheet.OnDismissListener;
import com.quadadex.fugu.ui.custom_view.RecyclerView.RecycleViewDivider;
import com.quadadex.fugu.ui.custom_view.RecyclerView.SimpleRecyclerAdapter;
import com.quadadex.fugu.ui.view_holder.NewsVH;
import com.quadadex.fugu.utils.SizeToPixel;

import java.util.ArrayList;

public class NewsList extends Fragment {

    @BindView(R.id.gifFrame)
    View gifFrame;
    @BindView(R.id.tv_title)
    TextView tvHint;
    @BindView(R.id.recyclerview) RecyclerView listView;
    @BindView(R.id.layout_swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;

    private ArrayList<GetNews.List> mNews;
    /**
     * Rows shown by the adapter: either mNews itself or a new list of those of its items whose new
     * flag is set.
     */
    private ArrayList<GetNews.List> filterList;
    private SimpleRecyclerAdapter mMyAdapter;
    /**
     * True when setNews asked for unread items only.
     */
    private boolean mFilterFlag;
    private NewsActivity mActivity;

    public NewsList() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, layout);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(llm);
        mMyAdapter = new SimpleRecyclerAdapter();
        mMyAdapter.setViewHolderClass(NewsVH.class);
        listView.setAdapter(mMyAdapter);
        // Separates rows by a 7dp gap, converted to pixels, drawn in the primary color.
        listView.addItemDecoration(new RecycleViewDivider(
                getActivity(), 0, SizeToPixel.dp2px(getActivity(), 7), getResources().getColor(R.color.colorPrimary)));
        mMyAdapter.setOnItemClickListener(new SimpleRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i, Object data) {
                NewsDetailBottomSheet ndbs = new NewsDetailBottomSheet();
                // i is a position in filterList, the list the adapter was last given.
                ndbs.setNewsID(filterList.get(i).getNewsId());
                ndbs.show(getActivity().getSupportFragmentManager(), "news");
                // Reloads news when the sheet closes, so mActivity must already be set through setNews.
                ndbs.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mActivity.loadNews();
                    }
                });
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Any exception from loadNews, such as when mActivity is still null, is caught and
                // ignored, and the spinner is stopped right after the call returns.
                try {
                    mActivity.loadNews();
                } catch(Exception e) {

                }
                mRefreshLayout.setRefreshing(false);
            }
        });

        // Applies news passed to setNews before the view existed.
        if (mNews != null) {
            setListView();
        }
        return layout;
    }

    /**
     * The guard checks the adapter, which exists only after onCreateView, so earlier calls just
     * store the values for onCreateView to apply.
     */
    public void setNews(ArrayList<GetNews.List> news, boolean unreadOnly, NewsActivity activity) {
        this.mNews = news;
        mFilterFlag = unreadOnly;
        mActivity = activity;
        if(mMyAdapter != null) {
            setListView();
        }
    }


    /**
     * Needs mNews set and the views bound. Example: with unreadOnly and new flags true, false,
     * true, filterList holds the first and third items.
     */
    private void filter() {
        if(!mFilterFlag) {
            // Without filtering, filterList is the same object as mNews.
            filterList = this.mNews;
        } else {
            filterList = new ArrayList<>();
            for(int i=0; i<this.mNews.size();i++) {
                if(mNews.get(i).getNewFlag()) {
                    filterList.add(mNews.get(i));
                }
            }
        }

        // On an empty result only the placeholder is shown: the list, whose adapter keeps its
        // previous data, is hidden.
        if (filterList.isEmpty()) {
            mRefreshLayout.setVisibility(View.GONE);
            gifFrame.setVisibility(View.VISIBLE);
            tvHint.setText(R.string.no_new_hint);
        } else {
            mRefreshLayout.setVisibility(View.VISIBLE);
            gifFrame.setVisibility(View.GONE);
            mMyAdapter.setData(filterList);
            mMyAdapter.notifyDataSetChanged();
        }
    }

    private void setListView() {
        filter();
    }
    public void onDestroy() {
        super.onDestroy();
    }
}
