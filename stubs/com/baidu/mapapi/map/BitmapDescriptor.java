// Stand-in for the Baidu map SDK (a renderer no registry serves): an image for a marker, kept as its resource.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
