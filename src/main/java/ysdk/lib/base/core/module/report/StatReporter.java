package ysdk.lib.base.core.module.report;

import com.tencent.ydkbeacon.event.open.BeaconReport;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the SDK's events to the analytics SDK: the event's parameters, with its result, message and
 * time, and for an action its type and extra.
 */
public class StatReporter {
    public static void report(String name, int result, String msg, Map params, long time, boolean realTime) {
        // For example, result 0, msg "ok" and time 5 send result="0", msg="ok" and time="5" beside
        // the params.
        BeaconReport.getInstance().report(name, event(result, msg, params, time));
    }

    public static void reportAction(String name, int result, String msg, Map params, long time, boolean realTime,
                                    ReportActionType type, String extra) {
        Map<String, String> event = event(result, msg, params, time);
        // These two are added after the common fields, so they too win over params of the same
        // name, and type must not be null.
        event.put("actionType", type.name());
        event.put("extra", extra);
        BeaconReport.getInstance().report(name, event);
    }

    private static Map<String, String> event(int result, String msg, Map params, long time) {
        Map<String, String> event = new HashMap<>();
        if (params != null) {
            // The params go in first, so result, msg and time overwrite any params with those
            // names.
            event.putAll(params);
        }
        event.put("result", String.valueOf(result));
        event.put("msg", msg);
        event.put("time", String.valueOf(time));
        return event;
    }
}
