/*
 * Shows the user's favorite coupons in a swipeable list: setCoupons stores the full coupon list,
 * and filter copies the entries whose favorite flag is set into mFilteredCoupons, which becomes
 * the adapter's data, so every adapter position indexes into that filtered list. Coupons may
 * arrive before or after onCreateView, and whichever of the two runs second triggers the first
 * filter. Swiping a row reveals a delete button that sends a request to clear the favorite; on
 * success it flips the flag, updates the stored favorite set and refilters. Tapping a row opens a
 * detail sheet whose dismissal asks the host CouponListActivity to reload coupons.
 */
package com.quadadex.fugu.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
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
import com.quadadex.fugu.data.request.SetFavoriteRequest;
import com.quadadex.fugu.data.response.GetPerks;
import com.quadadex.fugu.ui.CommonDataProcess;
import com.quadadex.fugu.ui.activity.CouponListActivity;
import com.quadadex.fugu.ui.bottom_sheet.CouponDetailBottomSheet;
import com.quadadex.fugu.ui.bottom_sheet.OnDismissListener;
import com.quadadex.fugu.ui.custom_view.RecyclerView.RecycleViewDivider;
import com.quadadex.fugu.ui.custom_view.RecyclerView.SimpleRecyclerAdapter;
import com.quadadex.fugu.ui.view_holder.DeleteSwipeMenuHolder;
import com.quadadex.fugu.utils.SizeToPixel;
import com.brivevik.framework.controllers.response.IBaseResponse;
import com.brivevik.framework.ui.OnDataGotListener;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

public class FavoriteCouponListFragment extends Fragment {

    @BindView(R.id.recyclerview)
    SwipeMenuRecyclerView listview;
    @BindView(R.id.gifFrame)
    View gifFrame;
    @BindView(R.id.tv_title)
    TextView tvHint;

    /**
     * Full list as last passed to setCoupons; it is null until then, and filter must not run while
     * it is null.
     */
    private ArrayList<GetPerks.List> mCoupons;
    /**
     * Rebuilt by each filter call; the click and swipe handlers index it by adapter position, so
     * it must stay the list the adapter was last given.
     */
    private ArrayList<GetPerks.List> mFilteredCoupons;
    private SimpleRecyclerAdapter mMyAdapter;
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu menu, SwipeMenu rightMenu, int viewType) {
            // The button is 70 times the pixel size of the dpi dimension resource wide, and its
            // height fills the row.
            int width = getResources().getDimensionPixelSize(R.dimen.dpi) * 70;
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackgroundColorResource(R.color.pink)
                    .setText(R.string.delete)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // Only the right-hand menu holds a button, so only a right-side click clears the
            // favorite of the coupon in that row.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                setFavoriteOff(mFilteredCoupons.get(adapterPosition));
            }
        }
    };


    public FavoriteCouponListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_slidermenu_list, container, false);
        ButterKnife.bind(this, layout);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        listview.setLayoutManager(llm);
        // Separates rows by a 7dp gap, converted to pixels, drawn in the primary color.
        listview.addItemDecoration(new RecycleViewDivider(
                getActivity(), 0, SizeToPixel.dp2px(getActivity(), 7), getResources().getColor(R.color.colorPrimary)));
        mMyAdapter = new SimpleRecyclerAdapter();
        mMyAdapter.setViewHolderClass(DeleteSwipeMenuHolder.class);
        listview.setSwipeMenuCreator(swipeMenuCreator);
        listview.setSwipeMenuItemClickListener(mMenuItemClickListener);

        listview.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Records the tap as an event carrying the coupon's perk id before opening its
                // detail sheet.
                CrashApplication.onEvent(FavoriteCouponListFragment.this.getContext(),
                        "HomePage_REDEEMNOW", FavoriteCouponListFragment.this.getContext().getString(R.string.JSO_ATT_PERK_ID), mFilteredCoupons.get(position).getPerkId());
                CouponDetailBottomSheet cdbs = new CouponDetailBottomSheet();
                // When the sheet closes, the host activity, which must be a CouponListActivity,
                // reloads coupons using the location saved in DunkinPreferences.
                cdbs.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ((CouponListActivity)getActivity()).loadCoupon(DunkinPreferences.getPersonLat(getActivity()), DunkinPreferences.getPersonLng(getActivity()));
                    }
                });
                cdbs.setCoupon(mFilteredCoupons.get(position));
                cdbs.show(((FragmentActivity) getContext()).getSupportFragmentManager(),"coupon");
            }
        });

        listview.setAdapter(mMyAdapter);

        // If setCoupons ran before the view existed, its coupons are shown now; otherwise
        // setCoupons shows them when it is called.
        if (mCoupons != null) {
            setListView();
        }
        return layout;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Before any coupons are set there is nothing to filter.
        if(!hidden && mCoupons != null) {
            filter();
        }
    }

    /**
     * Stores the full list and refilters at once only if the views are already bound; otherwise
     * onCreateView applies it.
     */
    public void setCoupons(ArrayList<GetPerks.List> coupons, int type) {
        this.mCoupons = coupons;
        if(listview != null) {
            setListView();
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }

    private void setListView() {
        filter();
    }

    /**
     * Sends the inverse of the item's current flag; items in this list had the flag set when
     * filtered, so the request asks to turn the favorite off.
     */
    private void setFavoriteOff(final GetPerks.List item) {
        final SetFavoriteRequest sfr = new SetFavoriteRequest(getActivity());
        sfr.setFavoriteId(item.getPerkId());
        sfr.setFavoriteFlag(!item.getFavoriteFlag());
        sfr.setType(SetFavoriteRequest.TYPE_COUPON);

        sfr.setOnDataGotListener(new OnDataGotListener() {
            @Override
            public void onRequestGot(IBaseResponse response, Exception ex) {
                // When commonProcess returns true the callback stops here, so the item's flag and
                // the saved favorites stay as they were.
                if (CommonDataProcess.commonProcess(sfr, response, getActivity())) {
                    return;
                }

                // Flips the local flag to match what the request set, for example true becomes
                // false, and mirrors it in the saved set of favorite line ids.
                item.setFavoriteFlag(!item.getFavoriteFlag());
                if(item.getFavoriteFlag()) {
                    DunkinPreferences.getFavoriteItem(getActivity()).add(item.getLineId());
                }else {
                    DunkinPreferences.getFavoriteItem(getActivity()).remove(item.getLineId());
                }
                DunkinPreferences.saveFavoriteItem(getActivity());

                // Refiltering drops the now unflagged item, so its row disappears; if it was the
                // last favorite, the placeholder shows.
                filter();

            }
        });
        sfr.startRequest();
    }

    /**
     * Needs the views bound and mCoupons set. Example: flags true, false, true give two rows, and
     * adapter position 1 is then the third coupon.
     */
    public void filter() {
        mFilteredCoupons = new ArrayList<GetPerks.List>();
        for(int i=0; i<mCoupons.size();i++) {
            if(mCoupons.get(i).getFavoriteFlag()) {
                mFilteredCoupons.add(mCoupons.get(i));
            }
        }

        mMyAdapter.setData(mFilteredCoupons);
        mMyAdapter.notifyDataSetChanged();

        // The placeholder and hint appear only when no coupon is flagged; the list itself is not
        // hidden.
        if (mMyAdapter.getItemCount() == 0) {
            gifFrame.setVisibility(View.VISIBLE);
            tvHint.setText(R.string.no_favorite_hint);
        }else{
            gifFrame.setVisibility(View.GONE);
        }
    }

}
