/*
 * Links a TabHost and a ViewPager in both directions: the constructor registers itself as the tab
 * listener and as the pager adapter, tab changes move the pager, and onPageSelected moves the tab.
 * The page count is the number of tabs added through addTab. Pages come from getContentItem, which
 * subclasses override, and getItem reports each new fragment to an optional listener. The
 * constructor does not register the adapter as a page-change listener, so callers must do that for
 * swipes to move the tab.
 */
package com.quadadex.fugu.ui.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.quadadex.fugu.ui.DummyTabFactory;

public class TabsAdapter extends FragmentPagerAdapter implements
        TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

    protected FragmentActivity mAct;
    
    private FragmentManager mFManager;

    /**
     * Number of tabs added so far; starts at 0 and is returned by getCount.
     */
    protected int tabSize;

    protected TabHost mTabHost;

    protected ViewPager mViewPager;

    /**
     * Set only by the five-argument constructor; the default getContentItem builds this class.
     */
    private String mClassName;
    
    private OnGetFragmentListener fragmentListener;

    public TabsAdapter(FragmentActivity act, FragmentManager fg, TabHost tabHost,
                       ViewPager pager) {
        super(fg);
        mFManager = fg;
        mAct = act;
        mTabHost = tabHost;
        mViewPager = pager;
        mTabHost.setOnTabChangedListener(this);
        mViewPager.setAdapter(this);
    }

    public TabsAdapter(FragmentActivity act, FragmentManager fg, TabHost tabHost,
                       ViewPager pager,String className) {
        this(act,fg,tabHost,pager);
        mClassName = className;
    }
    
    public void setOnGetFragmentListener(OnGetFragmentListener fragmentListener){
    	this.fragmentListener = fragmentListener;
    }
    
    public void addTab(TabHost.TabSpec tab){
        // The count grows before the TabHost sees the tab, and notifyDataSetChanged then tells the
        // pager about the new page.
        tab.setContent(new DummyTabFactory(this.mAct));
        tabSize++;
        mTabHost.addTab(tab);
        notifyDataSetChanged();
    }

    @SuppressLint("RestrictedApi")
    public Fragment getFragmentPosition(int position) {
        try {
            // Indexes the manager's current fragment list; when that throws NullPointerException,
            // a fresh fragment from getContentItem is returned, not attached to the pager. An
            // out-of-range index is not caught here.
            return mFManager.getFragments().get(position);
        } catch (NullPointerException exs) {
            return getContentItem(position);
        }
    }
    
    public Fragment getContentItem(int position){
    	return Fragment.instantiate(mAct, mClassName);
    }

    @Override
    public Fragment getItem(int position) {
    	// FragmentPagerAdapter calls getItem only when the manager holds no fragment for this
    	// position, so the listener hears about each fragment once per creation.
    	Fragment fragment = getContentItem(position);
    	if(fragmentListener != null){
    		fragmentListener.fragmentCreated(position, fragment);
    	}
        return fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        TabWidget widget = mTabHost.getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();
        // Focus is blocked in the tab widget while the tab changes, and the previous setting is
        // restored right after.
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // setCurrentTab fires onTabChanged, which sets the pager to this same position.
        mTabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabChanged(String s) {
        int position = mTabHost.getCurrentTab();
        mViewPager.setCurrentItem(position);
    }

    @Override
    public int getCount() {
        return tabSize;
    }
    
    /**
     * Called from getItem with each newly built fragment and its position.
     */
    public interface OnGetFragmentListener{
        public void fragmentCreated(int position,Fragment fragment);
    }
}
