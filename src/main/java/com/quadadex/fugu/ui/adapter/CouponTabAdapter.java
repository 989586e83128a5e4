/*
 * Two-tab pager adapter that builds a CouponListFragment for position 0 and a
 * FavoriteCouponListFragment for position 1. Each tab change moves the pager, logs an event, sets
 * the swipe mode and refreshes the fragment now shown. Wiring comes from TabsAdapter, and the
 * pager must be a CustomViewPager because onTabChanged casts it.
 */
package com.quadadex.fugu.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import com.quadadex.fugu.CrashApplication;
import com.quadadex.fugu.ui.custom_view.CustomViewPager;
import com.quadadex.fugu.ui.fragment.CouponListFragment;
import com.quadadex.fugu.ui.fragment.FavoriteCouponListFragment;

public class CouponTabAdapter extends TabsAdapter {

    public CouponTabAdapter(FragmentActivity act, TabHost tabHost, ViewPager pager) {
        super(act, act.getSupportFragmentManager(),tabHost, pager);
    }

    @Override
    public Fragment getContentItem(int position) {
        // Positions other than 0 and 1 return null.
        Fragment result = null;
        if (position == 0) {
            result = Fragment.instantiate(mAct, CouponListFragment.class.getName());
        } else if (position == 1) {
            result = Fragment.instantiate(mAct, FavoriteCouponListFragment.class.getName());
        }
        return result;
    }

    @Override
    public void onTabChanged(String s) {
        // Follows the tab the TabHost now reports as current.
        int position = mTabHost.getCurrentTab();
        mViewPager.setCurrentItem(position);
        if (position == 1) {
            CrashApplication.onEvent(mAct,"DD_OFF_FAVORITES");
            ((CustomViewPager) mViewPager).setCanScroll(CustomViewPager.CANLEFT);
            // The fragment is looked up by index in the fragment manager's list, which may not
            // hold it yet or may hold another type; those failures are printed and the refresh is
            // skipped.
            try {
                ((FavoriteCouponListFragment) getFragmentPosition(1)).filter();
            } catch (NullPointerException exs) {
                exs.printStackTrace();
            } catch (IndexOutOfBoundsException exs) {
                exs.printStackTrace();
            } catch (ClassCastException exs) {
                exs.printStackTrace();
            }
        } else {
            CrashApplication.onEvent(mAct,"DD_OFF_MEMBERSONLY");
            ((CustomViewPager) mViewPager).setCanScroll(CustomViewPager.NORMAL);
            // Same lookup for the first tab; any failure only skips the refresh.
            try {
                ((CouponListFragment) getFragmentPosition(0)).notifyDataSetChanged();
            } catch (NullPointerException exs) {
                exs.printStackTrace();
            } catch (IndexOutOfBoundsException exs) {
                exs.printStackTrace();
            } catch (ClassCastException exs) {
                exs.printStackTrace();
            }
        }
    }
}
