// Stand-in for the analytics SDK's report entry; the analytics service is not rebuilt here.
package com.tencent.ydkbeacon.event.open;

import android.util.Log;

import com.tencent.ydk.qimei.sdk.Qimei;

import java.util.Map;
import java.util.UUID;

public class BeaconReport {
    public static final String TAG = "BeaconReport";
    private static final BeaconReport instance = new BeaconReport();
    private Qimei qimei;

    public static BeaconReport getInstance() {
        return instance;
    }

    /** The device ids, made once per process. */
    public synchronized Qimei getQimei(String appKey) {
        if (qimei == null) {
            String id = UUID.randomUUID().toString();
            qimei = new Qimei(id.replace("-", "").substring(0, 16), id);
        }
        return qimei;
    }

    /** Writes the event to the log under TAG, as "name {key=value, …}". */
    public void report(String eventName, Map<String, String> params) {
        Log.i(TAG, eventName + " " + params);
    }
}
