package ysdk.lib.base.core.util.log;

import android.util.Log;

/**
 * The SDK's one logger, over android.util.Log; calls without a tag log under "YSDK".
 */
public class YsdkLogger {
    private static final String TAG = "YSDK";

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * warn is the only method without a tag parameter, so it always logs under YSDK.
     */
    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
