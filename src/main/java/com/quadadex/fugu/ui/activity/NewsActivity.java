/*
 * Shows the user's messages in two tabs, all messages and unread, each backed by a NewsList
 * fragment in a pager that NewsTabAdapter ties to the TabHost. onCreate builds the tabs, restores
 * the selected tab and then calls loadNews. loadNews sends one request whose reply fills both
 * fragments from the same list.
 */
package com.quadadex.fugu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.quadadex.fugu.R;
import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.request.GetNewsRequest;
import com.quadadex.fugu.data.response.GetNews;
import com.quadadex.fugu.ui.CommonDataProcess;
import com.quadadex.fugu.ui.adapter.NewsTabAdapter;
import com.quadadex.fugu.ui.adapter.TabsAdapter;
import com.quadadex.fugu.ui.custom_view.CustomViewPager;
import com.quadadex.fugu.ui.fragment.NewsList;
import com.brivevik.framework.controllers.response.IBaseResponse;
import com.brivevik.framework.ui.OnDataGotListener;

public class NewsActivity extends BaseAppCompatActivity {
    private TabHost mTabHost;
    private TabsAdapter mTabsAdapter;
    private CustomViewPager mViewPager;

    public void onBackClick (View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup must run before tabs are added when the TabHost is found by id rather than
        // provided by a TabActivity.
        mTabHost.setup();
        mViewPager = (CustomViewPager) findViewById(R.id.pager);
        mTabsAdapter = new NewsTabAdapter(this, mTabHost, mViewPager);
        mTabsAdapter.addTab(mTabHost.newTabSpec("1").setIndicator(getIndicator(R.string.all_message)));
        mTabsAdapter.addTab(mTabHost.newTabSpec("2").setIndicator(getIndicator(R.string.unread)));

        // Restores the tab tag saved under the key tab; on a fresh start the bundle is null and
        // the TabHost keeps its default tab.
        if (savedInstanceState != null) {
            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }
        // The adapter is also registered as the pager's page-change listener.
        mViewPager.addOnPageChangeListener(mTabsAdapter);
        loadNews();
    }

    public void loadNews () {
        final GetNewsRequest gsr = new GetNewsRequest(this);
        // Asks for page 0 with up to 200 items of every type near the stored location; no later
        // pages are requested.
        gsr.setPageSize(200);
        gsr.setPage(0);
        gsr.setLat(DunkinPreferences.getPersonLat(this));
        gsr.setLng(DunkinPreferences.getPersonLng(this));
        gsr.setType(GetNewsRequest.ALL);
        gsr.setOnDataGotListener(new OnDataGotListener() {
            @Override
            public void onRequestGot(IBaseResponse data, Exception e) {
                // commonProcess returns true when it has dealt with the reply itself, and then
                // nothing more is done here.
                if(CommonDataProcess.commonProcess(gsr, data, NewsActivity.this)) {
                    return;
                }
                GetNews news = (GetNews) data;
                // The same list goes to both fragments, with false for position 0 and true for
                // position 1. If a fragment is missing, out of range or not a NewsList, that tab
                // is left unchanged without error.
                try {
                    ((NewsList) mTabsAdapter.getFragmentPosition(0)).setNews(news.getListList(), false, NewsActivity.this);
                } catch (NullPointerException npe) {
                } catch (IndexOutOfBoundsException iobe) {
                } catch (ClassCastException cce) {
                }
                try {
                    ((NewsList) mTabsAdapter.getFragmentPosition(1)).setNews(news.getListList(), true, NewsActivity.this);
                } catch (NullPointerException npe) {
                } catch (IndexOutOfBoundsException iobe) {
                } catch (ClassCastException cce) {
                }
            }
        });
        gsr.startRequest();
    }

    private View getIndicator (int resId) {
        // Inflated with no parent because the TabHost attaches the indicator view itself.
        View v = getLayoutInflater().inflate(R.layout.item_indicator, null);
        ((TextView)v.findViewById(R.id.textView45)).setText(resId);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
