// Stand-in for the Baidu map SDK (a renderer no registry serves): a marker, shown as its icon in the map's view, where a tap reaches the map's marker listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private final BaiduMap map;
    private final LatLng position;
    BitmapDescriptor icon;

    Marker(BaiduMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        map.redraw();
    }

    /** Draws this marker above the others. */
    public void setToTop() {
        map.toTop(this);
    }
}
