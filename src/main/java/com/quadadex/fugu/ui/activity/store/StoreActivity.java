/*
 * Shows stores in two tabs, a map at page 0 and a list at page 1, and loads them with
 * GetStoresRequest around a position. A Baidu LocationClient runs between onStart and onStop. Each
 * fix is kept in mlocation, saved to DunkinPreferences and passed to the map fragment. loadStore
 * pushes results to whichever fragments already exist, and fragmentCreated sets up fragments
 * created later. A keyword search comes back through onActivityResult with SHOP_KEYWORD and
 * reloads at the latest known position.
 */
package com.quadadex.fugu.ui.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quadadex.fugu.R;
import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.request.GetStoresRequest;
import com.quadadex.fugu.data.response.GetStores;
import com.quadadex.fugu.ui.CommonDataProcess;
import com.quadadex.fugu.ui.activity.BaseAppCompatActivity;
import com.quadadex.fugu.ui.adapter.StoreTabAdapter;
import com.quadadex.fugu.ui.adapter.TabsAdapter;
import com.quadadex.fugu.ui.custom_view.CustomViewPager;
import com.quadadex.fugu.ui.fragment.BaiduMapFragment;
import com.quadadex.fugu.ui.fragment.StoreList;
import com.brivevik.framework.controllers.response.IBaseResponse;
import com.brivevik.framework.ui.OnDataGotListener;

// 店铺列表主页面
public class StoreActivity extends BaseAppCompatActivity implements BDLocationListener, TabsAdapter.OnGetFragmentListener {
	/**
	 * Request code that onActivityResult matches to read a search keyword and a store id from the
	 * returned intent.
	 */
	static final public int SHOP_KEYWORD = 1;
	/**
	 * An empty keyword means loadStore sends no search word and onReceiveLocation does not reload
	 * on new fixes.
	 */
	private String mKeyWords = "";

