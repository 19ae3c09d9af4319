package com.tencent.ysdk.shell.framework.web.jsbridge;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The bridge between the SDK and the script of the page in one WebView.
 */
public class JsBridge {
    private final WebView webView;

    public JsBridge(WebView webView) {
        this.webView = webView;
    }

    /** Calls the page's callbackName(callbackId, requestId, result) on the WebView's thread. */
    public void invokeJsCallback(String callbackId, int requestId, String callbackName, String result) {
        // result is put in as it is and must already be valid script, for example cb, "a", 3 and
        // {"x":1} give cb("a",3,{"x":1});.
        final String script = callbackName + "(" + JSONObject.quote(callbackId) + "," + requestId + "," + result + ");";
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The script's own return value is not read back.
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
