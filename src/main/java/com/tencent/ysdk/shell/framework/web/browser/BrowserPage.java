/*
 * The constructor makes the WebView and adds it to the window's decor view, turning dp into pixels
 * once. setPixelSize can later replace that size with raw pixels. loadUrl turns the parameter map
 * into string headers, and the callback is only held.
 */
package com.tencent.ysdk.shell.framework.web.browser;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import ysdk.lib.base.core.util.ui.DisplayUtils;

/**
 * The SDK's browser page: a WebView laid over the activity's window, centred, sized in dp, where 0
 * fills the window.
 */
public class BrowserPage {
    public interface BrowserCallback {
    }

    private final WebView webView;
    private BrowserCallback callback;

    /**
     * Package-private, so pages come through BrowserPageFactory.create.
     */
    BrowserPage(Activity activity, int width, int height) {
        webView = new WebView(activity);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(webView, new FrameLayout.LayoutParams(toPixels(activity, width), toPixels(activity, height),
                Gravity.CENTER));
    }

    /**
     * 0 gives MATCH_PARENT; any other value goes through dip2px, so 300 dp on a density of 2 gives
     * 600 pixels.
     */
    private static int toPixels(Activity activity, int dp) {
        return dp == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : DisplayUtils.dip2px(activity, dp);
    }

    /**
     * The values are pixels and are set as they are: 0 here gives a zero size, not the window
     * fill.
     */
    public void setPixelSize(int width, int height) {
        // The params are never null, as the constructor added the view with its own FrameLayout
        // params.
        ViewGroup.LayoutParams lp = webView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        webView.setLayoutParams(lp);
    }

    /** Loads the url, with the parameters handed on as the request's headers. */
    public void loadUrl(String url, HashMap params, HashMap size) {
        // Keys and values pass through String.valueOf, so a null value goes out as the text
        // "null".
        Map<String, String> headers = new HashMap<>();
        if (params != null) {
            for (Object key : params.keySet()) {
                headers.put(String.valueOf(key), String.valueOf(params.get(key)));
            }
        }
        webView.loadUrl(url, headers);
    }

    public void setCallback(BrowserCallback callback) {
        this.callback = callback;
    }
}
