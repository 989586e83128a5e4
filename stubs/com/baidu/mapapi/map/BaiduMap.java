/*
 * Stand-in for the Baidu map SDK's map (a renderer no registry serves). It keeps its overlays with
 * their extra info, the map status and the my-location data. No map is drawn: the map's view
 * holds one image per marker, whose tap reaches the marker listener, and the info window's view.
 */
package com.baidu.mapapi.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private OnMarkerClickListener markerClickListener;
    private InfoWindow infoWindow;
    private MyLocationData locationData;
    private MapStatusUpdate mapStatus;
    private boolean myLocationEnabled;
    private FrameLayout view;

    void attach(FrameLayout view) {
        this.view = view;
        redraw();
    }

    /**
     * Only keeps the flag here and no location layer is shown, unlike the Baidu SDK, where this
     * turns on the drawn my-location layer.
     */
    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        this.locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    /**
     * Only keeps the update and nothing moves, unlike the Baidu SDK, which animates the map to the
     * new centre.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        this.mapStatus = update;
    }

    public Overlay addOverlay(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        redraw();
        return marker;
    }

    public void clear() {
        markers.clear();
        infoWindow = null;
        redraw();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void showInfoWindow(InfoWindow window) {
        this.infoWindow = window;
        redraw();
    }

    public void hideInfoWindow() {
        this.infoWindow = null;
        redraw();
    }

    void toTop(Marker marker) {
        markers.remove(marker);
        markers.add(marker);
        redraw();
    }

    void redraw() {
        if (view == null) {
            return;
        }
        view.removeAllViews();
        for (final Marker marker : markers) {
            ImageView pin = new ImageView(view.getContext());
            if (marker.icon != null) {
                pin.setImageResource(marker.icon.resourceId);
            }
            pin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (markerClickListener != null) {
                        markerClickListener.onMarkerClick(marker);
                    }
                }
            });
            view.addView(pin);
        }
        if (infoWindow != null) {
            if (infoWindow.view.getParent() != null) {
                ((ViewGroup) infoWindow.view.getParent()).removeView(infoWindow.view);
            }
            view.addView(infoWindow.view);
        }
    }
}
