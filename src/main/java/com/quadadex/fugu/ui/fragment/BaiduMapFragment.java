/*
 * Shows stores as markers on a Baidu map held in a child map fragment, tracks the user's location
 * on it, and opens a detail popup for a chosen store. The host passes a store list to setStore,
 * and setStoreOnMap redraws the markers unless the same store ids are already shown. Each marker
 * carries a Bundle of display strings. A marker tap, or setSelectStore, goes through
 * setSelectMark, which swaps pin icons and shows an info window whose button opens
 * DirectionActivity. Location fixes arrive through onReceiveLocation, which saves them to
 * preferences and, once the map exists, updates the location dot. setStore needs onCreateView to
 * have run, because drawing uses mBaiduMap.
 */
package com.quadadex.fugu.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.quadadex.fugu.CrashApplication;
import com.quadadex.fugu.R;
import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.response.GetStores;
import com.quadadex.fugu.ui.activity.store.DirectionActivity;

import java.util.ArrayList;

public class BaiduMapFragment extends Fragment implements BDLocationListener {
    private BaiduMap mBaiduMap;
    private ArrayList<Overlay> mOverlays;
    private BitmapDescriptor pinIcon, selectedPinIcon;
    private Marker mCurrentMarker;
    private InfoWindow mInfoWindow;
    private int markerWidth;
    /**
     * Reset to true in onDestroyView, so each new view recentres on the first fix it receives.
     */
    private boolean isFirstLoc = true;//是否首次定位
    private LayoutInflater mInflater;
    private int markerHeight;
    /**
     * Last fix received, kept so it can be replayed onto a map created later.
     */
    private BDLocation mbdLocation;
    private ArrayList<GetStores.List> stores;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // The SDK is initialised with the application context before the map is taken from the
        // inflated layout.
        SDKInitializer.initialize(getActivity().getApplicationContext());
        pinIcon = BitmapDescriptorFactory.fromResource(R.drawable.dd_pin);
        selectedPinIcon = BitmapDescriptorFactory.fromResource(R.drawable.dd_pin1);

        View view = inflater.inflate(R.layout.fragment_baidumap, container, false);
        // The map comes from the SupportMapFragment declared in the layout under R.id.mapf, found
        // through the child fragment manager.
        mBaiduMap = ((SupportMapFragment) (getChildFragmentManager().findFragmentById(R.id.mapf))).getBaiduMap();
        mBaiduMap.setMyLocationEnabled(true);
        // A saved position centres the map before any fix arrives; 0.0 in either coordinate counts
        // as nothing saved, so a saved latitude of 31.2 with longitude 0.0 does not move the map.
        if (DunkinPreferences.getPersonLat(getActivity()) != 0.0 && DunkinPreferences.getPersonLng(getActivity()) != 0.0) {
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLng(new LatLng(DunkinPreferences.getPersonLat(getActivity()), DunkinPreferences.getPersonLng(getActivity())));
            mBaiduMap.animateMapStatus(u);
        }


        // The pin is decoded only to measure it; markerHeight later offsets the info window, and
        // the bitmap is recycled at once because only its size is needed.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dd_pin);
        markerWidth = bitmap.getWidth();
        markerHeight = bitmap.getHeight();
        bitmap.recycle();



        // A fix that arrived while mBaiduMap was still null is replayed here, and with isFirstLoc
        // true it also centres the new map.
        if (mbdLocation != null) {
            onReceiveLocation(mbdLocation);
        }


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFirstLoc = true;
        if (mOverlays != null) mOverlays.clear();
        // Clearing the map and the overlay list together keeps mOverlays matching what is drawn.
        mBaiduMap.clear();
        Fragment homePage = getChildFragmentManager().findFragmentById(R.id.mapf);
        // commitAllowingStateLoss lets the child map fragment be removed even after the host's
        // state has been saved.
        if (homePage != null) getChildFragmentManager().beginTransaction().remove(homePage).commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setStore(ArrayList<GetStores.List> stores) {
        this.stores = stores;
        setStoreOnMap();
    }

