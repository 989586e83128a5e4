/*
 * Two-tab pager that builds a NewsList fragment for positions 0 and 1. On each tab change it moves
 * the pager, logs an event and sets the swipe mode: CANRIGHT on the first tab and CANLEFT
 * otherwise. The pager must be a CustomViewPager because of the cast.
 */
package com.quadadex.fugu.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import com.quadadex.fugu.CrashApplication;
import com.quadadex.fugu.ui.custom_view.CustomViewPager;
import com.quadadex.fugu.ui.fragment.NewsList;

public class NewsTabAdapter extends TabsAdapter{

    public NewsTabAdapter(FragmentActivity act, TabHost tabHost, ViewPager pager) {
        super(act, act.getSupportFragmentManager(),tabHost,pager);
    }

    @Override
    public Fragment getContentItem(int position) {
        // Both positions build the same class with no arguments; any other position returns null.
        Fragment result = null;
        if (position == 0) {
            result = Fragment.instantiate(mAct, NewsList.class.getName());
        } else if (position == 1) {
            result = Fragment.instantiate(mAct, NewsList.class.getName());
        }
        return result;
    }

    @Override
    public void onTabChanged(String s) {
        int position = mTabHost.getCurrentTab();
        mViewPager.setCurrentItem(position);
        // Every position other than 0 takes the else branch.
        if (position == 0) {
            CrashApplication.onEvent(mAct,"All_News");
            ((CustomViewPager) mViewPager).setCanScroll(CustomViewPager.CANRIGHT);
        } else {
            CrashApplication.onEvent(mAct,"Unread_News");
            ((CustomViewPager) mViewPager).setCanScroll(CustomViewPager.CANLEFT);
        }
    }
}
