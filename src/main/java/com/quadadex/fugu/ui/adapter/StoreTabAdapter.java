/*
 * Two-tab pager with a map fragment at position 0 and a store list at position 1. On each tab
 * change it moves the pager, logs an event and sets the swipe mode on the CustomViewPager it casts
 * to.
 */
package com.quadadex.fugu.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import com.quadadex.fugu.CrashApplication;
import com.quadadex.fugu.ui.custom_view.CustomViewPager;
import com.quadadex.fugu.ui.fragment.BaiduMapFragment;
import com.quadadex.fugu.ui.fragment.StoreList;

public class StoreTabAdapter extends TabsAdapter {

    public StoreTabAdapter(FragmentActivity act, TabHost tabHost, ViewPager pager) {
        super(act, act.getSupportFragmentManager(),tabHost,pager);
    }

    @Override
    public Fragment getContentItem(int position) {
        // Positions other than 0 and 1 return null.
        Fragment result = null;
        if (position == 0) {
            result = Fragment.instantiate(mAct, BaiduMapFragment.class.getName());
        } else if (position == 1) {
            result = Fragment.instantiate(mAct, StoreList.class.getName());
        }
        return result;
    }

    @Override
    public void onTabChanged(String s) {
        int position = mTabHost.getCurrentTab();
        mViewPager.setCurrentItem(position);
        // The map tab sets FORBIDDEN; every other position sets CANLEFT.
        if (position == 0) {
            CrashApplication.onEvent(mAct,"See_Map");
            ((CustomViewPager) mViewPager).setCanScroll(CustomViewPager.FORBIDDEN);
        } else {
            CrashApplication.onEvent(mAct,"List_Search");
            ((CustomViewPager) mViewPager).setCanScroll(CustomViewPager.CANLEFT);
        }
    }
}
