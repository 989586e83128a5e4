/*
 * Shows the user's coupons in two swipeable tabs, a membership list and a favourites list, kept in
 * step by CouponTabAdapter over a TabHost and ViewPager. On creation it builds the tabs, restores
 * the last selected tab, and requests up to 200 coupons near the stored position. The response is
 * marked against the locally saved favourites and handed to both tab fragments. Fragments that do
 * not exist yet get the same list later through fragmentCreated, so both paths share mMyCoupons.
 */
package com.quadadex.fugu.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.quadadex.fugu.R;
import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.request.GetPerksRequest;
import com.quadadex.fugu.data.response.GetPerks;
import com.quadadex.fugu.ui.CommonDataProcess;
import com.quadadex.fugu.ui.adapter.CouponTabAdapter;
import com.quadadex.fugu.ui.adapter.TabsAdapter;
import com.quadadex.fugu.ui.fragment.CouponListFragment;
import com.quadadex.fugu.ui.fragment.FavoriteCouponListFragment;
import com.brivevik.framework.controllers.response.IBaseResponse;
import com.brivevik.framework.ui.OnDataGotListener;

import java.util.ArrayList;

public class CouponListActivity extends BaseAppCompatActivity implements TabsAdapter.OnGetFragmentListener {

    private TabHost mTabHost;
    private ViewPager mViewPager;
    private CouponTabAdapter mTabsAdapter;

    private ImageView btnBack;

    /**
     * Last loaded coupons with favourite flags applied; null until the first response arrives, so
     * fragments created before then receive null.
     */
    private ArrayList<GetPerks.List> mMyCoupons;

    /**
     * Sort order sent with every request; the public loadCoupon overload reuses it so callers only
     * supply a position.
     */
    private int mOrderBy = GetPerksRequest.START_TIME;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() must run before tabs are added, because newTabSpec and addTab need the
        // initialised tab widget.
        mTabHost.setup();

        mViewPager = (ViewPager) findViewById(R.id.pager);

        mTabsAdapter = new CouponTabAdapter(this, mTabHost, mViewPager);

        // The tags "2" and "3" are the values onSaveInstanceState stores under "tab" and onCreate
        // looks up again on restore.
        mTabsAdapter.addTab(mTabHost.newTabSpec("2").setIndicator(getIndicator(R.string.member_ship))
        );
        mTabsAdapter.addTab(mTabHost.newTabSpec("3").setIndicator(getIndicator(R.string.favorite)));
        mTabsAdapter.setOnGetFragmentListener(this);
        mViewPager.addOnPageChangeListener(mTabsAdapter);


        // 恢复上一次的页面
        if (savedInstanceState != null) {
            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }

        btnBack = (ImageView) findViewById(R.id.imageView19);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Uses the position last stored in DunkinPreferences; callers with a fresher position use
        // the public overload.
        loadCoupon(mOrderBy, DunkinPreferences.getPersonLat(this), DunkinPreferences.getPersonLng(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tab", mTabHost.getCurrentTabTag());
    }

    public void loadCoupon(double lat, double lng) {
        loadCoupon(mOrderBy, lat, lng);
    }

    private void loadCoupon(int orderBy, double lat, double lng) {

        // Fetches only page 0 with a page size of 200, so coupons beyond the first 200 are not
        // shown.
        final GetPerksRequest request = new GetPerksRequest(this);
        request.setSearchKey(2);
        request.setPage(0);
        request.setOrderBy(orderBy);
        request.setPageSize(200);
        request.setLat(lat);
        request.setLng(lng);
        request.setOnDataGotListener(new OnDataGotListener() {
            @Override
            public void onRequestGot(IBaseResponse ibr, Exception e) {
                // A true result from commonProcess ends the callback before the response is cast
                // or read.
                if (CommonDataProcess.commonProcess(request, ibr, CouponListActivity.this)){
                    return;
                }
                GetPerks myCoupons = (GetPerks) ibr;
                mMyCoupons = myCoupons.getListList();
                // Each coupon's favourite flag comes from whether its line id is in the saved
                // favourites, so favourites changed elsewhere show after the next load.
                for (int i = 0; i < mMyCoupons.size(); i++){
                    boolean flag = DunkinPreferences.getFavoriteItem(CouponListActivity.this)
                            .contains(mMyCoupons.get(i).getLineId());
                    mMyCoupons.get(i).setFavoriteFlag(flag);
                }

                // A fragment not created yet, or of another type, makes this throw; the catch
                // skips it, and fragmentCreated hands over the list once the fragment exists.
                try {
                    CouponListFragment clf = (CouponListFragment) mTabsAdapter.getFragmentPosition(0);
                    clf.setCoupons(mMyCoupons, 1, CouponListActivity.this);
                } catch (NullPointerException | IndexOutOfBoundsException | ClassCastException e1) {

                }

                try {
                    FavoriteCouponListFragment fclf = (FavoriteCouponListFragment) mTabsAdapter.getFragmentPosition(1);
                    fclf.setCoupons(mMyCoupons, 2);
                } catch (NullPointerException | IndexOutOfBoundsException | ClassCastException e1){

                }

            }
        });
        request.startRequest();

    }

    @Override
    public void fragmentCreated(int index, Fragment fragment) {
        // Index 0 is the membership tab and any other index the favourites tab, matching the order
        // the tabs were added in onCreate.
        if (index == 0) {
            ((CouponListFragment) fragment).setCoupons(mMyCoupons, index, this);
        } else {
            ((FavoriteCouponListFragment) fragment).setCoupons(mMyCoupons, index);
        }
    }

    private View getIndicator(int labelId) {
        // Inflated without a parent, so its size comes from the tab widget it is set on as an
        // indicator.
        View v = LayoutInflater.from(this).inflate(R.layout.item_indicator, null);
        TextView label = (TextView) v.findViewById(R.id.textView45);
        label.setText(labelId);
        return v;
    }

}
