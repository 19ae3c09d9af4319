/*
 * Each call opens the "ysdk_device" preferences through SdkContext, whose context comes from
 * AppActivity.app, so AppActivity must have been created before any read or write.
 */
package app.device.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.shell.framework.SdkContext;

/**
 * Device values kept across restarts, in the app's SharedPreferences.
 */
public class KeyValueStore {
    private static SharedPreferences preferences() {
        return SdkContext.getInstance().getContext().getSharedPreferences("ysdk_device", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but a getString right after it already sees the
        // new value.
        preferences().edit().putString(key, value).apply();
    }
}
