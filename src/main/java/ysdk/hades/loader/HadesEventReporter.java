package ysdk.hades.loader;

import java.util.Map;

import ysdk.lib.base.core.module.report.StatReporter;

/** Hands the security module's events on to the SDK's reports. */
class HadesEventReporter {
    static void report(String name, int ret, String msg, Map map) {
        // Each event is stamped with the time it is reported here.
        StatReporter.report(name, ret, msg, map, System.currentTimeMillis(), true);
    }
}
