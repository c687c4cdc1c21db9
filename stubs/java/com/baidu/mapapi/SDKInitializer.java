/*
 * Stand-in for the Baidu map SDK's initializer (the SDK is not served by any registry). The app
 * draws no map, so initialising has nothing to do here.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
