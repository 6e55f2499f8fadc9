// Stand-in for the Baidu location SDK's listener base: receives each fix that a LocationClient reports.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