    private void setStoreOnMap() {
        // ck counts the stores, in list order, whose id already has a marker, stopping at the
        // first miss. With 3 markers and 3 stores whose ids are all present, ck is 3 and the
        // existing markers and selection are kept. If the second id is new, ck is 1 and everything
        // is redrawn. If the sizes differ, ck stays 0.
        int ck = 0;
        if (mOverlays != null && stores.size() == mOverlays.size()) {
            for (int a = 0; a < stores.size(); a++) {
                if (checkCk(stores.get(a)))
                    ck++;
                else
                    break;
            }
        }
        // An empty list goes on, so markers already on the map are cleared.
        if (ck == stores.size() && ck > 0) return;

        mBaiduMap.clear();
        // A fresh list is made on each redraw, so indexes in mOverlays follow the new store order.
        mOverlays = new ArrayList<>();
        for (int a = 0; a < stores.size(); a++) {
            LatLng latLng = new LatLng(stores.get(a).getLat(), stores.get(a).getLng());
            // zIndex follows list position, so later stores draw above earlier ones.
            MarkerOptions options = new MarkerOptions().position(latLng).icon(pinIcon).zIndex(a).draggable(false);
            options.animateType(MarkerOptions.MarkerAnimateType.grow);
            // Anchor (0, 1) places the icon's bottom-left corner on the store's coordinates.
            options.anchor(0.0f, 1.0f);

            // The bundle holds the popup texts and the store-id string that checkCk and
            // setSelectStore match on.
            Bundle bundle = new Bundle();
            bundle.putString("2131689486", "" + stores.get(a).getStoreId());
            bundle.putString("2131296554", stores.get(a).getName());
            bundle.putString("2131296545", stores.get(a).getAddress());
            bundle.putString("2131296556", stores.get(a).getPhone());
            bundle.putString("2131296559", stores.get(a).getStoreHours());
            // A distance of -1 shows the cannot-locate text. Above 1000 it is shown in kilometres,
            // so 1500 becomes num_kilo with 1.5. Otherwise it is shown in metres, so 800 and
            // exactly 1000 both use num_met.
            if (stores.get(a).getDistance() == -1) {
                bundle.putString("2131296550", getString(R.string.cannot_locate));
            } else {
                bundle.putString("2131296550", stores.get(a).getDistance() > 1000 ?
                        getString(R.string.num_kilo, (float) stores.get(a).getDistance() / 1000f) :
                        getString(R.string.num_met, stores.get(a).getDistance()));
            }

            Overlay overlay = mBaiduMap.addOverlay(options);
            overlay.setExtraInfo(bundle);
            mOverlays.add(overlay);
        }

        // Returning true marks the tap as handled.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                setSelectMark(marker);
                return true;
            }
        });
    }

    /**
     * The previous marker gets the plain pin back and its window is hidden before the new one is
     * highlighted; a fresh popup view is built on every selection.
     */
    private void setSelectMark(Marker marker) {
        if (mCurrentMarker != null) {
            mCurrentMarker.setIcon(pinIcon);
            mBaiduMap.hideInfoWindow();
        }

        mCurrentMarker = marker;
        mCurrentMarker.setIcon(selectedPinIcon);
        final View mark = mInflater.inflate(R.layout.map_popup, null);
        ((TextView) mark.findViewById(R.id.textView_name)).setText(marker.getExtraInfo().getString("2131296554"));
        ((TextView) mark.findViewById(R.id.textView_address)).setText(marker.getExtraInfo().getString("2131296545"));
        ((TextView) mark.findViewById(R.id.textView_phone)).setText(marker.getExtraInfo().getString("2131296556"));
        ((TextView) mark.findViewById(R.id.textView_store_hours)).setText(marker.getExtraInfo().getString("2131296559"));
        ((TextView) mark.findViewById(R.id.textView_distance)).setText(marker.getExtraInfo().getString("2131296550"));
        mark.findViewById(R.id.textView39).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no location data on the map there is no start point, so only an event and a
                // toast are produced.
                if (mBaiduMap.getLocationData() == null) {
                    CrashApplication.onEvent(getActivity(), "navigation_button");
                    Toast.makeText(getActivity(), R.string.not_get_location, Toast.LENGTH_LONG).show();
                    return;
                }
                    // The start is the latest location on the map, and the destination is
                    // whichever marker is selected when the button is clicked.
                    Intent intent = new Intent(getActivity(), DirectionActivity.class);
                    intent.putExtra("start_lat", mBaiduMap.getLocationData().latitude);
                    intent.putExtra("start_lng", mBaiduMap.getLocationData().longitude);
                    intent.putExtra("desti_lat", mCurrentMarker.getPosition().latitude);
                    intent.putExtra("desti_lng", mCurrentMarker.getPosition().longitude);
                    startActivity(intent);

            }
        });
        mark.findViewById(R.id.iv_esc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaiduMap.hideInfoWindow();
            }
        });

        mCurrentMarker.setToTop();
        // The window is offset by minus the pin's height, so it is placed relative to the top of
        // the pin instead of its anchor.
        mInfoWindow = new InfoWindow(mark, mCurrentMarker.getPosition(), -markerHeight);

        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        }

        mbdLocation = location;
        // The position is saved before the map check, so it persists even when no map exists yet.
        // A fragment not yet attached has no context to save it with; its host saves it.
        if (getActivity() != null)
            DunkinPreferences.setPersonLatLng(getActivity(), mbdLocation.getLatitude(), mbdLocation.getLongitude());
        // Before onCreateView sets mBaiduMap, the fix is only stored, to be replayed later.
        if (mBaiduMap == null) return;
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);
        // Only the first fix per view moves the camera; later fixes move only the location dot.
        if (isFirstLoc) {
            isFirstLoc = false;
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(u);
        }
    }

    public void onReceivePoi(BDLocation poiLocation) {
    }

    @Override
    public void onDestroy() {
        // 退出时销毁定位
        mBaiduMap.setMyLocationEnabled(false);
        super.onDestroy();
    }

    /**
     * The store is matched by its id string. On a match the map pans to the store's coordinates
     * and selects its marker; with no match nothing changes. The cast holds because every overlay
     * here is added from MarkerOptions.
     */
    public void setSelectStore(GetStores.List store) {
        for (int a = 0; a < mOverlays.size(); a++) {
            if (mOverlays.get(a).getExtraInfo().getString("2131689486").equals("" + store.getStoreId())) {
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLng(new LatLng(store.getLat(), store.getLng()));
                mBaiduMap.animateMapStatus(u);
                setSelectMark((Marker) mOverlays.get(a));
                return;
            }
        }
    }

    /**
     * Linear search comparing the stored id string with "" + the store id, so the ids 12 and "12"
     * match.
     */
    private boolean checkCk(GetStores.List get) {
        for (int a = 0; a < mOverlays.size(); a++) {
            if (mOverlays.get(a).getExtraInfo().getString("2131689486").equals("" + get.getStoreId())) {
                return true;
            }
        }
        return false;
    }
}
