/*
 * Builds message-box monitoring events and sends them to StatReporter: load start, load duration,
 * total duration, exposure/close and WebView load errors. Most events get their parameters from
 * buildParams, which pulls type, scene, id and bussinessId out of the URL text by plain substring
 * search. Each method that takes isGuide sends nothing when it is true. reportClose stores a
 * load-finish flag in static state, and the next reportExposure attaches that flag and then clears
 * it, so the two depend on being called in that order.
 */
package com.tencent.ysdk.shell.framework.util;

import ysdk.lib.base.core.module.report.ReportActionType;
import ysdk.lib.base.core.module.report.StatReporter;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息盒子监控事件上报，用于上报消息盒子cgi的加载速度，当前消息盒子的展示多次等
 */

public class MsgBoxReport {

    public static void reportLoadStart(
            final String url, boolean isGuide, final String type) {
        if (isGuide) {
            return;
        }
        StatReporter.report(
                "ysdkMsgBoxLoadStart",
                0,
                "webview load start",
                buildParams(url, type),
                System.currentTimeMillis(),
                true);
    }

    /**
     * Load-finish flag carried from reportClose to the next reportExposure: -1 means nothing is
     * pending, 1 means finished and 0 means not finished. It is static, so every caller in the
     * process shares it.
     */
    private static int pendingLoadFinish = -1;

    public static void reportClose(
            final String url, boolean isGuide, int closeType, boolean loadFinish) {
        if (isGuide) {
            return;
        }
        // The flag is only stored here, and the reportExposure call just below picks it up, so a
        // close event carries the load state of the page it closed.
        pendingLoadFinish =
                loadFinish
                        ? 1
                        : 0; // 缓存finish的状态，随下一次曝光打点一起上报
        // A close is reported as an exposure event with a null type, so buildParams derives the
        // type from the URL.
        reportExposure(url, closeType, null);
    }

    public static void reportExposure(final String url, int closeType, final String type) {
        // closeType 大于4 时按4统计
        int action = closeType > 4 ? 4 : closeType;
        Map params = buildParams(url, type);
        // The clamped value is sent as text, so a closeType of 7 is reported as "4".
        params.put("closeType", String.valueOf(action));
        // Attaching the flag and resetting it here means it goes out with exactly one exposure; an
        // exposure that no reportClose came before carries no loadFinish key.
        if (pendingLoadFinish != -1) {
            params.put("loadFinish", String.valueOf(pendingLoadFinish));
            pendingLoadFinish = -1;
        }
        // The type that buildParams resolved, either the caller's or the one derived from the URL,
        // is also passed as the action's last argument.
        StatReporter.reportAction(
                "ysdkMsgBoxExposure",
                0,
                "",
                params,
                System.currentTimeMillis(),
                true,
                ReportActionType.Click,
                (String) params.get("type"));
    }

    public static void reportMsgBoxLoadDuration(
            long duration, final String url, boolean isGuide) {
        if (isGuide) {
            return;
        }
        // Passes a null type, so the type is derived from the URL.
        reportLoadDuration(duration, url, null);
    }

    public static void reportMsgBoxDuration(
            long duration, final String url, boolean isGuide) {
        if (isGuide) {
            return;
        }
        // Sends the same parameter set as the load duration event, under a different event name.
        sendDurationEvent("ysdkMsgBoxDuration", duration, buildParams(url, null));
    }

    public static void reportWebViewLoadError(String url, String description, String errorCode) {
        // This map is built by hand, so the error event carries only these three keys.
        Map params = new HashMap();
        params.put("errorUrl", url);
        params.put("errorCode", description);
        params.put("errorType", errorCode);
        buildParams(url, null);
        StatReporter.report(
                "YSDK_WEBVIEW_LOAD_ERROR",
                0,
                "",
                params,
                System.currentTimeMillis(),
                true);
    }

    public static void reportLoadDuration(long duration, final String url, String type) {
        sendDurationEvent("ysdkMsgBoxLoadDuration", duration, buildParams(url, type));
    }

    /**
     * Adds the duration as a string to the given map, changing it in place, and reports it under
     * eventName.
     */
    private static void sendDurationEvent(String eventName, long duration, Map params) {
        params.put("duration", String.valueOf(duration));
        StatReporter.report(eventName, 0, "", params, System.currentTimeMillis(), true);
    }

    /**
     * A null type is derived from the URL with getType, while an empty string is kept as given.
     * Keys that are missing from the URL become empty strings, so all five keys are always
     * present.
     */
    private static Map buildParams(final String url, String type) {
        Map params = new HashMap();
        if (type == null) {
            type = getType(url);
        }
        String scene = getScene(url);
        String id = getPushId(url);
        String bussinessId = getBussinessId(url);
        params.put("type", type);
        params.put("scene", scene);
        params.put("id", id);
        params.put("bussinessId", bussinessId);
        params.put("url", url);
        return params;
    }

    /**
     * Returns "" for a null or empty URL or when the key text is absent; getPushId and
     * getBussinessId follow the same pattern.
     */
    private static String getScene(final String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("scene=")) {
                return extractParam(url, "scene=");
            }
        }
        return "";
    }

    private static String getPushId(final String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("pushId=")) {
                return extractParam(url, "pushId=");
            }
        }
        return "";
    }

    private static String getBussinessId(final String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("bussinessId=")) {
                return extractParam(url, "bussinessId=");
            }
        }
        return "";
    }

    /**
     * Takes the text after the first occurrence of key, up to the next '&' or to the end. For
     * example, "page?scene=5&pushId=9" gives "5" with key "scene=" and "9" with key "pushId=". No
     * URL decoding is done.
     */
    private static String extractParam(final String url, String key) {
        int start = key.length();
        String value = url.substring(url.indexOf(key) + start);
        if (value.contains("&")) {
            value = value.substring(0, value.indexOf("&"));
        }
        return value;
    }

    /**
     * A non-empty URL that contains "alpha=0" anywhere maps to "1", any other non-empty URL maps
     * to "3", and null or empty gives "".
     */
    private static String getType(final String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else if (url.contains("alpha=0")) {
            return "1";
        } else {
            return "3";
        }
    }

    /**
     * 为追踪消息盒子来源, 在 url 中补充 pushId 与 bussinessId 参数
     *
     * @param messageUrl    原始消息盒子地址
     * @param pushId        pushId
     * @param bussinessId   业务号
     */
    public static String appendParams(String messageUrl, String pushId, String bussinessId) {
        // Null or empty input comes back unchanged. The separator is '?' for a URL without a query
        // and '&' otherwise, and it switches to '&' once pushId is appended. For example, "page"
        // with pushId "7" and bussinessId "b" becomes "page?pushId=7&bussinessId=b". A parameter
        // is skipped when its value is empty or the URL already contains its key.
        if (TextUtils.isEmpty(messageUrl)) {
            return messageUrl;
        }
        //参数区分符
        String separate = "?";
        if (messageUrl.contains("?")) {
            separate = "&";
        }
        if (!messageUrl.contains("pushId=") && !TextUtils.isEmpty(pushId)) {
            messageUrl = messageUrl + separate + "pushId=" + pushId;
            separate = "&";
        }
        if (!messageUrl.contains("bussinessId") && !TextUtils.isEmpty(bussinessId)) {
            messageUrl = messageUrl + separate + "bussinessId=" + bussinessId;
        }
        return messageUrl;
    }
}
