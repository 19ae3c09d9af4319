// Stand-in for the ad SDK's ad event listener; the ad service is not rebuilt here.
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public interface TTAdInteractionListener {
    void onAdEvent(int type, Map map);
}
