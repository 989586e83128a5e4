/*
 * Carousel pager: with n > 1 coupons it has n + 2 pages, where page 0 repeats the last coupon and
 * page n + 1 the first, and once scrolling stops on either end the pager jumps without animation
 * to the matching real page. Five HomeScreenCoupon views are pooled: instantiateItem reuses the
 * view already showing a coupon or takes a free one, and the coupon object itself is the page key.
 * setTopCoupon replaces the data, and POSITION_NONE makes every page rebuild. The jump happens
 * only if this adapter is also registered as the pager's page-change listener.
 */
package com.quadadex.fugu.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.quadadex.fugu.data.response.GetHomeItem;
import com.quadadex.fugu.ui.custom_view.HomeScreenCoupon;

import java.util.ArrayList;

public class HomeScreenCouponAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Pool of five views; findItemView moves each hit to the front.
     */
    private ArrayList<HomeScreenCoupon> list;
    private ArrayList<GetHomeItem.List> topCoupons;
    private ViewPager mvp;
    /**
     * Real page to jump to once scrolling goes idle; -1 means no jump is pending.
     */
    private int pageTo = -1;
    private Context mCon;

    public HomeScreenCouponAdapter(Context con,ViewPager mvp) {
        this.mvp = mvp;
        mCon = con;
        list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            list.add(new HomeScreenCoupon(con));
        }
        topCoupons = new ArrayList<>();
    }

    @Override
    public int getCount() {
        if (topCoupons.isEmpty()) return 0;
        if (topCoupons.size() == 1) return 1;
        // For example 3 coupons give 5 pages, numbered 0 to 4.
        return topCoupons.size() + 2;
    }

    /**
     * Every page is built again from the new list after setTopCoupon.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key is the coupon object, compared by identity.
        return ((HomeScreenCoupon) view).getTopCoupon() == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        HomeScreenCoupon view = findItemView(container,object);
        // Removes the view only if it still carries this position's tag, so a view already reused
        // for another page stays attached.
        if (view != null && (Integer) view.getTag() == position){
            view.setCoupon(null);
            container.removeView(view);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reuses the view that already shows this page's coupon.
        HomeScreenCoupon view = findItemView(getPositionItem(position));
        if (view == null) {
            // When no view is free, findNullItemView hands back the last pooled view and its
            // coupon is overwritten.
            view = findNullItemView();
            view.setCoupon(getPositionItem(position));
        }
        // A view can have only one parent, so it is detached before being added here.
        if (view.getParent() != null) ((ViewGroup)view.getParent()).removeView(view);
        view.setTag(position);
        container.addView(view);

        return getPositionItem(position);
    }

    public void setTopCoupon(ArrayList<GetHomeItem.List> topCoupons) {

        // No list keeps the coupons shown.
        if (topCoupons == null) return;

        this.topCoupons = topCoupons;

        // With one coupon, getCount is 1 with no wrap pages, and the first pooled view is given
        // that coupon directly.
        if (topCoupons.size() == 1) list.get(0).setCoupon(topCoupons.get(0));

        notifyDataSetChanged();
    }

    /**
     * With n = 3 (count 5): position 0 gives index 2 (the last coupon), 1 to 3 give indexes 0 to
     * 2, and 4 gives index 0. Positions -1 and getCount() give indexes n - 2 and 1.
     */
    private GetHomeItem.List getPositionItem(int position) {

        if (position == -1) {
            return topCoupons.get(topCoupons.size() - 2);
        } else if (position == getCount()) {
            return topCoupons.get(1);
        } else if (position == 0) {
            return topCoupons.get(topCoupons.size() - 1);
        } else if (position == getCount() - 1) {
            return topCoupons.get(0);
        }

        return topCoupons.get(position - 1);

    }

    private HomeScreenCoupon findItemView(Object obj) {
        HomeScreenCoupon cp;
        // Moving a hit to the front leaves the least recently matched views at the end, where
        // findNullItemView searches first and falls back.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (obj.equals(list.get(i).getTopCoupon())) {
                cp = list.get(i);
                list.remove(i);
                list.add(0, cp);
                return cp;
            }
        }
        return null;
    }

    private HomeScreenCoupon findItemView(ViewGroup container,Object obj) {
        for (int i = list.size() - 1; i >= 0; i--) {
            // Also matches the container, so destroyItem ignores a view attached elsewhere.
            if (obj.equals(list.get(i).getTopCoupon()) && container == list.get(i).getParent()) return list.get(i);
        }
        return null;
    }

    private HomeScreenCoupon findNullItemView() {
        for (int i = list.size()-1; i >= 0; i--) {
            if (list.get(i).getTopCoupon() == null) {
                return list.get(i);
            }
        }
        return list.get(list.size()-1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With n = 3, landing on page 0 sets pageTo 3 (the real last coupon), and landing on page
        // 4 sets pageTo 1 (the real first).
        if (position == 0) {
            pageTo = topCoupons.size();
        } else if (position == getCount() - 1) {
            pageTo = 1;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && pageTo != -1) {
            // The jump waits for idle so it does not cut into the swipe, and it is not animated,
            // so the same coupon stays in view.
            mvp.setCurrentItem(pageTo, false);
            pageTo = -1;
        }
    }
}
