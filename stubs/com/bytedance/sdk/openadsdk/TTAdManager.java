// Stand-in for the ad SDK's manager; the ad service is not rebuilt here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    /** No device permissions are asked for here. */
    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