	/**
	 * Null until the first location callback; until then, loads use the coordinates saved in
	 * DunkinPreferences.
	 */
	private BDLocation mlocation ;
	private CustomViewPager mViewPager;
	private LocationClient mLocClient;
	private TabHost mTabHost;
	private TabsAdapter mTabsAdapter;
	private double lat = -360.0;
	private double lng = -360.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_store);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();

		mViewPager = (CustomViewPager) findViewById(R.id.pager);

		mTabsAdapter = new StoreTabAdapter(this, mTabHost, mViewPager);

		// The map tab is added first and the list tab second; fragmentCreated, selectLocation and
		// loadStore cast by position on the assumption that the map is at 0 and the list at 1.
		mTabsAdapter.addTab(mTabHost.newTabSpec("1").setIndicator(getIndicator(R.string.tab_map)));
		mTabsAdapter.addTab(mTabHost.newTabSpec("2").setIndicator(getIndicator(R.string.tab_list)));
		mTabsAdapter.setOnGetFragmentListener(this);

		mViewPager.addOnPageChangeListener(mTabsAdapter);

		// After the activity is recreated, reselects the tab whose tag was stored under "tab" in
		// the saved state.
		if (savedInstanceState != null) {
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
		//实例化LocationClient类
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(this);
		// The options ask for GPS, bd09ll coordinates, a fix every 30000 ms (30 s) and an address;
		// no fix arrives until onStart calls start().
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//打开gps
		option.setCoorType("bd09ll");//设置坐标类型
		option.setScanSpan(30000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);

		// The first load runs before any fix, so it uses the position saved by an earlier
		// onReceiveLocation; store id 0 means no store filter is sent.
		loadStore(false, mKeyWords, "", DunkinPreferences.getPersonLat(this),DunkinPreferences.getPersonLng(this), 0);
	}

	// Fragment创建好后，给列表设置回调，给地图传入当前位置
	@Override
	public void fragmentCreated(int pos, Fragment f) {
		// The map only gets a location if a fix has already arrived; otherwise the next
		// onReceiveLocation delivers it.
		if (pos == 1) {
			((StoreList) f).setStoreDeliver(this);
		} else if (pos == 0) {
			if (mlocation != null){
				((BaiduMapFragment) f).onReceiveLocation(mlocation);
			}

		}
	}

	public void onMenuClick(View view) {
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result clears the keyword and store id, so the reload returns the
		// unfiltered set.
		if (requestCode == SHOP_KEYWORD) {
			int storeId = 0;
			if (resultCode == RESULT_OK) {
				mKeyWords = data.getStringExtra(getString(R.string.JSO_ATT_KEYWORD));
				storeId = data.getIntExtra(getString(R.string.JSO_ATT_STORE_ID), 0);
			}else {
				mKeyWords = "";
				storeId = 0;
			}
			// A live fix is preferred; without one, the last position saved in preferences is
			// used.
			if (mlocation != null){
				loadStore(false, mKeyWords, "", mlocation.getLatitude(),mlocation.getLongitude(), storeId);
			}else {

				loadStore(false, mKeyWords, "", DunkinPreferences.getPersonLat(this),DunkinPreferences.getPersonLng(this), storeId);
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	// 列表页定位
	public void selectLocation(GetStores.List store) {
		// The pager switches to the map page before the chosen store is handed to the map
		// fragment, so the map is what the user sees.
		mViewPager.setCurrentItem(0);
		((BaiduMapFragment) mTabsAdapter.getFragmentPosition(0)).setSelectStore(store);
	}

	/**
	 * Builds one request for page 0 with up to 200 stores. The keyword is added only when
	 * non-empty and the store id only when non-zero.
	 */
	private void loadStore(final boolean refresh, String keyWords, String deliver, double lat, double lng, int storeId) {
		final GetStoresRequest request = new GetStoresRequest(this);
		if (!TextUtils.isEmpty(keyWords)) {
			request.setSearchWord(keyWords);
		}
		request.setPageSize(200);
		if (storeId != 0) {
			request.setStoreId(storeId);
		}

		request.setLat(lat);
		request.setLng(lng);
		request.setPage(0);
		request.setOnDataGotListener(new OnDataGotListener() {
			@Override
			public void onRequestGot(IBaseResponse baseResponse, Exception error) {
				// When commonProcess returns true, the response has been dealt with there and
				// neither fragment is updated.
				if (CommonDataProcess.commonProcess(request, baseResponse, StoreActivity.this)) {
					return;
				}

				final GetStores res = (GetStores) baseResponse;

				// Each fragment is updated in its own try, so a map fragment that is missing, not
				// yet at its position or of another type does not stop the list update.
				try {
					((BaiduMapFragment) mTabsAdapter.getFragmentPosition(0)).setStore(res.getListList());
				} catch (NullPointerException e) {

				} catch (IndexOutOfBoundsException e) {

				} catch (ClassCastException e) {

				}

				try {
					((StoreList) mTabsAdapter.getFragmentPosition(1)).setStore(res.getListList());
				} catch (NullPointerException e) {

				} catch (IndexOutOfBoundsException e) {

				} catch (ClassCastException e) {

				}
			}
		});
		request.startRequest();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// This check reads the old mlocation before it is replaced. The first fix after launch
		// never reloads, and later fixes reload only while a keyword search is active.
		if(mlocation != null && !TextUtils.isEmpty(mKeyWords)) {
			loadStore(false, mKeyWords, "", location.getLatitude(),location.getLongitude(), 0);
		}
		mlocation = location;
		// Saving here lets the next onCreate and the onActivityResult fallback start from this
		// position.
		DunkinPreferences.setPersonLatLng(this, mlocation.getLatitude(), mlocation.getLongitude());
		try {
			((BaiduMapFragment) mTabsAdapter.getFragmentPosition(0)).onReceiveLocation(mlocation);
		} catch (NullPointerException e) {

		} catch (IndexOutOfBoundsException e) {

		} catch (ClassCastException e) {

		}

	}

	/**
	 * Inflates the tab indicator layout and puts the given string resource in its label.
	 */
	private View getIndicator(int resText) {
		View v = getLayoutInflater().inflate(
				R.layout.item_indicator, null);
		((TextView) v.findViewById(R.id.textView45)).setText(resText);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		//开启定位
		mLocClient.start();

	}
	@Override
	public void onStop() {
		super.onStop();
		// Stopping here means the activity gets no location updates while it is not visible;
		// onStart restarts them.
		mLocClient.stop();
	}
}
