/*
 * Shows a host-supplied coupon list in a RecyclerView with pull-to-refresh, or a hint panel when
 * the list is empty. CouponListActivity hands data over through setCoupons. If the view does not
 * exist yet, onCreateView renders the data; otherwise setCoupons renders it at once. Both paths go
 * through filter, which also runs again whenever the fragment is unhidden. Tapping a coupon opens
 * CouponDetailBottomSheet. Its dismissal, and a pull-to-refresh, ask the activity to reload using
 * the saved coordinates. For an empty list, the hint depends on whether a user id is stored, and
 * otherwise on a points request.
 */
package com.quadadex.fugu.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadadex.fugu.CrashApplication;
import com.quadadex.fugu.R;
import com.quadadex.fugu.data.CouponItem;
import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.request.GetUserPointsRequest;
import com.quadadex.fugu.data.response.GetPerks;
import com.quadadex.fugu.data.response.GetUserPoints;
import com.quadadex.fugu.ui.activity.CouponListActivity;
import com.quadadex.fugu.ui.bottom_sheet.CouponDetailBottomSheet;
import com.quadadex.fugu.ui.bottom_sheet.OnDismissListener;
import com.quadadex.fugu.ui.custom_view.RecyclerView.RecycleViewDivider;
import com.quadadex.fugu.ui.custom_view.RecyclerView.SimpleRecyclerAdapter;
import com.quadadex.fugu.ui.view_holder.CouponVH;
import com.quadadex.fugu.utils.SizeToPixel;
import com.brivevik.framework.controllers.response.IBaseResponse;
import com.brivevik.framework.ui.OnCacheGotListener;

import java.util.ArrayList;

public class CouponListFragment extends Fragment {
    @BindView(R.id.gifFrame)
    View gifFrame;
    @BindView(R.id.tv_title)
    TextView tvHint;
    @BindView(R.id.recyclerview)
    RecyclerView listView;
    @BindView(R.id.layout_swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;

    private SimpleRecyclerAdapter mMyAdapter;
    private ArrayList<GetPerks.List> mCoupons;
    private ArrayList<GetPerks.List> mFilteredCoupons;
    private CouponListActivity activity;
    private int mType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(linearLayoutManager);
        // Rows are separated by an 8dp divider in the primary colour.
        listView.addItemDecoration(new RecycleViewDivider(getActivity(), 0, SizeToPixel.dp2px(getActivity(), 8), getResources().getColor(R.color.colorPrimary)));

        mMyAdapter = new SimpleRecyclerAdapter();
        mMyAdapter.setViewHolderClass(CouponVH.class);
        listView.setAdapter(mMyAdapter);
        mMyAdapter.setOnItemClickListener(new SimpleRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // position indexes mFilteredCoupons, the list the adapter was last given in
                // filter.
                CrashApplication.onEvent(getContext(), "HomePage_REDEEMNOW", getContext().getString(R.string.JSO_ATT_PERK_ID), mFilteredCoupons.get(position).getPerkId());
                CouponDetailBottomSheet couponDetailBottomSheet = new CouponDetailBottomSheet();
                couponDetailBottomSheet.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        ((CouponListActivity) getActivity()).loadCoupon(DunkinPreferences.getPersonLat(getActivity()), DunkinPreferences.getPersonLng(getActivity()));
                    }
                });
                // The cast requires each shown coupon to also be a CouponItem.
                couponDetailBottomSheet.setCoupon((CouponItem) mFilteredCoupons.get(position));
                couponDetailBottomSheet.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "coupon");
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // This uses the activity passed to setCoupons; any exception from the reload
                    // is dropped and the spinner is stopped either way.
                    activity.loadCoupon(DunkinPreferences.getPersonLat(getContext()), DunkinPreferences.getPersonLng(getContext()));
                } catch (Exception e) {

                }
                mRefreshLayout.setRefreshing(false);
            }
        });

        // Covers data that arrived through setCoupons before the view existed.
        if (mCoupons != null) {
            setListView();
        }
        return view;
    }

    public void setCoupons(ArrayList<GetPerks.List> coupons, int type, CouponListActivity activity) {
        mCoupons = coupons;
        mType = type;
        this.activity = activity;
        // listView is null until onCreateView binds it, so rendering waits for the view in that
        // case.
        if (listView != null) {
            setListView();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) filter();
    }

    public void filter() {
        // The adapter gets the same list object as mCoupons.
        mFilteredCoupons = mCoupons;

        if (mFilteredCoupons.isEmpty()) {
            mRefreshLayout.setVisibility(View.GONE);
            gifFrame.setVisibility(View.VISIBLE);
            // A stored user id of 0 or below gets the non-member hint without any request.
            if (DunkinPreferences.getUserID(getActivity()) <= 0) {
                tvHint.setText(getString(R.string.not_member_coupon_hint));
            } else {
                GetUserPointsRequest getUserPointsRequest = new GetUserPointsRequest(getActivity());
                // The hint is set only from this cache callback; a null response leaves the text
                // as it was.
                getUserPointsRequest.setOnCacheGotListener(new OnCacheGotListener() {
                    @Override
                    @SuppressLint("StringFormatMatches")
                    public void onCacheGot(IBaseResponse response, Exception e) {
                        if (response == null) return;
                        GetUserPoints getUserPoints = (GetUserPoints) response;
                        int start = -1;
                        // The first digit in the progress text starts the number.
                        for (int a = 0; a < getUserPoints.getProgressText().length(); a++) {
                            char c = getUserPoints.getProgressText().charAt(a);
                            if (c >= '0' && c <= '9') {
                                start = a;
                                break;
                            }
                        }
                        // start stays -1 when the progress text has no digit, and then
                        // no_coupon_hint2 is shown.
                        if (start == -1) {
                            tvHint.setText(getString(R.string.no_coupon_hint2));
                            return;
                        }
                        // end is the number's last digit.
                        int end = start;
                        for (int a = start; a < getUserPoints.getProgressText().length(); a++) {
                            char c = getUserPoints.getProgressText().charAt(a);
                            if (c < '0' || c > '9') {
                                break;
                            }
                            end = a;
                        }
                        // For the progress text "Earn 120 more", start is 5 and end is 7, so "120"
                        // is formatted into no_coupon_hint.
                        tvHint.setText(getString(R.string.no_coupon_hint, getUserPoints.getProgressText().substring(start, end + 1)));
                    }
                });
                getUserPointsRequest.startRequest();
            }
        } else {
            mMyAdapter.setData(mFilteredCoupons);
            mRefreshLayout.setVisibility(View.VISIBLE);
            gifFrame.setVisibility(View.GONE);
            // The adapter is set again after its data is replaced.
            listView.setAdapter(mMyAdapter);
        }
    }

    private void setListView() {
        filter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Matches by line id in the full list and returns null when none matches.
     */
    public GetPerks.List findItem(GetPerks.List list) {
        for (int a = 0; a < mCoupons.size(); a++) {
            if (mCoupons.get(a).getLineId().equals(list.getLineId())) {
                return mCoupons.get(a);
            }
        }
        return null;
    }

    public void notifyDataSetChanged() {
        mMyAdapter.notifyDataSetChanged();
    }
}
