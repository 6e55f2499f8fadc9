// Stand-in for the Umeng common SDK's start-up (the served com.umeng.umsdk:common jar fails bytecode verification on
// the JVM): no statistics service is reached, so there is nothing to set up.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
