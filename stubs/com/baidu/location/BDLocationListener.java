// Stand-in for the Baidu location SDK (a device service no registry serves): the listener type.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
